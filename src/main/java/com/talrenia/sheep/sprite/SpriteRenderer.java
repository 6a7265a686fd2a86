package com.talrenia.sheep.sprite;

import com.talrenia.sheep.canvas.RefCountedTexture;

/**
 * Holds the image a Sprite draws from, taken from the engine's texture cache on prepare and given
 * back on release.
 */
public final class SpriteRenderer {
    private final String source;
    private RefCountedTexture image;
    // The frame Sprite.update chose for this renderer.
    int frame;

    public SpriteRenderer(String source) {
        this.source = source;
    }

    public void prepare() {
        if (image == null && source != null) {
            image = RefCountedTexture.acquire(source);
        }
    }

    public RefCountedTexture getImage() {
        return image;
    }

    public void release() {
        if (image != null) {
            image.release();
            image = null;
        }
    }
}
