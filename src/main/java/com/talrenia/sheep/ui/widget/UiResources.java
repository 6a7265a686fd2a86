package com.talrenia.sheep.ui.widget;

/**
 * Releases the UI state that loading set up; GameListener calls it on dispose.
 */
public final class UiResources {
	public static void releaseAll() {
		UiSettings.key = null;
	}
}
