/*
 * Drives a frame-based animation for a battle unit from the time held in properties[0]. setBlock
 * attaches a linked group and resets the counters. Each draw advances the loop and easing state,
 * then paints the group while playState is 0, and release frees the player. lastTime is saved at
 * the end of each draw so the next call can notice time going backwards, which starts easing
 * timeOffset back toward the current time.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.anim.ItemInfo;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.engine.graphics.Canvas;

public abstract class AnimatedSprite
extends BattleUnit {
    protected short loopCount;
    /**
     * Per-draw step subtracted from timeOffset; zero means timeOffset simply follows the current
     * time.
     */
    private float fraction;
    private int lastTime;
    private int timeOffset;
    /**
     * Counts the draws waited after a backward time jump before easing begins, up to the group's
     * width.
     */
    private short frameCounter;
    /**
     * Only 0 draws; 1 is set once the loop limit is reached and 2 when no group is linked.
     */
    protected byte playState;
    private com.talrenia.hedgehog.anim.AnimatedSprite frameData;
    private AnimationPlayer frameBuffer;

    protected AnimatedSprite(StageManager stageData) {
        super(stageData);
    }

    protected final void setBlock(ItemInfo info) {
        this.frameData = info.getLinkedGroup();
        if (this.frameData != null) {
            this.playState = this.frameData.getFlags();
            if (this.frameData.getSpriteIndex() != -1) {
                if (this.frameBuffer != null) {
                    this.frameBuffer.release();
                    this.frameBuffer = null;
                }
                this.frameBuffer = new AnimationPlayer(this.frameData.getAnimationSet());
                this.frameCounter = 0;
                this.fraction = 0.0f;
                this.loopCount = 0;
                // Both start at the current time, so the first draw sees no backward jump.
                this.lastTime = this.timeOffset = this.properties[0];
            }
        } else {
            this.playState = 2;
        }
    }

    protected final void resetTiming() {
        this.timeOffset = this.properties[0];
    }

    @Override
    public final void draw(Canvas screen, int x, int y) {
        super.draw(screen, x, y);
        int currentTime = this.properties[0];
        int startTime = this.properties[1];
        int framed = this.frameData != null && this.frameData.getSprite() != null ? 1 : 0;
        if (framed != 0) {
            // Time moved backwards, so the counters restart and the gap is spread over animLength
            // draws; e.g. timeOffset 100, current 40 and length 20 give a step of 3.0.
            if (this.lastTime > currentTime) {
                this.frameCounter = 0;
                this.loopCount = 0;
                short animLength = this.frameData.getPivotX();
                if (animLength > 0) {
                    this.fraction = (float)(this.timeOffset - currentTime) / animLength;
                }
            }
            short loopLimit = this.frameData.getOffsetY();
            // Flag 1 with a non-negative limit counts draws and stops drawing, via playState 1,
            // once loopCount reaches the limit.
            if (this.frameData.getFlags() == 1 && loopLimit >= 0) {
                if (this.loopCount < loopLimit) {
                    ++this.loopCount;
                } else {
                    this.playState = 1;
                }
            }
            if (this.fraction == 0.0f) {
                this.timeOffset = currentTime;
            } else if (this.frameCounter < this.frameData.getWidth()) {
                ++this.frameCounter;
            } else {
                // With step 3.0, timeOffset goes 100, 97, 94 and so on until it reaches 40 or
                // less, then snaps to 40 and the easing ends.
                this.timeOffset = (int)(this.timeOffset - this.fraction);
                if (this.fraction > 0.0f && this.timeOffset <= currentTime) {
                    this.timeOffset = currentTime;
                    this.fraction = 0.0f;
                }
            }
        }
        if (this.playState == 0) {
            if (framed != 0) {
                int xf = this.states[7] - x;
                int yf = this.states[8] - y - this.frameData.getOffsetX();
                this.frameData.drawLeftPart(screen, this.frameBuffer, xf, yf);
                // The bottom part uses the eased timeOffset while the top part uses the raw
                // current time.
                this.frameData.drawBottomPart(screen, this.frameBuffer, xf, yf, this.timeOffset, startTime);
                this.frameData.drawTopPart(screen, this.frameBuffer, xf, yf, currentTime, startTime);
                this.frameData.drawRightPart(screen, this.frameBuffer, xf, yf);
            } else {
                this.frameData.draw(screen, this, x, y);
            }
        }
        this.lastTime = currentTime;
    }

    @Override
    public final void release() {
        super.release();
        if (this.frameBuffer != null) {
            this.frameBuffer.release();
            this.frameBuffer = null;
        }
        this.frameData = null;
    }
}
