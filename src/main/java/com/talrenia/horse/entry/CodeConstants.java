package com.talrenia.horse.entry;

/**
 * Static int codes that stay zero until something outside this class assigns them.
 */
public final class CodeConstants {

    public static int codeOne;
    public static int codeTwo;
    public static int codeThree;
}
