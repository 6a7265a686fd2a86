package com.talrenia.hedgehog.sprite;

import com.talrenia.sheep.canvas.RefCountedTexture;

/**
 * One image of an AnimationBank, shared through the engine's texture cache. FrameParts cut their
 * cells out of it.
 */
public final class SpriteSheet {
    private RefCountedTexture image;

    private SpriteSheet(RefCountedTexture image) {
        this.image = image;
    }

    /**
     * The asset is the prefix followed by the tag, for example "P" + A1 + id + B1.
     */
    public static SpriteSheet load(String prefix, StringBuilder tag) {
        return new SpriteSheet(RefCountedTexture.acquire(prefix + tag));
    }

    public RefCountedTexture getImage() {
        return image;
    }

    /**
     * Gives the texture back to the cache; the sheet draws nothing afterwards.
     */
    public void release() {
        if (image != null) {
            image.release();
            image = null;
        }
    }
}
