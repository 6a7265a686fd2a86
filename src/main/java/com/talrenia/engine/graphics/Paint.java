package com.talrenia.engine.graphics;

import com.talrenia.core.graphics.Font;

/**
 * The text settings a Canvas draws with: the size and scale of its current font.
 */
public final class Paint {
    public final Font font;

    public Paint(Font font) {
        this.font = font;
    }

    public void setTextSize(int size) {
        font.setSize(size);
    }

    public void setScale(float x, float y) {
        font.setScale(x, y);
    }
}
