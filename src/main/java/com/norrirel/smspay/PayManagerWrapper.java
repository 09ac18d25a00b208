/*
 * Picks and lazily creates one process-wide payment manager, based on the SDK_SUPPORT manifest
 * meta-data and the value from MobileNetworkType.getNetworkType, then initializes it. Subclasses
 * set a callback and report results through callFinish. The support flags are static and stay
 * readable after creation through isOnlySupportCTCC, which Product uses to choose a code. While no
 * manager has been cached, each createWrapper call parses the meta-data again.
 */
package com.norrirel.smspay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.norrirel.smspay.cmcc.mm.PayManagerCMCC;
import com.norrirel.smspay.ctcc.PayManagerCTCC;
import com.norrirel.smspay.cucc.PayManagerCUCC;
import com.norrirel.smspay.export.IPayManager;
import com.norrirel.smspay.export.ISmsPayCallback;
import com.norrirel.smspay.export.SmsPayManager;

public abstract class PayManagerWrapper implements IInnerPayManager, IPayManager {
	private static PayManagerWrapper payManager = null;
	/**
	 * Assigned only when the SDK_SUPPORT key exists, so if the key is absent on a later parse, the
	 * value read earlier stays in use.
	 */
	private static String supportString = "";

	private static boolean sdkSupportCMCC = false;
	private static boolean sdkSupportCTCC = false;
	private static boolean sdkSupportCUCC = false;

	protected Context mContext;
	private ISmsPayCallback mCallback;

	protected PayManagerWrapper(Context context) {
		mContext = context;
	}

	// 将支付结果回传
	protected void setCallBack(ISmsPayCallback callback) {
		mCallback = callback;
	}

	/**
	 * Does nothing until setCallBack has supplied a callback.
	 */
	protected void callFinish(String produceId, int result, String desc) {
		if (mCallback != null) {
			mCallback.onPayFinish(produceId, result, desc);
		}
	}

	private static void initSDKSupportMode(Context context) {
		// The flags are reset first so that a repeated parse starts from all-false rather than
		// adding to the earlier flags.
		sdkSupportCMCC = false;
		sdkSupportCTCC = false;
		sdkSupportCUCC = false;
		try {
			// 读取AndroidManifest中的meta-data
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					if (applicationInfo.metaData.containsKey("SDK_SUPPORT")) {
						supportString = applicationInfo.metaData
								.getString("SDK_SUPPORT");
					}
				}
			}

			if (!TextUtils.isEmpty(supportString)) {
				// Upper-casing plus equalsIgnoreCase makes matching case-blind; for example,
				// "cmcc|CTCC" becomes "CMCC|CTCC", which enables CMCC and CTCC and leaves CUCC
				// false.
				supportString = supportString.trim().toUpperCase();
				// The pipe is escaped because split takes a regular expression, in which a bare |
				// means alternation.
				String[] arr = supportString.split("\\|");
				if (arr != null) {
					for (String str : arr) {
						if ("CMCC".equalsIgnoreCase(str)) {
							sdkSupportCMCC = true;
						} else if ("CTCC".equalsIgnoreCase(str)) {
							sdkSupportCTCC = true;
						} else if ("CUCC".equalsIgnoreCase(str)) {
							sdkSupportCUCC = true;
						} else if ("ALL".equalsIgnoreCase(str)) {
							sdkSupportCMCC = true;
							sdkSupportCTCC = true;
							sdkSupportCUCC = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when CTCC is the single enabled flag, so "ALL" or "CTCC|CUCC" gives false.
	 */
	public static boolean isOnlySupportCTCC() {
		return (!sdkSupportCMCC && sdkSupportCTCC && !sdkSupportCUCC);
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two managers. The result is null
	 * when the type is not 1, 2 or 3, or when its matching flag is off; a null result is not
	 * cached, so the next call tries again.
	 */
	public synchronized static IPayManager createWrapper(Context context) {
		if (payManager == null) {
			initSDKSupportMode(context);
			int type = MobileNetworkType.getNetworkType(context);
			switch (type) {
			case 1:
				if(sdkSupportCMCC)
					payManager = new PayManagerCMCC(context);
				break;
			case 2:
				if(sdkSupportCUCC)
					payManager = new PayManagerCUCC(context);
				break;
			case 3:
				if(sdkSupportCTCC){
					payManager = new PayManagerCTCC(context);
				}
				break;
			default:
				break;
			}

			// init runs only on a newly created manager, before it is returned.
			if (payManager != null) {
				payManager.init();
			}

			if (payManager == null)
				Log.d(SmsPayManager.TAG, "support error. network type = " + type
						+ ", support = " + supportString);
		}
		return payManager;
	}
}
