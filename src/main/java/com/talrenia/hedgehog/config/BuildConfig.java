package com.talrenia.hedgehog.config;

/**
 * Build-wide switches and the version of the save being read.
 */
public final class BuildConfig {
    /**
     * Debug builds also copy each record to the external bin folder and read it back from there.
     */
    public static boolean debugMode = false;

    /**
     * The version in the ".shrimp" record, set before the game slot is read; readers of older saves
     * branch on it.
     */
    public static int saveVersion = 0;

    private BuildConfig() {
    }
}
