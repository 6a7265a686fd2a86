package com.talrenia.engine.io;

/**
 * Start-up configuration. Characters 8 to 23 of token name the path-table file that
 * AssetLoader.initialize reads; while token is null no table is read.
 */
public final class AppConfig {
	public static String token;
}
