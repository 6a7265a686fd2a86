package com.talrenia.canvas.image;

/**
 * An image that a Canvas draws regions of. release gives back the caller's hold on it.
 */
public interface ImageResource {
    int getWidth();

    int getHeight();

    void release();
}
