package com.talrenia.horse.entry;

import android.content.Intent;

/**
 * The interface is used to intercept activity result.
 *
 */
public interface ActivityResultListener{
    /**
     * Entry calls this instead of its base handler once one is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
