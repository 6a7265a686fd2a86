/*
 * Three mutable static int fields with no initializer, so each reads zero until assigned.
 */
package com.talrenia.horse.entry;

public final class CodeConstants {

    public static int admobView;
    public static int browserView;
    public static int gameView;
}
