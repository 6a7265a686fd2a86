package com.talrenia.hedgehog.core;

/**
 * Holds the running engine and its frame interval for code that has no engine at hand.
 */
public final class EngineContext {
	private static Object game;
	private static int frameInterval;

	private EngineContext() {
	}

	public static void setGame(Object value) {
		game = value;
	}

	/** Milliseconds per frame, as the engine's setFps works it out. */
	public static void setFrameInterval(int ms) {
		frameInterval = ms;
	}

	public static int getFrameInterval() {
		return frameInterval;
	}
}
