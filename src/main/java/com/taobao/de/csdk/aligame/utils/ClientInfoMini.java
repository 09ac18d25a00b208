/*
 * Collects app and device details once into static fields and hands them out through getters. init
 * stores the key, secret and channel, then fills screen size, device ids, package name and
 * version, OS name and version, utdid, SDK version, carrier and model; the resolution string is
 * built last from the screen fields. User id and nick are read through ReportInfo, and the network
 * access type is recomputed on each getAccess call from the service context. Getters read before
 * init return the field defaults: empty strings, zeros or null.
 */
package com.taobao.de.csdk.aligame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ta.utdid2.device.UTDevice;
import com.taobao.de.csdk.aligame.hide.ConstantsMini;
import com.taobao.de.csdk.aligame.model.ReportInfo;
import com.taobao.de.csdk.aligame.service.NorriRelService;

public class ClientInfoMini {

	// 手机的屏幕宽高
	public static int CLIENT_SCREEN_W = 0;
	/**
	 * Both screen fields are set by getScreenSize: W holds the shorter side and H the longer, so
	 * the values do not depend on orientation.
	 */
	public static int CLIENT_SCREEN_H = 0;
	private static String appKey = "";
	private static String appSecret = "";
	private static String channel = "";
	private static String app_version = "";
	private static String app_name = "";
	private static String os;
	private static String os_version;
	private static String utdid;
	protected static String sdk_version;
	private static String carrier;
	private static String access;
	private static String resolution;
	private static String device_model;
	private static String imei;
	private static String imsi;

	/**
	 * Only the lengths of key and secret are logged, so a null appKey or appSecret throws here
	 * before anything is stored. getScreenSize must run before the last line, which builds the
	 * resolution from the screen fields.
	 */
	public static void init(Context context, String appKey, String appSecret, String channel) {
		LogUtilsMini.i(String.format("ClientInfoMini init %d, %d, %s",
				appKey.length(), appSecret.length(), channel));
		ClientInfoMini.appKey = appKey;
		ClientInfoMini.appSecret = appSecret;
		ClientInfoMini.channel = channel;
		getScreenSize(context);
		getIMEI(context);
		getAppVersionName(context);
		os = getOsName();
		os_version = android.os.Build.VERSION.RELEASE;
		utdid = UTDevice.getUtdid(context);
		sdk_version = ConstantsMini.ANDROID_SDK_VERSION_VALUE;
		carrier = getProvidersName(context);
		device_model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
		// Longer side first: metrics of 1080x1920 in either orientation give "1920x1080"; with no
		// display found it stays "0x0".
		resolution = "" + CLIENT_SCREEN_H + "x" + CLIENT_SCREEN_W;
	}

	public static String getApp_id() {
		return appKey;
	}
	
	public static String getAppSecret() {
		return appSecret;
	}

	public static String getChannel() {
		return channel;
	}

	public static String getUser_id() {
		return ReportInfo.getUser_id();
	}

	public static String getUser_nick() {
		return ReportInfo.getUser_nick();
	}

	public static String getApp_version() {
		return app_version;
	}
	
	public static String getApp_name() {
		return app_name;
	}

	public static String getOs() {
		return os;
	}

	public static String getOs_version() {
		return os_version;
	}

	public static String getUtdid() {
		return utdid;
	}

	public static String getSdk_version() {
		return sdk_version;
	}

	public static String getCarrier() {
		return carrier;
	}

	/**
	 * Unlike the other getters this recomputes on each call, so it follows network changes; it
	 * returns "" when the service or its context is not available, and also keeps the last value
	 * in the access field.
	 */
	public static String getAccess() {
		NorriRelService norrirelService = NorriRelService.getService();
		if (norrirelService == null) {
			return "";
		}
		Context context = norrirelService.getServiceContext();
		if (context == null) {
			return "";
		}
		access = getNetworkState(context);
		return access;
	}

	public static String getDevice_model() {
		return device_model;
	}

	public static String getResolution() {
		return resolution;
	}

	public static String getImei() {
		return imei;
	}
	public static String getImsi() {
		return imsi;
	}

	/**
	 * Returns "Unknown" when the permission is missing, no ConnectivityManager exists, neither
	 * network is connected, or any exception is thrown. Network type 1 is checked before type 0,
	 * so when both are connected the result is "Wi-Fi".
	 */
	private static String getNetworkState(Context paramContext) {
		String networkState = "Unknown";
		try {
			PackageManager localPackageManager = paramContext
					.getPackageManager();
			// Any result other than 0, which is PackageManager.PERMISSION_GRANTED, means the
			// permission is not granted.
			if (localPackageManager.checkPermission(
					"android.permission.ACCESS_NETWORK_STATE",
					paramContext.getPackageName()) != 0)
				return networkState;

			ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
					.getSystemService("connectivity");
			if (localConnectivityManager == null)
				return networkState;
			NetworkInfo localNetworkInfo1 = localConnectivityManager
					.getNetworkInfo(1);
			if ((localNetworkInfo1 != null)
					&& (localNetworkInfo1.getState() == NetworkInfo.State.CONNECTED))
				return "Wi-Fi";
			NetworkInfo localNetworkInfo2 = localConnectivityManager
					.getNetworkInfo(0);
			if ((localNetworkInfo2 != null)
					&& (localNetworkInfo2.getState() == NetworkInfo.State.CONNECTED)) {
				// The numeric subtype picks the label; the subtype name is only the fallback for
				// unlisted subtypes.
				int i = localNetworkInfo2.getSubtype();
				String str = localNetworkInfo2.getSubtypeName();
				return filterNetworkSubType(i, str);
			}

		} catch (Exception e) {
		}
		return networkState;
	}

	/**
	 * Subtypes 1, 2 and 4 give "2G", and 3, 5, 6, 8 and 12 give "3G"; any other, for example 13,
	 * returns subTypeName unchanged, which may be null.
	 */
	private static String filterNetworkSubType(int subType, String subTypeName) {
		switch (subType) {
		case 1:
		case 2:
		case 4:
			return "2G";
		case 3:
		case 5:
		case 6:
		case 8:
		case 12:
			return "3G";
		}
		return subTypeName;
	}

	/**
	 * 获取网络运营商
	 */
	private static String getProvidersName(Context context) {
		// The starting label stays for a non-empty IMSI whose prefix matches none of the four
		// checked below.
		String ProvidersName = "其他运营商";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI;
		try {
			IMSI = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			// no phone-state permission, or a release that keeps the IMSI from apps
			return ProvidersName;
		}

		// An empty or null IMSI gives the no-SIM label; otherwise the first five digits pick a
		// label, with 46000 and 46002 sharing one.
		if (TextUtils.isEmpty(IMSI)) {
			ProvidersName = "无sim卡";
		} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}

	public static String getOsName() {
		String os = "android";
		if (isYunOSSystem()) {
			os = "aliyunos";
		}
		return os;
	}

	/**
	 * True when the VM name contains "lemur" in any letter case or the ro.yunos.version property
	 * is present; getOsName then reports "aliyunos".
	 */
	private static boolean isYunOSSystem() {
		if (((System.getProperty("java.vm.name") != null) && (System
				.getProperty("java.vm.name").toLowerCase().contains("lemur")))
				|| (System.getProperty("ro.yunos.version") != null)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Both fields are cleared first so a failure leaves them empty; app_name is set to the package
	 * name before the lookup, so it survives a failed PackageInfo lookup while app_version stays
	 * "".
	 */
	private static void getAppVersionName(Context context) {
		app_version = "";
		app_name = "";
		try {
			app_name = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
		    PackageInfo packageInfo = packageManager.getPackageInfo(
		        app_name, 0);
		    app_version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			// no phone-state permission, or a release that keeps these ids from apps: the
			// fallbacks below apply
		}
		// An empty or missing id, including after a SecurityException, is replaced with a fixed
		// 15-digit value, so once this method returns normally neither field is empty.
		if (TextUtils.isEmpty(imei)) {
			imei="123451234567890";
		}
		if (TextUtils.isEmpty(imsi)) {
			imsi="123456789012345";
		}
	}
	private static void getScreenSize(Context context) {
		final WindowManager mWm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (null != mWm) {
			DisplayMetrics dm = new DisplayMetrics();
			final Display d = mWm.getDefaultDisplay();
			if (d != null) {
				d.getMetrics(dm);
				// min and max keep width as the short side whatever the current orientation; if
				// the window manager or display is null the fields keep their previous values.
				CLIENT_SCREEN_W = Math.min(dm.widthPixels, dm.heightPixels);
				CLIENT_SCREEN_H = Math.max(dm.widthPixels, dm.heightPixels);
			}
		}
	}
}
