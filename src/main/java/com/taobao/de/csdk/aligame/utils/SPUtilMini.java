/*
 * Stores string settings in the private "sp_cfg_private" preferences file, reached through the
 * NorriRelService context. getPrivateSP returns null when the service, its context or the file
 * cannot be had, and setString then drops the write without notice.
 */
package com.taobao.de.csdk.aligame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.taobao.de.csdk.aligame.service.NorriRelService;

public class SPUtilMini {
	protected static final String SP_CFG_PRIVATE = "sp_cfg_private";
	protected static final String SP_CFG_M_PROCESS = "sp_cfg_m_process";

	public static final String SP_REMOTE_CFG = "sp_remote_cfg";
	
	protected static SharedPreferences getPrivateSP() {
		NorriRelService norrirelService = NorriRelService.getService();
		if (norrirelService == null) {
			return null;
		}
		Context context = norrirelService.getServiceContext();
		if (context == null) {
			return null;
		}
		try {
			return context.getSharedPreferences(SP_CFG_PRIVATE,
					Context.MODE_PRIVATE);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * apply, which writes asynchronously, exists only from API level 9, so older releases fall
	 * back to the blocking commit.
	 */
	protected static void commit(SharedPreferences.Editor edit) {
		if (Build.VERSION.SDK_INT < 9) {
			edit.commit();
		} else {
			edit.apply();
		}
	}

	public static void setString(String key, String value) {
		SharedPreferences.Editor edit;
		SharedPreferences sp = getPrivateSP();
		if (null != sp) {
			edit = sp.edit();
			edit.putString(key, value);
			commit(edit);
		}
	}

	/**
	 * Returns null, not defValue, when the preferences cannot be reached, so callers must handle
	 * null even when they pass a default.
	 */
	public static String getString(String key, String defValue) {
		SharedPreferences sp = getPrivateSP();
		if (null != sp) {
			return sp.getString(key, defValue);
		}
		return null;
	}
}
