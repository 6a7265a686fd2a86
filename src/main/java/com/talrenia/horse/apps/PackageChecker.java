package com.talrenia.horse.apps;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper for checking if specified package exists on this device
 */
public final class PackageChecker {

	/**
	 * Checks if a package with the given package name is installed
	 * 
	 * @return true if the package is already installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {	    
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
        	// Flags 0 suffice because only existence matters. NameNotFoundException means not
        	// installed, and other exceptions propagate.
        	pm.getApplicationInfo(packageName, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
	    
	    return app_installed;
	}
}
