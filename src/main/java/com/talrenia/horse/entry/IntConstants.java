package com.talrenia.horse.entry;

/**
 * Mutable static int codes that this class never sets, so each reads zero until assigned
 * elsewhere. The blank lines split them into three groups.
 */
public final class IntConstants {

    public static int code01;
    public static int code02;
    public static int code03;
    public static int code04;
    public static int code05;
    public static int code06;
    public static int code07;
    public static int code08;
    public static int code09;
    public static int code10;
    public static int code11;
    public static int code12;
    public static int code13;

    public static int code14;
    public static int code15;
    public static int code16;

    public static int code17;
    public static int code18;
    public static int code19;
    public static int code20;
    public static int code21;
    public static int code22;
    public static int code23;
    public static int code24;
    public static int code25;
    public static int code26;
    public static int code27;
    public static int code28;
    public static int code29;
    public static int code30;
}
