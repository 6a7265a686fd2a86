/*
 * Base for ad network modules. The first instance copies three placement keys from StringTable
 * into shared statics. AdManager then calls configure with the properties, init with itself and
 * the container, and canHandle when a placement fails.
 */
package com.talrenia.horse.kangaroo.ads;

import android.view.ViewGroup;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;

import java.util.Properties;

public abstract class AdModule implements AdListener2 {

    public static String keyPrimary;

    public static String keySecondary;

    public static String keyTertiary;

    private AdManager manager;

    private ViewGroup container;

    public AdModule() {
        // The keys load once, on first construction, and later instances reuse them.
        if (keyPrimary == null) {
            keyPrimary = StringTable.lines[38];
            keySecondary = StringTable.lines[39];
            keyTertiary = StringTable.lines[40];
        }
    }

    public abstract void configure(Entry entry, Properties parameters);

    public abstract boolean canHandle(String placementName);

    public void init(AdManager manager, ViewGroup container) {
        this.manager = manager;
        this.container = container;
    }

    public abstract String getId();

    public abstract String getType();
}
