/*
 * Holds one parsed animation cell: up to five boxes and a bounds object, timing, scale, an
 * optional block of extra values, and the parts to draw. readFrame fills the fields in a fixed
 * stream order and must run before any getter or draw call. draw and drawParts pass one combined
 * scale to every part. The box methods copy a stored box into a static buffer shared by all
 * frames, optionally flip it, and move it to a position. setSprites stores a clip array shared by
 * all frames and starts this cell's clip.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.battle.effect.BattleStats;
import com.talrenia.hedgehog.sprite.FramePart;
import com.talrenia.platform.media.AnimationInstance;
import com.talrenia.engine.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimFrame
extends AnimationNode2
implements BattleStats {
    private AnimationFrame owner;
    private FramePart[] parts;
    /**
     * Each box is either its own StatBlock read from the stream or the shared StatBlock.EMPTY, so
     * the box methods copy before translating and never change the stored or shared object.
     */
    private StatBlock rectA, rectB, rectC, rectD, rectE;
    private FrameBounds matrix;
    private byte extraFlag;
    private byte flags;
    /**
     * Pools for the four random getters; they are assigned only when extraFlag is nonzero and stay
     * null otherwise.
     */
    private byte[] idsA, idsB, idsC, idsD;
    private short index, width, height, depth;
    private byte paletteIndex;
    private short frameTime, startTime;
    /**
     * -1 means no clip, and the value stays -1 when the extra block is absent.
     */
    private short spriteIndex = -1;
    private byte layer, mirror, alpha, visible;
    private int renderState, blendState;
    private byte mask;
    private short timer;
    private short delay;
    private short maxX, maxY, minX, minY;
    /**
     * Each box method always returns the same static buffer, so its result is overwritten by the
     * next call of that method on any frame and must be copied if kept.
     */
    private static StatBlock bufferA = new StatBlock();
    private static StatBlock bufferB = new StatBlock();
    private static StatBlock bufferC = new StatBlock();
    private static StatBlock bufferD = new StatBlock();
    private static StatBlock bufferE = new StatBlock();
    private static FrameBounds matrixBuffer = new FrameBounds();
    /**
     * Set by setSprites and shared by every frame rather than held per frame.
     */
    private static AnimationInstance[] animations;
    private float scaleX = 1.0f, scaleY = 1.0f;

    protected AnimFrame(AnimationFrame frame) {
        // -1 means no shader; both keep -1 unless readFrame reads the extra block.
        blendState = renderState = -1;
        timer = 0;
        owner = frame;
    }

    @Override
    public final void release() {
        owner = null;
        rectA = null;
        rectB = null;
        parts = null;
        rectD = null;
        rectE = null;
        rectC = null;
        matrix = null;
        idsA = null;
        idsB = null;
        idsC = null;
        idsD = null;
    }

    /**
     * Reads fields in the exact order the stream holds them, so any change here must match the
     * data files. It sets the bank first and returns this so the caller can construct and read in
     * one expression.
     */
    protected final AnimFrame readFrame(DataInputStream dataInputStream, AnimationBank bank) throws IOException {
        this.setBank(bank);
        // true means the box is absent and the shared empty box is used; false means four shorts
        // (x, y, width, height) follow. The same flag pattern repeats for rectB, the bounds
        // object, rectC, rectD and rectE, in that order.
        boolean bl = dataInputStream.readBoolean();
        if (!bl) {
            this.rectA = new StatBlock();
            this.rectA.x = dataInputStream.readShort();
            this.rectA.y = dataInputStream.readShort();
            this.rectA.width = dataInputStream.readShort();
            this.rectA.height = dataInputStream.readShort();
        } else {
            this.rectA = StatBlock.EMPTY;
        }
        boolean bl2 = dataInputStream.readBoolean();
        if (!bl2) {
            this.rectB = new StatBlock();
            this.rectB.x = dataInputStream.readShort();
            this.rectB.y = dataInputStream.readShort();
            this.rectB.width = dataInputStream.readShort();
            this.rectB.height = dataInputStream.readShort();
        } else {
            this.rectB = StatBlock.EMPTY;
        }
        boolean bl3 = dataInputStream.readBoolean();
        if (!bl3) {
            this.matrix = new FrameBounds();
            // FrameBounds reads its own layout, so the bytes consumed here depend on
            // FrameBounds.load.
            this.matrix.load(dataInputStream);
        } else {
            this.matrix = FrameBounds.DEFAULT;
        }
        boolean bl4 = dataInputStream.readBoolean();
        if (!bl4) {
            this.rectC = new StatBlock();
            this.rectC.x = dataInputStream.readShort();
            this.rectC.y = dataInputStream.readShort();
            this.rectC.width = dataInputStream.readShort();
            this.rectC.height = dataInputStream.readShort();
        } else {
            this.rectC = StatBlock.EMPTY;
        }
        boolean bl5 = dataInputStream.readBoolean();
        if (!bl5) {
            this.rectD = new StatBlock();
            this.rectD.x = dataInputStream.readShort();
            this.rectD.y = dataInputStream.readShort();
            this.rectD.width = dataInputStream.readShort();
            this.rectD.height = dataInputStream.readShort();
        } else {
            this.rectD = StatBlock.EMPTY;
        }
        boolean bl6 = dataInputStream.readBoolean();
        if (!bl6) {
            this.rectE = new StatBlock();
            this.rectE.x = dataInputStream.readShort();
            this.rectE.y = dataInputStream.readShort();
            this.rectE.width = dataInputStream.readShort();
            this.rectE.height = dataInputStream.readShort();
        } else {
            this.rectE = StatBlock.EMPTY;
        }
        this.timer = dataInputStream.readShort();
        this.delay = dataInputStream.readShort();
        // scales are stored as percentages
        this.scaleX = dataInputStream.readShort() / 100.0f;
        // For example a stored 150 gives 1.5, and a stored 0 gives 0, which makes every scaled
        // bound 0.
        this.scaleY = dataInputStream.readShort() / 100.0f;
        this.extraFlag = dataInputStream.readByte();
        // The extra block is present only when this byte is nonzero; skipping it leaves the ids
        // arrays null and spriteIndex, renderState and blendState at -1.
        if (this.extraFlag != 0) {
            this.flags = dataInputStream.readByte();
            this.idsA = AnimFrame.readByteArray(dataInputStream);
            this.idsB = AnimFrame.readByteArray(dataInputStream);
            this.idsC = AnimFrame.readByteArray(dataInputStream);
            this.idsD = AnimFrame.readByteArray(dataInputStream);
            this.index = dataInputStream.readShort();
            this.width = dataInputStream.readShort();
            this.height = dataInputStream.readShort();
            this.depth = dataInputStream.readShort();
            this.paletteIndex = dataInputStream.readByte();
            this.frameTime = dataInputStream.readShort();
            this.startTime = dataInputStream.readShort();
            // stored one-based, 0 means no sprite
            this.spriteIndex = (short)(dataInputStream.readShort() - 1);
            this.layer = dataInputStream.readByte();
            this.mirror = dataInputStream.readByte();
            this.alpha = dataInputStream.readByte();
            this.visible = dataInputStream.readByte();
            this.renderState = dataInputStream.readInt();
            this.blendState = dataInputStream.readInt();
            this.mask = dataInputStream.readByte();
        }
        // The bounds and parts follow whether or not the extra block was read.
        this.maxX = dataInputStream.readShort();
        this.maxY = dataInputStream.readShort();
        this.minX = dataInputStream.readShort();
        this.minY = dataInputStream.readShort();
        // A count of 0 gives an empty array, so drawParts draws nothing, and a negative count
        // throws NegativeArraySizeException.
        short s = dataInputStream.readShort();
        this.parts = new FramePart[s];
        int n = 0;
        while (n < s) {
            this.parts[n] = FramePart.read(dataInputStream);
            ++n;
        }
        return this;
    }

    /**
     * Reads a short length followed by that many bytes; a length of 0 gives an empty array.
     */
    private static byte[] readByteArray(DataInputStream dataInputStream) throws IOException {
        short s = dataInputStream.readShort();
        byte[] byArray = new byte[s];
        int n = 0;
        while (n < s) {
            byArray[n] = dataInputStream.readByte();
            ++n;
        }
        return byArray;
    }

    public final FramePart[] getParts() {
        return this.parts;
    }

    public final void draw(Canvas canvas, int x, int y, boolean flip, float scaleX, float scaleY) {
        // The shader is set only when extra data was read and names a state.
        if (this.extraFlag != 0 && this.renderState != -1) {
            canvas.setShader(this.renderState);
        }
        this.drawParts(canvas, x, y, flip, scaleX, scaleY);
        // renderState stays -1 unless the extra block was read, so this reset runs exactly when
        // the set above ran.
        if (this.renderState != -1) {
            canvas.setShader(-1);
        }
    }

    /**
     * Every part gets the same origin, flip flag and combined scale; the stored parts are not
     * changed.
     */
    public final void drawParts(Canvas canvas, int x, int y, boolean flip, float scaleX, float scaleY) {
        float f3;
        float f4;
        // When the outer scale is 1 the frame scale is used as is. Otherwise the two multiply, so
        // for example scaleX = 2 with this.scaleX = 0.5 gives 1.0.
        if (scaleX == 1.0f && scaleY == 1.0f) {
            f4 = this.scaleX;
            f3 = this.scaleY;
        } else {
            f4 = scaleX * this.scaleX;
            f3 = scaleY * this.scaleY;
        }
        int n3 = 0;
        while (n3 < this.parts.length) {
            this.parts[n3].draw(canvas, x, y, flip, f4, f3);
            ++n3;
        }
    }

    public final short getCellDelay() {
        return this.delay;
    }

    /**
     * Math.random() is in [0, 1), so multiplying by the length and truncating gives an index from
     * 0 to length - 1; for example length 4 and 0.8 give index 3. The array must be non-null and
     * non-empty. getDelay, getPower and getRadius pick from idsB, idsC and idsD the same way.
     */
    @Override
    public final short getSpeed() {
        int n = (int)(Math.random() * this.idsA.length);
        return (short)this.idsA[n];
    }

    @Override
    public final short getDelay() {
        int n = (int)(Math.random() * this.idsB.length);
        return (short)this.idsB[n];
    }

    @Override
    public final short getPower() {
        int n = (int)(Math.random() * this.idsC.length);
        return (short)this.idsC[n];
    }

    @Override
    public final short getRadius() {
        int n = (int)(Math.random() * this.idsD.length);
        return (short)this.idsD[n];
    }

    @Override
    public final short getDuration() {
        return this.index;
    }

    public final short getWidth() {
        return this.width;
    }

    @Override
    public final short getCost() {
        return this.height;
    }

    @Override
    public final short getRange() {
        return this.depth;
    }

    public final byte getPaletteIndex() {
        return this.paletteIndex;
    }

    public final short getFrameTime() {
        return this.frameTime;
    }

    public final short getStartTime() {
        return this.startTime;
    }

    public final short getSpriteIndex() {
        return this.spriteIndex;
    }

    @Override
    public final byte getTargetType() {
        // The same byte that decides whether the extra block was read is returned as the target
        // type.
        return this.extraFlag;
    }

    public final boolean hasExtra() {
        return this.extraFlag != 0;
    }

    public final byte getCommand() {
        return this.flags;
    }

    public final byte getLayer() {
        return this.layer;
    }

    public final byte getMirror() {
        return this.mirror;
    }

    public final byte getAlpha() {
        return this.alpha;
    }

    public final byte getVisible() {
        return this.visible;
    }

    public final int getRenderState() {
        return this.renderState;
    }

    @Override
    public final int getCount() {
        return this.blendState;
    }

    @Override
    public final byte getFlags() {
        return this.mask;
    }

    public final short getTimer() {
        return this.timer;
    }

    @Override
    public final StatBlock buildEffect(short s, short s2, short s3) {
        this.rectB.copyTo(bufferA);
        StatBlock statBlock = bufferA;
        // direction 3 flips the box to the other side
        if (s3 == 3) {
            statBlock.x -= statBlock.x + statBlock.getWidth();
        }
        // The move comes after the direction change, so the offset applies to the changed box.
        statBlock.translate(s, s2);
        return statBlock;
    }

    /**
     * rectA goes to bufferB. Each box has its own buffer, so results of different box methods can
     * be held at once.
     */
    public final StatBlock fillBufferB(short s, short s2, short s3) {
        this.rectA.copyTo(bufferB);
        StatBlock statBlock = bufferB;
        if (s3 == 3) {
            statBlock.x -= statBlock.x + statBlock.getWidth();
        }
        statBlock.translate(s, s2);
        return statBlock;
    }

    /**
     * rectC is written to bufferE, not bufferC.
     */
    public final StatBlock fillBufferC(short s, short s2, short s3) {
        this.rectC.copyTo(bufferE);
        StatBlock statBlock = bufferE;
        if (s3 == 3) {
            statBlock.x -= statBlock.x + statBlock.getWidth();
        }
        statBlock.translate(s, s2);
        return statBlock;
    }

    public final FrameBounds fillMatrix(short s, short s2, short s3) {
        this.matrix.copyTo(matrixBuffer);
        FrameBounds frameBounds = matrixBuffer;
        if (s3 == 3) {
            frameBounds.x -= frameBounds.x + frameBounds.getWidth();
        }
        frameBounds.translate(s, s2);
        return frameBounds;
    }

    /**
     * rectE is written to bufferD.
     */
    public final StatBlock fillBufferD(short s, short s2, short s3) {
        this.rectE.copyTo(bufferD);
        StatBlock statBlock = bufferD;
        if (s3 == 3) {
            statBlock.x -= statBlock.x + statBlock.getWidth();
        }
        statBlock.translate(s, s2);
        return statBlock;
    }

    /**
     * rectD is written to bufferC.
     */
    public final StatBlock fillBufferE(short s, short s2, short s3) {
        this.rectD.copyTo(bufferC);
        StatBlock statBlock = bufferC;
        if (s3 == 3) {
            statBlock.x -= statBlock.x + statBlock.getWidth();
        }
        statBlock.translate(s, s2);
        return statBlock;
    }

    /**
     * The minimums are returned unscaled, unlike the getScaled methods below.
     */
    public final short getMinX() {
        return this.minX;
    }

    public final short getMinY() {
        return this.minY;
    }

    public final short getScaledMaxX() {
        // The product is truncated toward zero, so maxX 40 with scale 1.5 gives 60, and -7 with
        // scale 0.5 gives -3.
        return (short)(int)(this.maxX * this.scaleX);
    }

    public final short getScaledMaxY() {
        return (short)(int)(this.maxY * this.scaleY);
    }

    public final short getScaledMinX() {
        return (short)(int)(this.minX * this.scaleX);
    }

    public final short getScaledMinY() {
        return (short)(int)(this.minY * this.scaleY);
    }

    /**
     * Replaces the static array for every frame, then starts this cell's clip when spriteIndex is
     * 0 or more; the array must be longer than spriteIndex.
     */
    public final void setSprites(AnimationInstance[] animationInstanceArray) {
        animations = animationInstanceArray;
        AnimationInstance animationInstance = this.spriteIndex < 0 ? null : animations[this.spriteIndex];
        if (animationInstance != null) {
            animationInstance.start();
        }
    }

}
