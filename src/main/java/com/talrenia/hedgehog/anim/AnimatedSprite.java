/*
 * Reads one sprite record from a stream and draws it in one of two ways, chosen by the stored
 * sequence index. A stored index of zero marks a plain rectangle, drawn as a filled bar scaled by
 * a battle unit's two properties and outlined at full width. Any other index selects a sequence in
 * the owner's animation bank and up to four part frames. Part frames are looked up from the sprite
 * sequence on their first draw and then cached; left and right parts are drawn whole, and top and
 * bottom parts are clipped to a share of their cell width. readFrom must run before any draw call,
 * and the part draws read the sprite field, which getSprite fills.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimatedSprite implements StreamReadable {

    /**
     * Source of the animation bank; it is read only when a record that is not a rectangle is
     * loaded.
     */
    private GameData owner;
    private byte flags;
    private short offsetX;
    private short offsetY;
    private short width;
    /**
     * Part indices are stored minus one, so -1 means the record has no such part.
     */
    private short rightIndex;
    private short leftIndex;
    private short bottomIndex;
    private short topIndex;
    /**
     * Part frames are cached on first draw; each stays null until then, or for good when its index
     * is -1.
     */
    private com.talrenia.hedgehog.animation.AnimationFrame topPart;
    private com.talrenia.hedgehog.animation.AnimationFrame bottomPart;
    private com.talrenia.hedgehog.animation.AnimationFrame leftPart;
    private com.talrenia.hedgehog.animation.AnimationFrame rightPart;
    /**
     * Zero-based sequence index, or -1 for the rectangle variant.
     */
    private short spriteIndex;
    private com.talrenia.hedgehog.animation.AnimationNode sprite;
    private short height;
    /**
     * Rectangle variant only: pivotX is the full bar width, alpha its height, and paletteId and
     * imageId the colours passed to setColor for the fill and the outline.
     */
    private short pivotX;
    private int paletteId;
    private int imageId;
    private short alpha;
    private com.talrenia.hedgehog.animation.AnimationBank animationSet;

    protected AnimatedSprite(GameData owner) {
        this.owner = owner;
    }

    public final byte getFlags() {
        return flags;
    }

    public final short getSpriteIndex() {
        return spriteIndex;
    }

    public final short getPivotX() {
        return height;
    }

    public final short getWidth() {
        return width;
    }

    public final com.talrenia.hedgehog.animation.AnimationBank getAnimationSet() {
        return animationSet;
    }

    public final short getOffsetX() {
        return offsetX;
    }

    public final short getOffsetY() {
        return offsetY;
    }

    public final com.talrenia.hedgehog.animation.AnimationNode getSprite() {
        // Resolved on the first call and cached; it stays null for the rectangle variant because
        // no bank is loaded for it.
        if (sprite == null && animationSet != null) {
            sprite = animationSet.getSequences()[spriteIndex];
        }
        return sprite;
    }

    public final void drawLeftPart(Canvas canvas, com.talrenia.hedgehog.animation.AnimationPlayer player,
                                   int offsetX, int offsetY) {
        // The frame is looked up once from the cached sprite sequence, and the player is updated
        // with it before it is drawn unscaled and unflipped.
        if (leftPart == null) {
            if (leftIndex != -1) {
                leftPart = sprite.getFrames()[leftIndex];
            }
        }
        com.talrenia.hedgehog.animation.AnimationFrame frame = leftPart;
        if (leftPart != null) {
            player.update(frame);
            player.drawFrame(canvas, frame, offsetX, offsetY, false, 1f, 1f);
        }
    }

    public final void drawRightPart(Canvas canvas, com.talrenia.hedgehog.animation.AnimationPlayer player,
                                    int offsetX, int offsetY) {
        if (rightPart == null) {
            if (rightIndex != -1) {
                rightPart = sprite.getFrames()[rightIndex];
            }
        }
        com.talrenia.hedgehog.animation.AnimationFrame frame = rightPart;
        if (rightPart != null) {
            player.update(frame);
            player.drawFrame(canvas, frame, offsetX, offsetY, false, 1f, 1f);
        }
    }

    /**
     * Unlike the left and right parts, top and bottom go through drawPartAt, which clips the frame
     * to width/height of its cell.
     */
    public final void drawTopPart(Canvas canvas, com.talrenia.hedgehog.animation.AnimationPlayer player,
                                  int offsetX, int offsetY, int width, int height) {
        if (topPart == null) {
            if (topIndex != -1) {
                topPart = sprite.getFrames()[topIndex];
            }
        }
        com.talrenia.hedgehog.animation.AnimationFrame frame = topPart;
        if (topPart != null) {
            drawPartAt(canvas, frame, player, offsetX, offsetY, width, height);
        }
    }

    public final void drawBottomPart(Canvas canvas, com.talrenia.hedgehog.animation.AnimationPlayer player,
                                     int offsetX, int offsetY, int width, int height) {
        if (bottomPart == null) {
            if (bottomIndex != -1) {
                bottomPart = sprite.getFrames()[bottomIndex];
            }
        }
        com.talrenia.hedgehog.animation.AnimationFrame frame = bottomPart;
        if (bottomPart != null) {
            drawPartAt(canvas, frame, player, offsetX, offsetY, width, height);
        }
    }

    public final void draw(Canvas canvas, BattleUnit unit, int offsetX, int offsetY) {
        // properties[0] over properties[1] is the filled share of the bar.
        final int SOURCE_WIDTH = unit.properties[0];
        final int SOURCE_HEIGHT = unit.properties[1];

        // Centres the bar on the unit's x in states[7] and moves it up from states[8] by the
        // caller's offsetY plus this record's offsetX.
        final int DRAW_X = unit.states[7] - offsetX - (pivotX >> 1);
        final int DRAW_Y = unit.states[8] - offsetY - this.offsetX;
        // Example: pivotX 40 with properties 30 and 60 gives a 20 pixel fill; a zero denominator
        // gives no fill instead of a division error.
        final int WIDTH = (SOURCE_HEIGHT != 0) ?
                (pivotX * SOURCE_WIDTH) / SOURCE_HEIGHT :
                0;

        canvas.setColor(paletteId);
        canvas.fillRect(DRAW_X, DRAW_Y, WIDTH, alpha);
        canvas.setColor(imageId);
        // The outline always spans the full pivotX width, framing the fill.
        canvas.drawRect(DRAW_X, DRAW_Y, pivotX, alpha);
    }

    @Override
    public final StreamReadable readFrom(DataInputStream stream) throws IOException {
        flags = stream.readByte();
        offsetX = stream.readShort();
        offsetY = stream.readShort();

        // Stored indices are one-based with zero meaning none, so subtracting one maps an absent
        // value to -1.
        spriteIndex = (short) (stream.readShort() - 1);
        if (spriteIndex == -1) {
            // special non-animation based rectangle
            paletteId = stream.readInt();
            imageId = stream.readInt();
            pivotX = stream.readShort();
            alpha = stream.readShort();
        } else {
            // Part indices come in the order left, bottom, top, right, which differs from the
            // field order.
            leftIndex = (short) (stream.readShort() - 1);
            bottomIndex = (short) (stream.readShort() - 1);
            topIndex = (short) (stream.readShort() - 1);
            rightIndex = (short) (stream.readShort() - 1);
            width = stream.readShort();
            height = stream.readShort();

            // Only the bank is taken here; the sequence and its frames are resolved later, on
            // demand.
            animationSet = owner.getAnimationBank();
        }
        return this;
    }

    private static void drawPartAt(Canvas canvas, com.talrenia.hedgehog.animation.AnimationFrame frame,
                                   com.talrenia.hedgehog.animation.AnimationPlayer player, int offsetX, int offsetY, int width, int height) {
        com.talrenia.hedgehog.animation.AnimFrame cell = player.getCell(frame);
        player.update(frame);
        // Centres the clip on the offset using half the cell's minimum x and y, measured from the
        // canvas translation.
        final int DRAW_X = canvas.getTranslateX() + offsetX - (cell.getMinX() >> 1);
        final int DRAW_Y = canvas.getTranslateY() + offsetY - (cell.getMinY() >> 1);
        // Example: a cell minX of 100 with width 3 and height 4 gives a 75 pixel clip; height 0
        // gives an empty clip.
        final int DRAW_WIDTH = (height == 0) ? 0 : (cell.getMinX() * width) / height;
        // Index 0 holds the screen height, used as the clip height so only the horizontal extent
        // limits drawing; indices 1 to 4 save the current clip rectangle.
        final int[] VALUES = new int[] {
                canvas.getScreenHeight(), canvas.getClipX(),
                canvas.getClipY(), canvas.getClipWidth(),
                canvas.getClipHeight()
        };
        // clip to the filled share of the frame, then restore the previous clip
        canvas.setClip(DRAW_X, DRAW_Y, DRAW_WIDTH, VALUES[0]);
        player.drawFrame(canvas, frame, offsetX, offsetY, false, 1f, 1f);
        canvas.resetClip();
        canvas.setClip(VALUES[1], VALUES[2], VALUES[3], VALUES[4]);
    }

    @Override
    public final void release() {
        sprite = null;
        topPart = null;
        bottomPart = null;
        leftPart = null;
        owner = null;
    }
}
