package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 */
public final class ExtraIds{
	/**
	 * Static and non-final, so each field reads 0 until assigned.
	 */
	public static int id1;
	public static int id2;
	public static int id3;
	public static int id4;
	public static int id5;
}
