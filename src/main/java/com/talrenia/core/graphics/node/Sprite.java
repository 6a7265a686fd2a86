package com.talrenia.core.graphics.node;

/**
 * The owner a Renderable is placed relative to.
 */
public interface Sprite {
    short getX();

    short getY();
}
