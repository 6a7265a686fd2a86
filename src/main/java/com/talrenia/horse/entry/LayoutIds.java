package com.talrenia.horse.entry;

/**
 * View IDs used by the module layout.
 */
public final class LayoutIds{

	public static int layout1;
	public static int layout2;
	public static int layout3;
	/**
	 * Entry casts gameLayout and containerView to LinearLayout.
	 */
	public static int gameLayout;
	public static int layout4;
	public static int layout5;
	public static int layout6;
	public static int layout7;
	public static int containerView;
	public static int layout8;
}
