package com.talrenia.hedgehog.callback;

/**
 * Hears how a resource update goes: download progress per file, an error, or the end.
 */
public interface ResourceListener {
    void onComplete();

    /** done and total are the bytes of the current file, index and count its place in the list. */
    void onProgress(int done, int total, int index, int count, String file);

    void onError(String message);
}
