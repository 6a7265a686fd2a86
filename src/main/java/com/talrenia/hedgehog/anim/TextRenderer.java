/*
 * Draws a string or a number one glyph at a time. Each glyph's picture comes from the current cell
 * of the style's frame for that glyph, plus an extra frame when the style has more than 11 frames.
 * Callers set the content with setText, setNumber or setNumberWithOffset, may attach a frame set
 * that moves the drawing base, then call draw once per tick. Each draw lays the glyphs out either
 * left to right or flipped from last to first, then advances the cell cursors.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.animation.AnimFrame;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.hedgehog.data.motion.FrameSet;
import com.talrenia.hedgehog.module.particle.ParticleManager;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.sprite.SpriteSheet;
import com.talrenia.hedgehog.sprite.SpriteBank;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.lifecycle.AdListener2;

/*
 * Draws a text or a number glyph by glyph with the frames of an animation style.
 * The style's frame cells are advanced on every draw; isFinished() tells when the
 * animation has run once (or when the attached frame set has ended).
 */
public final class TextRenderer implements AdListener2 {
    private String text;

    /**
     * -32768 marks an unset origin; draw or setNumberWithOffset fills it once, and reset restores
     * the mark.
     */
    private short originX, originY;

    // When set, drawing starts from the recorded origin instead of the given position.
    private boolean hasOffset;

    /**
     * Integer.MAX_VALUE marks a base not yet taken; the first frame-set draw captures it from the
     * drawing position.
     */
    private int baseX, baseY;
    private short offsetX, offsetY;

    // The first is the current running cursor.
    // The latter is the cursor used to count delay frames.
    private short[] lineCursor, charCursor;

    private FrameSet frameSet;
    /**
     * Counts draws along the frame set and is cleared only by reset.
     */
    private int frameIndex;
    private AnimationNode style;
    /**
     * Index 0 shifts x (added when mirrored, subtracted otherwise) and index 1 shifts y.
     */
    private short[] offsets;

    private boolean finished;
    private boolean sequenceEnded;

    /**
     * Shared by all renderers; it is filled and drawn within a single non-reversed draw call, and
     * setText refuses texts of 128 characters or more so a text's glyphs fit.
     */
    private static AnimFrame[] glyphBuffer = new AnimFrame[128];
    private static int glyphCount;

    /**
     * Integer.MAX_VALUE means no number is set, which puts charToGlyphIndex in text mode.
     */
    private int number;
    /**
     * 0 latches the direction on the next draw, 2 and 3 always reverse, 4 never does, and other
     * values follow mirror on each draw.
     */
    private byte mode;

    private SpriteSheet[] images;
    private AnimationNode[] styleTable;

    /* Public Interface */

    public TextRenderer() {
        // reset sets the sentinels before the cursors are allocated and the bank tables fetched.
        reset();

        lineCursor = new short[2];
        charCursor = new short[2];
        mode = 0;
        frameIndex = 0;
        baseX = Integer.MAX_VALUE;
        baseY = Integer.MAX_VALUE;

        AnimationBank theAnimationBank = GameApi.getInstance().getGameDataAddin().getAnimationBank();
        images = theAnimationBank.getSprites();
        // Style ids passed to setText, setNumber and the style checks index this table.
        styleTable = theAnimationBank.getSequences();
    }

    /**
     * The number can be set only once; reset() clears it for another drawing cycle.
     */
    public final void setNumber(int number, short style) {
        if (this.number == Integer.MAX_VALUE) {
            this.number = number;
            // A negative number keeps its minus sign in the text, where charToGlyphIndex skips it.
            text = String.valueOf(this.number);
            this.style = getStyle(style);
        }
    }

    public final void setText(String text, short style) {
        // A rejected text leaves the previous text and style in place.
        if (text != null && text.length() >= glyphBuffer.length) {
            System.out.println("error:text is too long");
        } else {
            this.text = text;
            this.style = getStyle(style);
        }
    }

    public final void setNumberWithOffset(int number, short style, short leftX, short leftY) {
        setNumber(number, style);
        // Passing -32768 for both coordinates turns the fixed origin off.
        hasOffset = !((leftX == -32768) && (leftY == -32768));

        if (originX == -32768 && originY == -32768) {
            originX = leftX;
            originY = leftY;
        }
        // Clearing the base makes the next frame-set draw start again from the drawing position.
        baseY = Integer.MAX_VALUE;
        baseX = Integer.MAX_VALUE;
    }

    public final void setFrameSet(short id, short index) {
        // A negative id or index clears the frame set; frameIndex is not reset here.
        if (id >= 0 && index >= 0) {
            ParticleManager gameAddin = (ParticleManager) GameApi.getInstance().getAddin(8);
            frameSet = gameAddin.getFrameSets(id)[index];
        } else
            frameSet = null;
        sequenceEnded = false;
    }

    public final void setOffsets(short[] offset) {
        offsets = offset;
    }

    /**
     * Leaves cursors, hasOffset and the frame-set base untouched; resetCursor clears the cursors.
     */
    public final void reset() {
        frameSet = null;
        frameIndex = 0;
        offsets = null;
        originX = -32768;
        originY = -32768;
        text = null;
        number = Integer.MAX_VALUE;
        mode = 0;
        style = null;
        offsetX = 0;
        offsetY = 0;
    }

    public final void resetIfStyle(short styleId) {
        // Compares by reference with the table entry.
        if (styleTable[styleId] == style) {
            reset();
        }
    }

    public final boolean hasStyle(short style) {
        return this.style == styleTable[style];
    }

    public final boolean hasNumber() {
        return number != Integer.MAX_VALUE;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void draw(Canvas canvas, int x, int y, int align, boolean mirror, float scaleX, float scaleY) {
        // Both flags are cleared first, so isFinished only reports this draw.
        finished = false;
        sequenceEnded = false;

        // While the style or content is missing, nothing is drawn and no cursor moves.
        if (style == null || (number == Integer.MAX_VALUE && text == null))
            return;

        int number = Math.abs(this.number);

        if (offsets != null) {
            // E.g. offsets[0] of 6 moves x by +6 when mirrored and -6 otherwise. This happens
            // before the origin is captured, so the captured origin includes it.
            x += mirror ? offsets[0] : -offsets[0];
            y += offsets[1];
        }

        if (originX == -32768 && originY == -32768) {
            originX = (short) x;
            originY = (short) y;
        }

        if (hasOffset) {
            x = originX;
            y = originY;
        }

        int length = text.length();
        AnimationFrame[] specificStyle = style.getFrames();
        if (specificStyle.length == 0)
            return;

        AnimFrame currentGlyphFrame, nextGlyphFrame = null;
        AnimFrame[] currentGlyphFrames, nextGlyphFrames = null;
        currentGlyphFrames = specificStyle[0].getCells();
        // With more than 11 frames, the last frame is an extra frame with its own cursor, and a
        // cursor past its cells stops the draw.
        if (specificStyle.length > 11) {
            nextGlyphFrames = specificStyle[specificStyle.length - 1].getCells();
            if (lineCursor[0] >= nextGlyphFrames.length)
                return;
            nextGlyphFrame = nextGlyphFrames[lineCursor[0]];
        }

        short current = charCursor[0];
        // Early returns here and below leave the cell cursors unmoved, so the same cell is tried
        // again on the next draw.
        if (current >= currentGlyphFrames.length)
            return;

        currentGlyphFrame = currentGlyphFrames[current];

        SpriteBank.bind(images);

        boolean reverseLayout;
        // Mode 0 becomes 3 or 4 on the first draw, so later draws keep that direction whatever
        // mirror they pass.
        switch (mode) {
            case 0:
                mode = mirror ? (byte) 3 : (byte) 4;
                // falls through: the first draw uses the given mirror flag
            default:
                reverseLayout = mirror;
                break;
            case 2:
                reverseLayout = true;
                break;
            case 3:
                reverseLayout = true;
                break;
            case 4:
                reverseLayout = false;
                break;
        }

        // baseX and baseY is a updatable position. x, y is the final position to draw each glyph.
        if (frameSet != null) {
            if (baseX == Integer.MAX_VALUE && baseY == Integer.MAX_VALUE) {
                baseX = x;
                baseY = y;
            }

            short[] xOffsets = frameSet.getXOffsets();
            short[] yOffsets = frameSet.getYOffsets();
            // frameIndex is raised before use, so the offsets at index 0 are never applied. Once
            // it reaches the offset count, the draw ends with sequenceEnded set and nothing drawn.
            frameIndex++;
            if (frameIndex >= xOffsets.length) {
                sequenceEnded = true;
                return;
            }
            if (reverseLayout) {
                // Reversed layout moves x the other way.
                baseX -= xOffsets[frameIndex];
                baseY += yOffsets[frameIndex];
            } else {
                baseX += xOffsets[frameIndex];
                baseY += yOffsets[frameIndex];
            }

            x = baseX;
            y = baseY;
        }

        if (hasOffset) {
            // With a fixed origin the set offset is subtracted and offsets is applied a second
            // time.
            x -= offsetX;
            y -= offsetY;
            if (offsets != null) {
                x += mirror ? offsets[0] : -offsets[0];
                y += offsets[1];
            }
        }

        glyphCount = 0;
        if (reverseLayout) {
            int totalWidth = 0;
            // Accumulate all draw-able glyphs' widths.
            for (int i = 0; i < length; i++) {
                int glyph = charToGlyphIndex(text.charAt(i));
                if (glyph < 0)
                    continue;
                if (glyph >= specificStyle.length)
                    return;
                AnimFrame[] glyphFrames = specificStyle[glyph].getCells();
                if (current >= glyphFrames.length)
                    return;
                // getScaledMinX serves as each glyph's advance; unmapped characters add nothing.
                totalWidth += glyphFrames[current].getScaledMinX();
            }

            // Draw the extra frame first.
            if (specificStyle.length > 11) {
                nextGlyphFrame.draw(canvas, x, y, false, scaleX, scaleY);
                // The glyph start moves right by half the total width less half the average per
                // character, e.g. a total of 40 over 4 characters gives 20 - 5 = 15.
                x += (totalWidth >> 1) - (length > 0 ? totalWidth / length >> 1 : 0);
            }

            // Then glyph by glyph.
            for (int i = length - 1; i >= 0; i--) {
                // Glyphs are drawn here from last to first, each flipped.
                int glyph = charToGlyphIndex(text.charAt(i));
                if (glyph < 0)
                    continue;
                if (glyph >= specificStyle.length)
                    return;
                AnimFrame[] glyphFrames = specificStyle[glyph].getCells();
                if (current >= glyphFrames.length)
                    return;
                AnimFrame glyphFrame = glyphFrames[current];
                glyphFrame.draw(canvas, x, y, true, scaleX, scaleY);
                x -= glyphFrame.getScaledMinX();
            }
        } else {
            int totalWidth = 0, maxMinY = 0;
            // Only a number puts the extra frame at the front of the buffer.
            if (number != Integer.MAX_VALUE && specificStyle.length > 11) {
                glyphBuffer[glyphCount++] = nextGlyphFrame;
            }
            for (int i = 0; i < length; i++) {
                int glyph = charToGlyphIndex(text.charAt(i));
                int currentMaxMinY;
                if (glyph >= 0) {
                    if (glyph >= specificStyle.length)
                        return;
                    AnimFrame[] glyphFrames = specificStyle[glyph].getCells();
                    if (current >= glyphFrames.length)
                        return;
                    AnimFrame glyphFrame = glyphFrames[current];
                    totalWidth += glyphFrame.getScaledMinX();
                    // maxMinY keeps the largest getMinY among the glyphs and feeds the vertical
                    // alignment, e.g. 14 with bit 2 draws from y - 7.
                    currentMaxMinY = glyphFrame.getMinY();
                    maxMinY = maxMinY > currentMaxMinY ? maxMinY : currentMaxMinY;
                    glyphBuffer[glyphCount++] = glyphFrame;
                }
            }

            // Bit 2 centres vertically, bit 0x20 aligns to the bottom.
            int drawY;
            if ((align & 2) != 0) {
                drawY = y - (maxMinY >> 1);
            } else if ((align & 0x20) != 0) {
                drawY = y - maxMinY;
            } else {
                drawY = y;
            }
            // Bit 1 centres horizontally, bit 8 aligns to the right.
            if ((align & 1) != 0) {
                x -= totalWidth >> 1;
            } else if ((align & 8) != 0) {
                x -= totalWidth;
            }

            for (int i = 0; i < glyphCount; i++) {
                AnimFrame frame = glyphBuffer[i];

                frame.draw(canvas, x, drawY, false, scaleX, scaleY);
                // Styles with 12 to 25 frames do not advance x after the first buffered frame.
                // Instead x moves left by half the total width less half the average over the text
                // length, e.g. 40 over 4 characters gives 15.
                if (specificStyle.length <= 11 || i > 0 || specificStyle.length >= 26) {
                    x += frame.getScaledMinX();
                }
                if (specificStyle.length > 11 && specificStyle.length < 26) {
                    if (i == 0)
                        x -= (totalWidth >> 1) - (totalWidth / length >> 1);
                }
            }
        }

        if (nextGlyphFrame != null) {
            // Each cell is held for getCellDelay() + 1 draws; e.g. delay 2 shows it three times. The
            // extra frame stays on its last cell.
            if (lineCursor[1] < nextGlyphFrame.getCellDelay())
                lineCursor[1]++;
            else {
                lineCursor[1] = 0; // reset frame cursor as well.
                if (lineCursor[0] < nextGlyphFrames.length - 1)
                    lineCursor[0]++;
            }
        }
        if (charCursor[1] < currentGlyphFrame.getCellDelay())
            charCursor[1]++;
        else {
            charCursor[1] = 0;

            charCursor[0]++;
            // Once the last cell of frame 0 has shown for its delay, the cursor wraps and finished
            // is set, e.g. 4 cells with delay 0 finish on the fourth draw.
            if (charCursor[0] >= currentGlyphFrames.length) {
                charCursor[0] = 0;
                finished = true;
            }
        }
    }

    public final void setOffset(short offsetX, short offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void draw(Canvas canvas, int x, int y, boolean mirror) {
        // Align 17 has bit 1 set and bits 2 and 0x20 clear, so non-reversed text is centred
        // horizontally and drawn from y.
        draw(canvas, x, y, 17, mirror, 1.0f, 1.0f);
    }

    private int charToGlyphIndex(char c) {
        if (number != Integer.MAX_VALUE) {
            // Numbers map '0' to '9' onto frames 0 to 9, and text maps the 96 characters from
            // space onward, e.g. 'A' to 33. Anything else gives -1 and is skipped.
            int c2 = c - '0';
            if (c2 >= 0 && c2 < 10)
                return c2;
        } else {
            int c2 = c - ' ';
            if (c2 >= 0 && c2 < 96)
                return c2;
        }

        return -1;
    }

    private AnimationNode getStyle(short type) {
        return type != -1 ? styleTable[type] : null;
    }

    public final boolean isFinished() {
        // With a frame set, reaching the end of its offsets counts as finished; otherwise a full
        // pass of frame 0's cells does.
        return frameSet != null ? sequenceEnded : finished;
    }

    public final void resetCursor() {
        lineCursor[0] = 0;
        lineCursor[1] = 0;
        charCursor[0] = 0;
        charCursor[1] = 0;
    }

    @Override
    public final void release() {
        text = null;
        lineCursor = null;
        charCursor = null;
        images = null;
        styleTable = null;
    }
}
