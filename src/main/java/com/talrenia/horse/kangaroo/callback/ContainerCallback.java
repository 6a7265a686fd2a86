/*
 * Abstract ad component that a container extends to open a URL for ad code and to attach a view
 * group on its behalf.
 */
package com.talrenia.horse.kangaroo.callback;

import android.view.ViewGroup;

import com.talrenia.horse.kangaroo.AdComponentBase;

public abstract class ContainerCallback extends AdComponentBase {
    public abstract void openUrl(String url);

    public abstract void attachView(ViewGroup view);
}
