package com.talrenia.horse.entry;

/**
 * Class containing asset ID.
 */
public final class MiscIds{
	/**
	 * Static and non-final, so this reads 0 until assigned.
	 */
	public static int alert;
}
