package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 */
public final class DrawableIds{
	/**
	 * All fields are static and non-final, so each reads 0 until assigned at runtime.
	 */
	public static int drawable1;
	public static int drawable2;
	public static int drawable3;
	public static int drawable4;
	public static int drawable5;
	public static int drawable6;
	public static int drawable7;
	public static int drawable8;
	public static int drawable9;
	public static int drawable10;
	public static int drawable11;
	public static int drawable12;
	public static int drawable13;
	public static int drawable14;
	public static int drawable15;
	public static int drawable16;
	public static int drawable17;
	public static int drawable18;
	public static int drawable19;
	public static int drawable20;
	public static int drawable21;
	public static int drawable22;
	public static int drawable23;
	public static int drawable24;
	public static int drawable25;
	public static int drawable26;
	public static int drawable27;
	public static int drawable28;
}
