package com.talrenia.hedgehog.ui.core;

/**
 * The script side that UI components call into by function name (for example
 * {@code <label>_onLoad}).
 */
public interface GameContext {
	/** Calls the named script function; null when the script has no such function. */
	Object call(String function, Object... args);
}
