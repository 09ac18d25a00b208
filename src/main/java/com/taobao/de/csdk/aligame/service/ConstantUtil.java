/*
 * Exposes values held in ConstantsMini through static getters, along with a settable test SDK
 * version and integer codes for environments.
 */
package com.taobao.de.csdk.aligame.service;

import com.taobao.de.csdk.aligame.hide.ConstantsMini;

public class ConstantUtil {

    /**
     * Stays null until setTestSdkVersion is called. Because it is static, one value is shared by
     * the whole process.
     */
    private static String testSdkVersion = null;

    public static void setTestSdkVersion(String testVersion) {
        testSdkVersion = testVersion;
    }

    public static String getTestSdkVersion() {
        return testSdkVersion;
    }

    public static final int ENV_ONLINE = 101;
    public static final int ENV_DAILY = 102;
    public static final int ENV_PRE = 103;
    public static final int ENV_SANDBOX = 104;
    public static final int ENV_DEV = 105;

    public static int getCurrentEnv() {
        return ConstantsMini.CURR_ENV_MODE;
    }

    public static String getTestActivityTitle() {
        return ConstantsMini.getTestActivityTitle();
    }

    public static String getAppkey() {
        return ConstantsMini.APPKEY;
    }

    public static String getAppsecret() {
        return ConstantsMini.APP_SECRET;
    }

    public static String getBaodianSecretKey() {
        return ConstantsMini.BAODIAN_SECRET_KEY;
    }

}
