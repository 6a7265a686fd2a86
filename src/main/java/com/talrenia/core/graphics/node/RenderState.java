package com.talrenia.core.graphics.node;

/**
 * The target of a Renderable: after a render list is drawn, each attached entry with a target is
 * handed to it together with the source it was placed against.
 */
public interface RenderState {
    void render(Sprite source, Renderable r);
}
