/*
 * Holds public static int ids for drawables and colours. They are not final, so each use reads the
 * current value instead of an inlined constant, and each field stays 0 until something assigns it.
 * Many come as Start/End pairs for one colour name, such as blackStart and blackEnd.
 */
package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 */
public final class DrawableIds{
	public static int background;
	public static int black;
	public static int blackEnd;
	public static int blackStart;
	public static int blueBadgesMayor;
	public static int blueEnd;
	public static int blueStart;
	public static int browerButtonBg;
	public static int colorBrightGreen;
	public static int colorScoreListAdapterHighlight;
	public static int colorScoreMayorSectionBackground;
	public static int dgreyEnd;
	public static int dgreyStart;
	public static int greyEnd;
	public static int greyStart;
	public static int itemGreyEnd;
	public static int itemGreyStart;
	public static int lgreyEnd;
	public static int lgreyStart;
	public static int purpleEnd;
	public static int purpleStart;
	public static int tipDetailActionsBackground;
	public static int titletextcolor;
	public static int transparent;
	public static int userDetailsActivityGeneral;
	public static int vlgrey;
	public static int white;
	public static int windowBg;
}
