/*
 * Shows a web page for binding a payment account and ends it when the page reaches the auto-close
 * URL. The result code depends on the request code: 1 maps to the BaodianService consume codes,
 * and any other code maps to RESULT_CANCELED.
 */
package com.taobao.de.norrirel.tbservice;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.web.BrowserMonitorActivity;

public class BindAlipayActivity extends BrowserMonitorActivity {
	public static void start(Activity fromActivity,int code,String url,String autoCloseUrl) {
		 launch(fromActivity, BindAlipayActivity.class,code,
				url, autoCloseUrl);
	}
	
	/**
	 * Sets the default result that is reported if the user leaves before the close URL is reached.
	 * Request code 1 counts as a failed consume.
	 */
	private void setResultOnStart(){
		switch(requestCode) {
		case 1:
			resultCode = BaodianService.BAODIAN_SERVICE_CONSUME_RESULT_FAIL;
			break;
		default:
			resultCode = Activity.RESULT_CANCELED;
			break;
		}
	}
	
	/**
	 * Reached only after a successful bind. Request code 1 then reports a user-back result instead
	 * of failure. ChargeActivity uses code 2, so it gets RESULT_CANCELED.
	 */
	private void setResultAndFinish(){
		switch(requestCode) {
		case 1:
			resultCode = BaodianService.BAODIAN_SERVICE_CONSUME_RESULT_USER_BACK_OPERATION;
			break;
		default:
			resultCode = Activity.RESULT_CANCELED;
			break;
		}
		finish();
	}

	@Override
	protected boolean isTitleEnabled() {
		return true;
	}

	@Override
	protected void onCloseUrlLoaded() {
		showToast(getResources().getString(getStringIdByName("ali_de_bd_string_v2_consume_go_to_bind_alipay_success_txt")));
		setResultAndFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResultOnStart();
		setTitle(getStringIdByName("ali_de_bd_taobao_bind_alipay_title"));
	}
}
