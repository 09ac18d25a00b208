/*
 * Holds one permission name string as a nested static constant.
 */
package com.taobao.de.csdk.norrirel;

public final class Manifest {
	public static final class permission {
		public static final String DEVICE_STATE="com.ut.permission.DEVICE_STATE";
	}
}
