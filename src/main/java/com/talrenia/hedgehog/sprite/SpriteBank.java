package com.talrenia.hedgehog.sprite;

/**
 * The sheets that FrameParts draw from. A bank's sheets are bound before its cells are drawn, since
 * a part names its sheet only by index.
 */
public final class SpriteBank {
    private static SpriteSheet[] current;

    private SpriteBank() {
    }

    public static void bind(SpriteSheet[] sheets) {
        current = sheets;
    }

    /**
     * Null for an index outside the bound sheets or a sheet that is not loaded.
     */
    static SpriteSheet get(int index) {
        return current != null && index >= 0 && index < current.length ? current[index] : null;
    }
}
