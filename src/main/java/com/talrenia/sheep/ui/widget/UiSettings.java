package com.talrenia.sheep.ui.widget;

/**
 * The third key of the path table, set by GameListener once loading has finished.
 */
public final class UiSettings {
	public static String key;
}
