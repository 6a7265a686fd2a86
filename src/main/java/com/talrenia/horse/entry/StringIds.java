/*
 * Holds public static int string ids that Entry and MessageCallback pass to getString or use
 * directly as dialog text and button labels.
 */
package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 * @see Entry#share()
 */
public final class StringIds{
	public static int shareTitle;
	public static int dialogTitle;
	
	public static int okLabel;
	public static int getItOnGoogleplay;
	public static int detectCheatingApp;
	public static int exitGame;
	public static int liteVersion;
	public static int cancelLabel;
	public static int exitMessage;
	public static int simpleMessage;
	public static int moreGame;
}
