package com.talrenia.hedgehog.debug;

/**
 * Debug switches. All are off unless the launcher or a tester turns them on.
 */
public final class DebugSettings {

	/**
	 * Set by the launcher.
	 */
	public static boolean loggingEnabled;

	/**
	 * Level draws the camera's attribute overlay while this is on.
	 */
	public static boolean showAttributes;

	/**
	 * GameEngine draws the frame rate while this is on.
	 */
	public static boolean showFps;

	/**
	 * BattleUnit logs its state changes while this is on.
	 */
	public static boolean logState;
}
