/*
 * Holds public static int ids for styles and window-title resources; each stays 0 until assigned.
 */
package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 */
public final class ExtraIds{
	public static int customCheckBox;
	public static int customWindowTitleBackground;
	public static int customWindowTitleText;
	public static int defaultStyle;
	public static int defaultNoTitleBar;
}
