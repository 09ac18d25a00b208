/*
 * Holds an app's key, secret and package name. The constructor sets all three, and the setters can
 * replace any of them later, so readers get whatever value was set last.
 */
package com.taobao.de.norrirel.model;

/**
 * Holds app key, secret and package name as given. Nothing checks them for null or empty values.
 */
public class BaodianAppClientInfo {
    private String appkey;
    private String appSecret;
    private String packageName;

    /**
     * Both strings come first and have the same type, so passing key and secret in the wrong order
     * still compiles but swaps them.
     */
    public BaodianAppClientInfo(String appkey, String appSecret,
            String packageName) {
        this.appkey = appkey;
        this.appSecret = appSecret;
        this.packageName = packageName;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
