/*
 * Collects scrolling text lines, draws them each frame and recycles the ones that have finished
 * into a pool. add reuses a pooled line when one exists and otherwise creates one. draw removes
 * inactive lines into the pool, and recycle moves every line there at once. Both lists are created
 * together on the first add of non-null text.
 */
package com.talrenia.hedgehog.floatingtext;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextBatch
        implements AdListener2 {

    private List entries;
    private List pool;

    public void add(int x, int y, String text, long text_height, long visible_width, byte fontIndex,
                    byte colorIndex,
                    short text_x,
                    short text_y,
                    short velocity,
                    short offset) {
        // A null text is ignored and creates no lists, so the batch can stay empty with both lists
        // null.
        if (text != null) {
            if (entries == null) {
                entries = new ArrayList();
            }
            if (pool == null) {
                pool = new ArrayList();
            }
            ScrollingLine line;
            // A pooled line is taken from the head and fully reset by setup before it joins the
            // active list.
            if (pool.size() > 0) {
                line = (ScrollingLine) pool.get(0);
                line.setup(x, y, text, text_height, visible_width, fontIndex, colorIndex, text_x, text_y, velocity,
                        offset);
                pool.remove(0);
                entries.add(line);
            } else {
                entries.add(new ScrollingLine(x, y, text, text_height, visible_width, fontIndex, colorIndex, text_x,
                        text_y, velocity, offset));
            }
        }
    }

    /**
     * Moves every line to the pool, whether finished or not, without resetting them; they are set
     * up again when reused.
     */
    public void recycle() {
        if (pool != null && entries != null) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                pool.add((ScrollingLine) iterator.next());
            }
            entries.clear();
        }
    }

    public void draw(Canvas canvas, int cameraX, int cameraY) {
        if (entries != null) {
            // Iterating backwards allows removal by index; pool is non-null here because add
            // creates it together with entries.
            for (int i = entries.size() - 1; i >= 0; i--) {
                ScrollingLine line = (ScrollingLine) entries.get(i);
                line.draw(canvas, cameraX, cameraY);
                if (!line.isActive()) {
                    entries.remove(i);
                    pool.add(line);
                }
            }
        }
    }

    @Override
    public void release() {
        // Both lists are released and nulled, so a later add starts over with new lists.
        if (entries != null) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                ((ScrollingLine) iterator.next()).release();
            }
            entries.clear();
            entries = null;
        }

        if (pool != null) {
            Iterator iterator = pool.iterator();
            while (iterator.hasNext()) {
                ((ScrollingLine) iterator.next()).release();
            }
            pool.clear();
            pool = null;
        }
    }
}
