/*
 * Wraps the UT analytics library: init configures it with the key, secret and a channel, and page
 * enter and leave calls are tagged with the SDK version string. The chosen channel is kept for
 * getChannelID, which returns "testchannel" until init runs.
 */
package com.taobao.de.csdk.aligame.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.de.csdk.aligame.hide.ConstantsMini;
import com.taobao.de.csdk.aligame.utils.zip.ZipCommentTtid;
import com.ut.UT;

public class UtUtilsMini {
	// Charge Plugin 的 UT Page 的tag
	public final static String TBS_CHARGE_MAIN_PAGE_TAG = "ChargePlugin";
	public final static String TBS_CHARGE_ORDER_PAGE_TAG = "ChargePluginOD";

	private static String channerID = "testchannel";

	/**
	 * The channel comes from the ttid argument, then from the ttid read from the package's zip
	 * comment, then "testchannel". Environment, key and channel are all set before UT.init; a null
	 * appkey or appSecret throws in the log call only after UT is set up.
	 */
	public static void init(Context context, String appkey, String appSecret, String ttid) {
		if (TextUtils.isEmpty(ttid)) {
			ttid = ZipCommentTtid.getZipTtid(context);
			if (TextUtils.isEmpty(ttid)) {
				ttid = "testchannel";
			}
		}
		UT.setEnvironment(context);
		UT.setKey(appkey, appSecret);
		UT.setChannel(ttid);
		UT.init();
		channerID = ttid;
		LogUtilsMini.i(String.format("UtUtilsMini init %d, %d, %s",
				appkey.length(), appSecret.length(), ttid));
	}

	public static void uninit() {
		UT.uninit();
	}

	public static String getChannelID() {
		return channerID;
	}
	public static void enter(String page) {
		UT.Page.enter(page, getSdkVersionString());
	}

	public static void leave(String page) {
		UT.Page.leave(page, getSdkVersionString());
	}

	public static void forceUpload() {
		UT.forceUpload();
	}
	protected static String getSdkVersionString() {
		return ConstantsMini.getSdkVersionString();
	}
}
