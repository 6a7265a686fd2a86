package com.talrenia.jnz.callback;

/**
 * Listener that should be called when something is done.
 */
public interface DoneListener {
	/**
	 * Signals completion only and carries no result or error.
	 */
	public abstract void onDone();
}
