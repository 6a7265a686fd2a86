package com.talrenia.core.graphics.node;

import com.talrenia.engine.graphics.Canvas;

/**
 * A drawable entry of a render list, placed at a position relative to a source Sprite.
 */
public interface Renderable {
    void setPosition(int x, int y);

    void setState(RenderState state);

    void setSource(Sprite source);

    void setStatic(boolean staticRef);

    void setRelative(boolean relative);

    void refresh();

    boolean isAttached();

    boolean isDirty();

    RenderState getTarget();

    void draw(Canvas c);

    boolean matches(Renderable r);

    boolean isInUse();

    void retain();

    void invalidate();

    void release();

    void dispose();
}
