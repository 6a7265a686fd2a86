package com.talrenia.sheep.canvas;

import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture;

/**
 * Runnable that builds a Texture from the source, stores it on the owner, then sets Linear for
 * both filter arguments.
 */
final class TextureFilterTask implements Runnable {
    final RefCountedTexture owner;
    final TextureData texture;

    TextureFilterTask(RefCountedTexture refTexture, TextureData textureSource) {
        owner = refTexture;
        texture = textureSource;
    }

    @Override
    public final void run() {
        // The owner's field is assigned before the filter call, so it holds the new object even if
        // that call fails.
        owner.texture = new Texture(texture);
        Texture created = owner.texture;
        TextureFilter filter = TextureFilter.Linear;

        created.setFilter(filter, filter);
    }
}
