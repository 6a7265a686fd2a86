package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.rule.Callback;

/**
 * Listener created by SceneLayer for its actors.
 * <p>
 *     Decrements SceneLayer actor counter by 1 on invocation.
 * </p>
 */
final class SceneLayerListener implements Callback{

    final SceneLayer layer;

    SceneLayerListener(SceneLayer layer){
        this.layer = layer;
    }

    @Override
    public final void run() {
        // Each call lowers the count by one. updateActors stops advancing once it reaches zero or
        // below.
        layer.actorCount--;
    }
}
