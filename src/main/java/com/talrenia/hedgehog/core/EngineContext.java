package com.talrenia.hedgehog.core;

/**
 * Holds the running engine's frame interval for code that has no engine at hand. The engine
 * announces itself too, but no code asks for it, so it is not kept.
 */
public final class EngineContext {
	private static int frameInterval;

	private EngineContext() {
	}

	public static void setGame(Object value) {
	}

	/** Milliseconds per frame, as the engine's setFps works it out. */
	public static void setFrameInterval(int ms) {
		frameInterval = ms;
	}

	public static int getFrameInterval() {
		return frameInterval;
	}
}
