package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 * 
 */
public final class RawIds{
	/**
	 * Static and non-final, so each field reads 0 until assigned.
	 */
	public static int raw1;

	public static int raw2;

	public static int raw3;


	public static int raw4;
	public static int raw5;
	public static int raw6;
	public static int raw7;
}
