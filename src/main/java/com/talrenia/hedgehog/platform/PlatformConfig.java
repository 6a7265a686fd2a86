package com.talrenia.hedgehog.platform;

/**
 * Platform switches.
 */
public final class PlatformConfig {
	/** Records missing on disk are read from the application's own record files. */
	public static boolean readRecordsFromApp = true;

	private PlatformConfig() {
	}
}
