package com.talrenia.hedgehog.permission;

/**
 * Permission mode of the device.
 */
public final class PermissionSettings {

	/**
	 * Set by the launcher below API 23, where permissions are granted at install time and no
	 * runtime request is made.
	 */
	public static boolean legacyPermissions;
}
