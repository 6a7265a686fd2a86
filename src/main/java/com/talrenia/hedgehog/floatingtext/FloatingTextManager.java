/*
 * Queues floating texts and shows them one after another, rising up the screen. show and addText
 * take a text object from the pool, init it and append it to activeTexts. Each draw raises the
 * visible texts while more are waiting. It moves the next waiting text into visibleTexts once the
 * newest visible one has risen far enough, draws all visible texts, and then drops the ones that
 * died. The single instance is made lazily and cleared by release.
 */
package com.talrenia.hedgehog.floatingtext;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.Font;
import com.talrenia.sheep.canvas.GdxFont;
import com.talrenia.ui.control.EffectFactoryBase;

import java.util.ArrayList;
import java.util.Iterator;

public final class FloatingTextManager
        implements AdListener2 {
    private static FloatingTextManager instance;
    /**
     * activeTexts waits to be shown, visibleTexts is on screen (at most three are kept alive), and
     * pool holds every text ever created, for reuse.
     */
    private ArrayList activeTexts, visibleTexts, pool;

    private FloatingTextManager() {
        activeTexts = new ArrayList(0x3);
        visibleTexts = new ArrayList(0x3);
        pool = new ArrayList(0x3);
    }

    public static FloatingTextManager getInstance() {
        if (instance == null) {
            instance = new FloatingTextManager();
        }
        return instance;
    }

    /**
     * Reuses the first dead text; queued and visible texts are alive, so they are never handed out
     * twice.
     */
    private FloatingText obtain() {
        Iterator iterator = pool.iterator();
        while (iterator.hasNext()) {
            FloatingText ff = (FloatingText) iterator.next();
            if (!ff.alive) {
                return ff;
            }
        }
        FloatingText created = new FloatingText(this);
        pool.add(created);
        return created;
    }

    public void show(String text, byte StyleFontIndex, int fontSize, int alpha, int color, int bkColor, int style,
                     EffectFactoryBase animation,
                     int animationFrameIndex) {
        Font font = GdxFont.getByIndex(StyleFontIndex);
        // The computed value becomes the start y (y_fff). Duration and x are passed as -1, so
        // spacing falls back to fontHeight + 5 and the box is centred; style is used as the
        // minimum box width and color as the outline colour. With a height of 480 and a line
        // height of 24, the text starts at y 152.
        int y_ff = (GameApi.getInstance().getVirtualHeight() - font.getLineHeight()) / 3;
        addText(text, StyleFontIndex, fontSize, alpha, color, bkColor, color, style, -1, -1, y_ff, 1, animation,
                animationFrameIndex);
    }

    public void addText(String text, byte fontIndex, int fontSize, int alpha, int color, int backgroundId,
                        int outlineColor, int width,
                        int y_ff,
                        int x_ff,
                        int y_fff,
                        int align,
                        EffectFactoryBase animation,
                        int AnimationFrameIndex) {

        FloatingText ff = obtain();
        ff.init(text, GdxFont.getByIndex(fontIndex), fontSize, alpha, color, backgroundId, outlineColor, width,
                y_ff, x_ff, y_fff, align, animation, AnimationFrameIndex);
        // 加入队列.
        activeTexts.add(ff);
    }

    private void advance() {
        // When three texts are already visible, the oldest is marked dead so it is removed after
        // this draw, keeping at most three alive.
        if (visibleTexts.size() == 0x3) {
            ((FloatingText) visibleTexts.get(0)).alive = false;
        }
        visibleTexts.add(activeTexts.get(0));
        activeTexts.remove(0);
    }

    public void draw(Canvas canvas) {
        if (activeTexts.size() > 0x0) {
            if (visibleTexts.size() > 0x0) {
                FloatingText ff;
                int i = 0;
                for (; i < visibleTexts.size(); i++) {
                    ff = (FloatingText) visibleTexts.get(i);
                    // Visible texts rise 3 pixels per draw, but only while another text is waiting
                    // in the queue.
                    ff.currentY -= 3;
                }
                ff = (FloatingText) visibleTexts.get(visibleTexts.size() - 1);
                // With no duration and a fontHeight of 24, the next text is shown once the newest
                // has risen 29 pixels, which takes 10 draws at 3 pixels each.
                int d = ff.duration < 0 ? ff.fontHeight + 5 : ff.duration;
                if (ff.startY - ff.currentY >= d) {
                    advance();
                }
            } else {
                advance();
            }
        }
        if (visibleTexts.size() > 0x0) {
            int i;
            FloatingText ff;
            for (i = 0; i < visibleTexts.size(); i++) {
                ff = (FloatingText) visibleTexts.get(i);
                ff.draw(canvas);
            }

            // Iterating backwards lets dead texts be removed by index without skipping the next
            // one.
            for (i = visibleTexts.size() - 1; i >= 0; i--) {
                if (!((FloatingText) visibleTexts.get(i)).alive) {
                    visibleTexts.remove(i);
                }
            }
        }
    }

    @Override
    public void release() {
        activeTexts.clear();
        activeTexts = null;
        visibleTexts.clear();
        visibleTexts = null;

        Iterator iterator = pool.iterator();
        while (iterator.hasNext()) {
            FloatingText ff = (FloatingText) iterator.next();
            ff.release();
        }
        pool.clear();
        pool = null;
        // Clearing the instance makes the next getInstance build a fresh manager, since this one's
        // lists are now null.
        instance = null;
    }
}
