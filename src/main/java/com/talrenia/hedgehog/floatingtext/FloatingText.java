/*
 * One pooled floating text: init fills it with text, font, colours, box and start position, and
 * sets it alive. Each draw paints either an effect or a filled, outlined box, then the outlined
 * text, and counts the call. After twice the application's frame rate of draws it marks itself
 * dead. FloatingTextManager owns the pool, moves currentY up, and reads startY, duration and
 * fontHeight to decide when the next queued text may appear.
 */
package com.talrenia.hedgehog.floatingtext;

import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.Font;
import com.talrenia.sheep.entry.Application;
import com.talrenia.ui.control.EffectFactoryBase;
import com.talrenia.hedgehog.animation.AnimationPlayer;

public final class FloatingText
        implements AdListener2 {
    final FloatingTextManager manager;
    private int x;
    int startY;
    int currentY;
    int duration;
    private int centerX, fontSize, textWidth, alpha, textColor, backgroundId, outlineColor, textOffsetX;
    int fontHeight;
    private String text;
    private Font font;
    boolean alive;
    private int frameCount;
    private GameEngine device;
    private EffectFactoryBase animation;
    private AnimationPlayer animator;
    private int lineHeight;

    public FloatingText(FloatingTextManager manager) {
        this.manager = manager;
        device = GameApi.getInstance();
    }

    public void init(String text, Font font, int fontSize, int alpha, int textColor, int bkId, int ouTColor,
                     int width, int y_ff,
                     int x_ff,
                     int y_fff,
                     int align,
                     EffectFactoryBase animation,
                     int offsetX) {
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        this.alpha = alpha;
        this.textColor = textColor;
        backgroundId = bkId;
        outlineColor = ouTColor;
        font.setSize(fontSize);
        int w = font.measureWidth(text);
        // The box is never narrower than the requested width; the measured text width w is kept to
        // place the text within it.
        textWidth = w < width ? width : w;
        fontHeight = font.getLineHeight();
        lineHeight = font.getLineHeight();
        // A negative x_ff centres the box: with a virtual width of 480 and a box of 100, x is 190,
        // and centerX is 240.
        x = x_ff < 0 ? (device.getVirtualWidth() - textWidth) >> 1 : x_ff;
        // Rise distance the manager waits for before showing the next queued text; a negative
        // value makes the manager use fontHeight + 5 instead.
        duration = y_ff;
        centerX = x_ff < 0 ? device.getVirtualWidth() >> 1 : x_ff;
        // A reused text drops the player from its previous use before a new one is built for the
        // new effect.
        if (animator != null) {
            animator.release();
            animator = null;
        }
        if ((this.animation = animation) != null) {
            AnimationBank bank = animation.getItemInfo();
            if (bank != null) {
                animator = new AnimationPlayer(bank);
                animator.setFrameIndex((short) offsetX);
            }
        }
        // Align 1 centres the text in the box: a box of 200 and text of 120 give an offset of x +
        // 40. Any value other than 0, 1 or 2 keeps the offset from the text's previous use.
        switch (align) {
            case 0:
                textOffsetX = x;
                break;
            case 1:
                textOffsetX = x + ((textWidth - w) >> 1);
                break;
            case 2:
                textOffsetX = x + textWidth - w;
                break;
            default:
                break;
        }
        startY = y_fff;
        currentY = startY;
        this.frameCount = 0;
        this.alive = true;
    }

    public void draw(Canvas canvas) {
        font.setSize(fontSize);
        // fontHeight and lineHeight are both set from getLineHeight in init, so this shift is zero
        // unless fontHeight is changed afterwards.
        int y = currentY - ((fontHeight - lineHeight) >> 1);
        int h = fontHeight;

        boolean drawText = true;
        // With an effect, the effect replaces the box and the text is drawn only until the player
        // reports finished.
        if (animation != null && animator != null) {
            boolean end = animator.isFinished();
            if (!end) {
                animation.createEffect(canvas, animator, centerX, (fontHeight >> 1) + y, 1.0f, 1.0f);
            }
            drawText = !end;
        } else {
            canvas.setColor(backgroundId);
            canvas.fillRect(x, y, textWidth, h);
            canvas.setColor(outlineColor);
            canvas.drawRect(x, y, textWidth, h);
        }
        if (drawText) {
            canvas.setFont(font);
            canvas.drawOutlinedText(text, textOffsetX, currentY, 20, textColor, alpha);
        }
        ++frameCount;
        device.getApplication();
        // Lifetime is counted in draws: at 30 fps the text dies after 60 draws, whatever its
        // position.
        if (frameCount >= (Application.getFps() << 0x1)) {
            alive = false;
        }
    }

    @Override
    public void release() {
        frameCount = 0;
        text = null;
        alive = false;
        animation = null;
        if (animator != null) {
            animator.release();
            animator = null;
        }
    }
}
