/*
 * Steps and draws an animation for one caller, keeping the current cell and the ticks spent on it
 * in a two-slot short array. The caller advances a type 0 node through updateNode, which calls
 * advance on the chosen frame. advance waits out each cell's delay, moves to the next cell and
 * reports a state code. The draw methods then draw the cell that index points at, after binding
 * the bank's sprite sheets. Type 1 nodes go to a SpriteRenderer that setSprite must have created
 * first.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.sprite.SpriteBank;
import com.talrenia.hedgehog.sprite.SpriteSheet;
import com.talrenia.platform.media.AnimationInstance;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.sheep.sprite.Sprite;
import com.talrenia.sheep.sprite.SpriteRenderer;

public class AnimationPlayer
        implements AdListener2 {
    /**
     * Slot 1 counts the ticks spent on the current cell; slot 0 is the index of the current cell.
     */
    private static final int INDICES_INTERNAL_TICK = 0x1;
    private static final int INDICES_ANIMATION_TICK = 0x0;

    private SpriteRenderer renderer;
    private short[] indices;
    private SpriteSheet[] textures;
    private AnimationInstance[] images;
    private float position;
    private float speed;
    private boolean finished;
    /**
     * Set when a step lands on the last cell, or on any step of a one-cell frame; each new call to
     * advance clears it.
     */
    private boolean atLastFrame;
    private Sprite sprite;
    // The sequence an effect draws, its loop mode (0: none) and the loops it has left.
    private short spriteIndex;
    private int mode;
    public int remaining;

    public AnimationPlayer(AnimationBank bank) {
        indices = new short[0x2];
        textures = bank.getSprites();
        images = bank.getClips();
    }

    @Override
    public void release() {
        indices = null;
        textures = null;
        images = null;
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    public void setFrameIndex(short spriteIndex) {
        this.spriteIndex = spriteIndex;
    }

    public short getSpriteIndex() {
        return spriteIndex;
    }

    public int getMode() {
        return mode;
    }

    public short[] getIndices() {
        return indices;
    }

    public void reset() {
        // Puts the player back at cell 0 with no ticks spent, so the next advance starts the frame
        // over.
        indices[INDICES_ANIMATION_TICK] = indices[INDICES_INTERNAL_TICK] = 0x0;
        finished = atLastFrame = false;
    }

    public AnimFrame getLastCell(AnimationFrame frame) {
        AnimFrame[] array = frame.getCells();
        // Also moves the cell index to the last cell, so later draws and steps continue from
        // there.
        indices[INDICES_ANIMATION_TICK] = (short) (array.length - 0x1);
        return array[indices[INDICES_ANIMATION_TICK]];
    }

    public void setSprite(Sprite sprite) {
        // The renderer is rebuilt only when a different sprite is passed, and the old one is
        // released first.
        if (this.sprite != sprite) {
            if (renderer != null) {
                renderer.release();
            }
            renderer = new SpriteRenderer(sprite.getSource());
            renderer.prepare();
            this.sprite = sprite;
        }
    }

    public int update(AnimationFrame frame) {
        return advance(frame, null, false);
    }

    // Returns -1 without a frame, 4 when the flag is set, 3 while the cell's delay runs,
    // 1 on moving to the next cell and 2 once the last cell has passed.
    private int advance(AnimationFrame frame, CellCallback callback, boolean blackScreen) {
        int state;
        if (frame == null) {
            state = -1;
        } else {
            if (finished) {
                // A frame that finished on the previous step restarts at cell 0.
                indices[INDICES_ANIMATION_TICK] = 0x0;
            }
            finished = false;
            atLastFrame = false;
            AnimFrame[] cells = frame.getCells();
            AnimFrame cell = cells[indices[INDICES_ANIMATION_TICK]];
            // Only cells with extra data get the clip array and a callback notification.
            if (cell.hasExtra()) {
                cell.setSprites(images);
                if (callback != null) {
                    callback.onCell(cell, blackScreen);
                }
            }
            if (blackScreen) {
                // With blackScreen set, no time passes: neither counter moves and the state is 4.
                state = 4;
            } else {
                short delay = cell.getCellDelay();
                if (callback != null) {
                    // The callback may lengthen or shorten the delay, but a negative sum is
                    // clamped to 0.
                    delay += callback.getDelay(cell);
                    if (delay < 0) {
                        delay = 0x0;
                    }
                }
                // With a delay of 2, the first two calls return 3 and the third moves on, so a
                // cell is shown for delay + 1 calls, matching the length AnimationFrame computes.
                if (indices[INDICES_INTERNAL_TICK] < delay) {
                    ++indices[INDICES_INTERNAL_TICK];
                    state = 3;
                } else {
                    indices[INDICES_INTERNAL_TICK] = 0x0;
                    ++indices[INDICES_ANIMATION_TICK];
                    if ((indices[INDICES_ANIMATION_TICK]) == (cells.length - 0x1)) {
                        atLastFrame = true;
                    } else if (cells.length == 0x1) {
                        atLastFrame = true;
                    }
                    // Stepping past the last cell steps back onto it and marks the frame finished,
                    // so getCell and the draws keep showing the last cell instead of reading past
                    // the array.
                    if (indices[INDICES_ANIMATION_TICK] < cells.length) {
                        state = 1;
                    } else {
                        --indices[INDICES_ANIMATION_TICK];
                        finished = true;
                        state = 2;
                    }
                }
            }
        }
        return state;
    }

    public void updateNode(AnimationNode node, int index, CellCallback callback, boolean blackScreen) {
        switch (node.getType()) {
            case 0:
                // An index outside the frame array is ignored without error.
                if (index >= 0x0 && index < node.getFrames().length) {
                    advance(node.getFrames()[index], callback, blackScreen);
                }
                break;
            case 1: {
                Sprite sprite = node.getSprite();
                // The sprite position grows by speed on each update and is passed to the sprite
                // along with the index.
                position += speed;
                sprite.update(renderer, index, position);
            }
            break;
            default:
                break;
        }
    }

    public void drawNode(Canvas canvas, AnimationNode node, int index, int x, int y, boolean reverseX, float scaleX,
                         float scaleY) {
        switch (node.getType()) {
            case 0: {
                AnimationFrame frame = node.getFrames()[index];
                drawFrame(canvas, frame, x, y, reverseX, scaleX, scaleY);
            }
            break;
            case 1: {
                Sprite sprite = node.getSprite();
                sprite.draw(canvas, renderer, x, y, reverseX);
            }
            break;
            default:
                break;
        }
    }

    public void drawFrame(Canvas canvas, AnimationFrame frame, int x, int y, boolean reverseX, float scaleX,
                          float scaleY) {
        // The bank's sprite sheets must be bound before any cell draws, so each draw method does
        // this first.
        SpriteBank.bind(textures);
        // Draws the cell at the current index, so the player must have been stepped, or reset,
        // against this same frame.
        frame.getCells()[indices[INDICES_ANIMATION_TICK]].drawParts(canvas, x, y, reverseX, scaleX, scaleY);
    }

    public void drawFrameAt(Canvas canvas, AnimationFrame frame, int x, int y, boolean reverseX, float scaleX,
                            float scaleY) {
        SpriteBank.bind(textures);
        frame.getCells()[indices[INDICES_ANIMATION_TICK]].draw(canvas, x, y, reverseX, scaleX, scaleY);
    }

    public void drawCell(Canvas canvas, AnimFrame cell, int x, int y, boolean reverseX, float scaleX, float scaleY) {
        SpriteBank.bind(textures);
        cell.draw(canvas, x, y, reverseX, scaleX, scaleY);
    }

    public boolean isAtLastFrame() {
        return atLastFrame;
    }

    public boolean isFinished() {
        return finished;
    }

    public AnimFrame getCell(AnimationFrame frame) {
        return frame.getCells()[indices[INDICES_ANIMATION_TICK]];
    }
}
