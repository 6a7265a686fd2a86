package com.talrenia.hedgehog.data.motion;

/**
 * A path of per-frame steps: entry i moves a drawing by (x[i], y[i]) from where frame i - 1 put it.
 */
public final class FrameSet {
    private final short[] xOffsets;
    private final short[] yOffsets;

    public FrameSet(short[] xOffsets, short[] yOffsets) {
        this.xOffsets = xOffsets;
        this.yOffsets = yOffsets;
    }

    public short[] getXOffsets() {
        return xOffsets;
    }

    public short[] getYOffsets() {
        return yOffsets;
    }
}
