/*
 * Reads the outcome of a public-account subscription request. parseBzBean copies the inner result
 * flag, and isBzSuccess then reports that flag. The business error code and message are always
 * null.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public class SubcribeApipayBean extends BaodianRspBase {

	/**
	 * 标记公众账号是否订阅成功，true成功，false失败
	 */
	private boolean result;

	public SubcribeApipayBean(JSONObject json) {
		super(json);
	}

	@Override
	public String getBzErrCode() {
		return null;
	}

	@Override
	public String getBzErrMsg() {
		return null;
	}

	@Override
	protected String getTopResponseTitle() {
		return "baodian_publicaccount_subscribe_response";
	}

	@Override
	public boolean isBzSuccess() {
		return result;
	}

	@Override
	protected boolean isHasResonseTitle() {
		return true;
	}

	@Override
	protected void parseBzBean(JSONObject json) {
		if (json != null) {
			// optBoolean gives false when result is missing. The bean is still marked available,
			// because an inner object did arrive.
			result = json.optBoolean("result");
			setIsAvailable(true);
		}
	}

}
