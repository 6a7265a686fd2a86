/*
 * Mutable static int fields, none initialized, so each reads zero until code assigns it at
 * runtime. By name they fall into browser button selectors, checkbox states, slide animations and
 * screen-switch transitions, with blank lines splitting the transition group.
 */
package com.talrenia.horse.entry;

public final class IntConstants {

    /**
     * Nothing here is final, so any class can overwrite a value, and a read before assignment
     * yields 0 rather than failing.
     */
    public static int browerBackSelector;
    public static int browerForwardSelector;
    public static int browerQuitSelector;
    public static int checkboxChecked;
    public static int checkboxSelector;
    public static int checkboxUnchecked;
    public static int slideInLeft;
    public static int slideInRight;
    public static int slideOutLeft;
    public static int slideOutRight;
    public static int switchFade;
    public static int switchHold;
    public static int switchHyperspaceIn;

    public static int switchHyperspaceOut;
    public static int switchMyAlphaAction;
    public static int switchMyScaleAction;

    public static int switchPushLeftIn;
    public static int switchPushLeftOut;
    public static int switchPushUpIn;
    public static int switchPushUpOut;
    public static int switchScaleRotate;
    public static int switchScaleTranslate;
    public static int switchScaleTranslateRotate;
    public static int switchSlideDownOut;
    public static int switchSlideLeft;
    public static int switchSlideRight;
    public static int switchSlideUpIn;
    public static int switchWaveScale;
    public static int switchZoomEnter;
    public static int switchZoomExit;
}
