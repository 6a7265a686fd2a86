package com.talrenia.core.graphics;

/**
 * A font that a Canvas draws text with. Sizes are in pixels.
 */
public interface Font {
    int measureWidth(CharSequence text);

    int getLineHeight();

    int getCapHeight();

    void setSize(int size);

    void setScale(float x, float y);

    /** Sets the text colour to one of the font palette's entries. */
    void setColorIndex(byte index);

    void dispose();
}
