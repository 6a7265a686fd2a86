package com.talrenia.hedgehog.render;

import com.talrenia.engine.graphics.Canvas;

/**
 * Puts one layer of the level under its tint and shader between begin and end. Level.applyFlags
 * sets them; -1 means none.
 */
public final class DrawHelper {
    // Opaque white leaves image draws as they are.
    private static final int NO_TINT = 0xffffffff;

    private int tint = NO_TINT;
    private int tintMode = -1;

    public void setTint(int tint) {
        this.tint = tint;
    }

    public void setTintMode(int tintMode) {
        this.tintMode = tintMode;
    }

    public void begin(Canvas canvas) {
        canvas.setSecondaryColor(tint);
        canvas.setShader(tintMode);
    }

    public void end(Canvas canvas) {
        canvas.setSecondaryColor(NO_TINT);
        canvas.setShader(-1);
    }
}
