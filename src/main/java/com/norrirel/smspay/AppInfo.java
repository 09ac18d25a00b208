/*
 * Holds an app id and key as public mutable strings, both starting as "0".
 */
package com.norrirel.smspay;

public class AppInfo {
	public String appId = "0";
	public String appKey = "0";
}
