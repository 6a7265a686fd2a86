package com.talrenia.sheep.canvas;

import com.badlogic.gdx.graphics.igAAA6qhJ;
import com.badlogic.gdx.graphics.tly;
import com.badlogic.gdx.graphics.vzVKonq;

/**
 * Runnable that builds a vzVKonq from the source, stores it on the owner, then sets Linear for
 * both filter arguments.
 */
final class TextureFilterTask implements Runnable {
    final RefCountedTexture owner;
    final igAAA6qhJ texture;

    TextureFilterTask(RefCountedTexture refTexture, igAAA6qhJ textureSource) {
        owner = refTexture;
        texture = textureSource;
    }

    @Override
    public final void run() {
        // The owner's field is assigned before the filter call, so it holds the new object even if
        // that call fails.
        owner.texture = new vzVKonq(texture);
        vzVKonq created = owner.texture;
        tly filter = tly.Linear;

        created.Hyi(filter, filter);
    }
}
