/*
 * Holds public static int ids for raw assets: pressed and unpressed pairs for the browser back,
 * forward and quit controls, plus icLauncher.
 */
package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 * 
 */
public final class RawIds{
	public static int browerBackPressed;

	public static int browerBackUnpressed;

	public static int browerForwardPressed;


	public static int browerForwardUnpressed;
	public static int browerQuitPressed;
	public static int browerQuitUnpressed;
	public static int icLauncher;
}
