/*
 * One line of text that scrolls upward by a fixed step on each draw until it has moved its full
 * limit, and then turns itself inactive. setup fills or refills every field, so TextBatch can
 * reuse instances. draw positions the text relative to the camera, and the caller drops the line
 * once isActive turns false.
 */
package com.talrenia.hedgehog.floatingtext;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.Font;
import com.talrenia.sheep.canvas.GdxFont;

public final class ScrollingLine
        implements AdListener2 {

    /**
     * 文本.
     */
    private String text;

    private long height;
    private long width;
    private byte fontIndex;
    private byte colorIndex;
    private int x, y;
    private short offsetX;
    private short baseY;
    private float scrolled;
    private float scrollStep;
    private short scrollLimit;
    private boolean active;

    public ScrollingLine(int x, int y, String text, long height, long width, byte fontIndex, byte colorIndex,
                         short offsetX,
                         short baseY,
                         short velocity,
                         short offset) {
        setup(x, y, text, height, width, fontIndex, colorIndex, offsetX, baseY, velocity, offset);
    }

    public void setup(int x, int y, String text, long height, long width,
                      byte fontIndex,
                      byte colorIndex,
                      short offsetX,
                      short baseY,
                      short velocity,
                      short offset) {
        this.text = text;
        this.height = height;
        this.width = width;
        this.fontIndex = fontIndex;
        this.colorIndex = colorIndex;
        this.offsetX = offsetX;
        this.baseY = baseY;
        // A zero or negative velocity is treated as 1, so the step division below never divides by
        // zero.
        velocity = velocity <= 0 ? 1 : velocity;
        scrolled = 0.0f;
        scrollLimit = offset;
        // Velocity is the number of draws the scroll should take: a limit of 60 with a velocity of
        // 20 gives a step of 3 pixels.
        scrollStep = (float) scrollLimit / velocity;
        // A null text or a non-positive limit leaves the line inactive, so draw does nothing.
        active = (text != null && scrollLimit > 0 && velocity > 0);
        this.x = x;
        this.y = y;
    }

    public boolean isActive() {
        return active;
    }

    public void draw(Canvas canvas, int cameraX, int cameraY) {
        if (active) {
            Font font = GdxFont.getByIndex(fontIndex);
            font.setColorIndex(colorIndex);
            font.setScale(1.0f, 1.0f);
            int tx = x - cameraX;
            int ty = y - cameraY;
            canvas.setFont(font);
            // The text is drawn scrolled pixels above its base position, clipped to width.
            canvas.drawTextAt(text, tx + offsetX, (int) (baseY + ty - scrolled), (int) width, 17);
            // Scrolling continues while scrolled is at most the limit: with a step of 3 and a
            // limit of 60 it draws at 0 through 63, 22 draws in all, and turns inactive on the
            // last one.
            if (scrolled <= scrollLimit) {
                scrolled += scrollStep;
            } else {
                active = false;
            }
        }
    }

    @Override
    public void release() {
        text = null;
    }
}
