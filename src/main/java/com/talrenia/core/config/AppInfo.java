package com.talrenia.core.config;

/**
 * The application key that Application.onCreate derives from the package name.
 */
public final class AppInfo {
	public static String appKey;
}
