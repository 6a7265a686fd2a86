/*
 * Implements the engine's Canvas drawing interface on top of libGDX, turning top-left, y-down
 * canvas coordinates into OpenGL's y-up space by subtracting them from screenHeight. Image
 * regions, lines, filled and outlined rectangles and text go through one SpriteBatch, with lines
 * and rectangles made by stretching a single loaded texture tinted with the current colour; arcs
 * go through the ShapeRenderer, which first ends the batch. Line, rectangle and text draws, and
 * unrotated image draws while a clip is set, pass through clipToRect, which trims the source
 * rectangle and moves the draw point into shared fields that the draw then reads. Rotated images
 * and partly clipped lines and text are cut by the GL scissor instead. The begun and drawPending
 * flags track whether the batch is open or was closed for shape drawing, while translation, clip,
 * colour, alpha and shader persist between calls until changed.
 */
package com.talrenia.sheep.canvas;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.MathUtils;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.Font;
import com.talrenia.engine.graphics.Paint;
import com.talrenia.canvas.image.ImageResource;
import com.talrenia.sheep.gfx.shader.ShaderLoader;

public final class CanvasRenderer implements Canvas {

    /**
     * Shared by every instance and read from Gdx.graphics when the class is first initialised, so
     * libGDX must be running by then; setScreenSize overwrites them, and the y flips (screenHeight
     * - y) and the full-screen test in drawRegion depend on them.
     */
    public static int screenWidth = Gdx.graphics.getWidth(), screenHeight = Gdx.graphics.getHeight();
    /**
     * Factors from canvas units to framebuffer pixels, read only by applyScissor; the scaleX and
     * scaleY parameters of drawRegion and clipToRect shadow these names and are unrelated values.
     */
    private static double scaleX = 1, scaleY = 1;

    /**
     * Static, so a new scale reaches every instance; it takes effect the next time applyScissor
     * runs.
     */
    public static void setScale(double scaleX, double scaleY) {
        CanvasRenderer.scaleX = scaleX;
        CanvasRenderer.scaleY = scaleY;
    }
    /**
     * color is ARGB and drives the ShapeRenderer, the font and the texture-based line and
     * rectangle fills; secondaryColor is ARGB and is the tint of both batches, so it colours image
     * regions.
     */
    private int color, secondaryColor;
    /**
     * Filled by loadShaders; setShader indexes it with 0 or 1.
     */
    private ShaderProgram[] shaders;
    /**
     * Last index given to setShader; starting at -1 makes a first setShader(-1) do nothing.
     */
    private int shaderIndex;
    /**
     * Stretched over the area of drawLine, fillRect and drawRect and tinted through the batch
     * colour.
     */
    private Texture texture;
    /**
     * Mirrors whether spriteBatch is between begin and end, so begin and end may be called
     * repeatedly.
     */
    private boolean begun;
    /**
     * Set by drawArc after it ends the batch for the ShapeRenderer; the next batch draw sees it,
     * reopens the batch and clears it, and resetClip skips its end/begin restart while it is set.
     */
    private boolean drawPending;
    private ShapeRenderer shapeRenderer;
    private SpriteBatch spriteBatch;
    private com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch lineRenderer;
    private GdxFont defaultFont;
    private GdxFont currentFont;
    private Rect clipRect = new Rect(), bounds = new Rect();
    /**
     * Set whenever a draw applies the scissor; resetClip then flushes both batches before it
     * changes the scissor box.
     */
    private boolean scissorDirty;
    /**
     * Canvas-wide opacity 0..255 multiplied into every colour's alpha byte, giving a GL alpha of
     * aa * alpha / 65025; alpha byte 255 with alpha 128 gives about 0.502.
     */
    private int alpha = 255;
    /**
     * Accumulated translation added to draw positions and to the arguments of clipRect.
     */
    private int offsetX = 0, offsetY = 0;

    /**
     * Both colours start as white; with every channel 0xff the packing order of toIntBits makes no
     * difference, and the int reads as opaque white in this class's ARGB layout. setColor runs
     * before any font exists, which its null check allows. The fill texture is linearly filtered
     * so it stays smooth when stretched.
     */
    public CanvasRenderer() {
        shaderIndex = -1;
        scissorDirty = false;
        shaders = null;
        begun = false;
        drawPending = false;
        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        lineRenderer = new com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch();
        int colorAux = Color.WHITE.toIntBits();
        setColor(colorAux);
        setSecondaryColor(colorAux);
        texture = new Texture(Gdx.files.internal(AssetLoader.appendSegmentThirteen(new StringBuilder()).toString()));
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    /**
     * Must run before setShader is given 0 or 1, since shaders stays null until then; the array
     * length matches the 0..1 range setShader accepts.
     */
    public void loadShaders() {
        shaders = new ShaderProgram[2];
        shaders[0] = ShaderLoader.load("grayscale", "grayscale");
        shaders[1] = ShaderLoader.load("brightness", "brightness");
    }

    /**
     * These return the live objects this canvas draws with, so drawing on them directly shares its
     * batch state, tint and shader.
     */
    public SpriteBatch getSpriteBatch() {
        return spriteBatch;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch getLineRenderer() {
        return lineRenderer;
    }

    @Override
    public void begin() {
        if (!begun) {
            spriteBatch.begin();
            begun = true;
        }
    }

    @Override
    public void end() {
        if (begun) {
            spriteBatch.end();
            begun = false;
        }
    }

    /**
     * Any index outside 0..1, for example -1, removes the custom shader from both batches;
     * repeating the current index does nothing.
     */
    @Override
    public void setShader(int i) {
        if (shaderIndex != i) {
            if (i >= 0 && i < 2) {
                spriteBatch.setShader(shaders[i]);
                lineRenderer.setShader(shaders[i]);
            } else {
                spriteBatch.setShader((ShaderProgram) null);
                lineRenderer.setShader(null);
            }
            shaderIndex = i;
        }
    }

    /**
     * Releases the GL objects and nulls them; a second call finds them null and skips them. The
     * draw methods dereference these fields, so none may run afterwards.
     */
    @Override
    public void dispose() {
        clipRect = null;
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
        if (lineRenderer != null) {
            lineRenderer.dispose();
            lineRenderer = null;
        }
        if (shaders != null) {
            for (ShaderProgram shader : shaders) {
                if (shader != null) {
                    shader.dispose();
                }
            }
            shaders = null;
        }
    }

    /**
     * Writes the static screen size, so all instances see it, and resets both clip and bounds to
     * the full screen at the origin; drawRegion treats a clip equal to this as no clip.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = width;
        clipRect.bottom = height;
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
    }

    @Override
    public int getTranslateX() {
        return offsetX;
    }

    @Override
    public int getTranslateY() {
        return offsetY;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public Font getDefaultFont() {
        return defaultFont;
    }

    /**
     * Loads every font described by metadata and makes the default one current; its colour is set
     * only at the next setColor or setAlpha.
     */
    public void setFont(String metadata) {
        GdxFont.loadAll(metadata);
        defaultFont = (GdxFont) GdxFont.getDefault();
        currentFont = defaultFont;
    }
    /**
     * Maps the rotate argument of drawRegion (0..7) to the mode used by its switch and by
     * clipToRect; any other rotate value indexes outside the array and throws.
     */
    private final static int rotationMap[] = {
        0, 6, 3, 5, 2, 1, 7, 4
    };
    /**
     * Static scratch storage for drawArc, shared by all instances; its 361 rows are why drawArc
     * caps nSegments at 361.
     */
    private static float circleVertices[][] = new float[361][2];
    /**
     * Output of clipToRect and input of the next draw: where to draw in translated canvas
     * coordinates, and which source rectangle survives clipping. Line and text draws also compare
     * them with their untrimmed box to learn whether trimming happened.
     */
    private float drawX, drawY;
    private int regionX, regionY;
    private int regionWidth, regionHeight;

    /**
     * Draws a width x height piece of the region's texture starting at texel (realX, realY),
     * placed at (xx, yy) plus translation. The parameters named scaleX and scaleY reach the batch
     * in its origin slots and px and py in its scale slots, matching the scale factors clipToRect
     * receives. The region is cast to RefCountedTexture, and a null texture from it draws nothing.
     */
    @Override
    public void drawRegion(ImageResource region, float xx, float yy, int realX, int realY, int width, int height, int rotate, float px, float py, float angle, float scaleX, float scaleY, byte flags) {
        Texture texture2 = ((RefCountedTexture) region).getTexture();
        if (texture2 == null) {
            return;
        } else {
            int mode = rotationMap[rotate];

            // Negative source corners are pulled to 0 and the size is cut at the region's edge; a
            // 64-wide region with realX 50 and width 20 gives extraX 6, leaving width 14.
            if (realX < 0) realX = 0;
            if (realY < 0) realY = 0;

            int extraX = (realX + width) - region.getWidth();
            if (extraX > 0) width -= extraX;

            int extraY = (realY + height) - region.getHeight();
            if (extraY > 0) height -= extraY;

            float fx = xx + offsetX;
            float fy = yy + offsetY;

            // True when the clip is the whole screen as setScreenSize leaves it, in which case
            // neither trimming nor scissoring is needed.
            boolean nonClip = clipRect.left == 0 && clipRect.top == 0 && clipRect.width() == screenWidth && clipRect.height() == screenHeight;

            // Unrotated draws under a clip are trimmed geometrically and skipped when fully
            // outside; rotated ones can't be trimmed that way, so their area is stored as given
            // and the GL scissor cuts them. With no clip, the area is stored untouched as well.
            if (angle == 0 && !nonClip) {
                if (clipToRect(fx, fy, realX, realY, width, height, clipRect, mode, px, py)) {
                    return;
                }
            } else {
                drawX = fx;
                drawY = fy;
                regionX = realX;
                regionY = realY;
                regionWidth = width;
                regionHeight = height;
                if (!nonClip) {
                    applyScissor();
                    scissorDirty = true;
                }
            }

            // Read back from the fields because clipToRect may have moved the draw point and
            // shrunk the source rectangle.
            int originX = this.regionX;
            int originY = this.regionY;
            int origW = this.regionWidth;
            int origH = this.regionHeight;
            float x = this.drawX;
            float y = this.drawY;

            float rotation = 0;
            boolean flipX = false;
            boolean flipY = false;

            // flags is an alpha byte for this draw, with -1 meaning none, multiplied by the canvas
            // alpha; with flags -1 and alpha 128, flags & 0xff is 255 and the result is 255 * 128
            // / 65025, about 0.502. Only the batch colour's alpha is swapped in, and it is
            // restored after the draw.
            boolean tint = flags != -1 || this.alpha != 255;
            float oldMix = 0;
            Color oldColor = null;
            if (tint) {
                realX = flags & 0xff;
                realY = alpha;
                oldColor = spriteBatch.getColor();
                oldMix = oldColor.a;
                oldColor.a = (realX) * (realY / (255f * 255));
                spriteBatch.setColor(oldColor);
            }

            // Each mode picks a base rotation and flips and shifts the anchor point; angle is
            // negated because the batch turns counter-clockwise with y up. In mode 0 with px and
            // py 1, x is unchanged and y grows by origH, so yy 100, origH 20 and screenHeight 480
            // give batch y 360, covering canvas rows 100 to 120.
            switch (mode) {
                case 0:
                    rotation = -angle;
                    x = x - scaleX * (1 - px);
                    y = y + (origH * py + scaleY * (1 - py));
                    break;
                case 1:
                    rotation = 180 - angle;
                    flipX = true;
                    x = x - scaleX * (1 - px);
                    y = y + (origH * py + scaleY * (1 - py));
                    break;
                case 2:
                    rotation = -angle;
                    flipX = true;
                    x = x - scaleX * (1 - px);
                    y = y + (origH * py + scaleY * (1 - py));
                    break;
                case 3:
                    rotation = 180 - angle;
                    x = x - scaleX * (1 - px);
                    y = y + (origH * py + scaleY * (1 - py));
                    break;
                // Modes 4 to 7 add a 90 or 270 degree turn, which makes the footprint origH wide
                // and origW tall, as clipToRect assumes for these modes.
                case 4:
                    rotation = 90 - angle;
                    flipX = true;
                    x = x - (scaleX - scaleY * py);
                    y = y + (scaleX * px + scaleY);
                    break;
                case 5:
                    rotation = 90 - angle;
                    flipX = true;
                    flipY = true;
                    x = x - (scaleX - scaleY * py);
                    y = y + (scaleX * px + scaleY);
                    break;
                case 6:
                    rotation = 270 - angle;
                    flipX = true;
                    flipY = true;
                    x = x - (scaleX - scaleY * py);
                    y = y + (scaleX * px + scaleY);
                    break;
                case 7:
                    rotation = 270 - angle;
                    flipX = true;
                    x = x - (scaleX - scaleY * py);
                    y = y + (scaleX * px + scaleY);
                    break;
            }

            // drawArc closed the batch for the ShapeRenderer, so it is reopened here; clearing
            // drawPending afterwards tells later calls the batch is open again.
            if (drawPending) {
                begin();
            }
            // y is flipped here; the drawn size is the source size origW x origH, and the batch's
            // scale slots (px, py) enlarge or shrink it.
            spriteBatch.draw(texture2, x, screenHeight - y, scaleX, scaleY, origW, origH, px, py, rotation, originX, originY, origW, origH, flipX, flipY);
            drawPending = false;

            if (tint) {
                oldColor.a = oldMix;
                spriteBatch.setColor(oldColor);
            }
        }
    }

    @Override
    public int getClipX() {
        return clipRect.left;
    }

    @Override
    public int getClipY() {
        return clipRect.top;
    }

    @Override
    public int getClipWidth() {
        return clipRect.width();
    }

    @Override
    public int getClipHeight() {
        return clipRect.height();
    }

    /**
     * Bounds are the rectangle resetClip restores; setBounds stores them as given, with no
     * translation added.
     */
    @Override
    public int getBoundsX() {
        return bounds.left;
    }

    @Override
    public int getBoundsY() {
        return bounds.top;
    }

    @Override
    public int getBoundsWidth() {
        return bounds.width();
    }

    @Override
    public int getBoundsHeight() {
        return bounds.height();
    }

    /**
     * Translations accumulate, so undoing one takes a call with negated values; a clip already set
     * is stored in screen coordinates and does not move.
     */
    @Override
    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    /**
     * The new clip is shifted by the current translation; resetClip returns to bounds, the full
     * screen that setScreenSize leaves, so clips may nest.
     */
    @Override
    public void clipRect(int x, int y, int width, int height) {
        setClip(offsetX + x, offsetY + y, width, height);
    }

    /**
     * Sets the clip as the getClip accessors give it, in screen coordinates, so a clip read
     * before is restored as it was.
     */
    @Override
    public void setClip(int x, int y, int width, int height) {
        clipRect.left = x;
        clipRect.top = y;
        // right and bottom are exclusive, so getClipWidth and getClipHeight return the width and
        // height given here; the new clip is not intersected with the old one or with bounds.
        clipRect.right = clipRect.left + width;
        clipRect.bottom = clipRect.top + height;
    }

    /**
     * Only sets the rectangle resetClip restores; the current clip and scissor stay as they are
     * until then.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + width;
        bounds.bottom = y + height;
    }

    /**
     * Draws made under a scissor are flushed first so they render with the old box before it
     * widens. Afterwards the batch is ended and begun again unless drawArc left it closed, so
     * resetClip also opens a batch that was closed before.
     */
    @Override
    public void resetClip() {
        clipRect.left = bounds.left;
        clipRect.top = bounds.top;
        clipRect.right = bounds.right;
        clipRect.bottom = bounds.bottom;
        if (scissorDirty) {
            spriteBatch.flush();
            lineRenderer.flush();
            scissorDirty = false;
        }
        applyScissor();
        if (!drawPending) {
            end();
            begin();
        }
    }

    /**
     * Draws still held in the batches are rendered now, under the scissor they were made with.
     */
    @Override
    public void flush() {
        spriteBatch.flush();
        lineRenderer.flush();
    }

    /**
     * Fills the screen (inside the scissor) with an ARGB colour. Batched draws are rendered first,
     * so the clear covers them.
     */
    @Override
    public void clear(int color) {
        flush();
        // Channels come from ARGB; & 0xff drops the sign bits that >> copies in, so 0x80FF0000
        // gives red 1, green 0, blue 0 and alpha 128/255.
        Gdx.gl.glClearColor((color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color & 0xff) / 255f,
                (color >> 24 & 0xff) / 255f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Converts the top-down clip to GL's bottom-left origin and multiplies by the static scale,
     * truncating to int. With screenHeight 480, a clip from top 100 to bottom 200 and scaleY 2,
     * the box starts at y (480 - 200) * 2 = 560 and is 200 high.
     */
    private void applyScissor() {
        int width = clipRect.right - clipRect.left;
        int height = clipRect.bottom - clipRect.top;
        int x = (int) (clipRect.left * scaleX);
        int y = (int) ((screenHeight - clipRect.bottom) * scaleY);
        int sWidth = (int) (width * scaleX);
        int sHeight = (int) (height * scaleY);
        Gdx.gl.glScissor(x, y, sWidth, sHeight);
    }

    /**
     * The font must be a GdxFont; its colour is set only at the next setColor or setAlpha.
     */
    @Override
    public void setFont(Font font) {
        currentFont = (GdxFont) font;
    }

    /**
     * Paint here carries only the font; colour and alpha are not part of it, so setPaint restores
     * only the font.
     */
    @Override
    public Paint getPaint() {
        return new Paint(currentFont);
    }

    @Override
    public void setPaint(Paint paint) {
        setFont(paint.font);
    }

    /**
     * Colour goes to the ShapeRenderer and font only; the batch tint is secondaryColor, which line
     * and rectangle fills swap this colour into for one draw. 0x80FFFFFF at canvas alpha 255 gives
     * 128 * 255 / 65025, about 0.502.
     */
    @Override
    public void setColor(int color) {
        this.color = color;
        int aa = color >> 24 & 0xff, rr = color >> 16 & 0xff, gg = color >> 8 & 0xff, bb = color & 0xff;
        float alpha2 = aa * (alpha / (255f * 255));
        float red = rr / 255f;
        float green = gg / 255f;
        float blue = bb / 255f;
        shapeRenderer.setColor(red, green, blue, alpha2);

        if (currentFont != null) {
            currentFont.getFont().setColor(red, green, blue, alpha2);
        }
    }

    /**
     * Reapplies both colour paths with the new multiplier, color to the ShapeRenderer and font and
     * secondaryColor to both batches; an unchanged value returns at once.
     */
    @Override
    public void setAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            float aux = this.alpha / (255f * 255);
            int aa = color >> 24 & 0xff, rr = color >> 16 & 0xff, gg = color >> 8 & 0xff, bb = color & 0xff;
            float alpha2 = aa * aux;
            float red = rr / 255f;
            float green = gg / 255f;
            float blue = bb / 255f;
            shapeRenderer.setColor(red, green, blue, alpha2);

            if (currentFont != null) {
                currentFont.getFont().setColor(red, green, blue, alpha2);
            }

            aa = secondaryColor >> 24 & 0xff;
            rr = secondaryColor >> 16 & 0xff;
            gg = secondaryColor >> 8 & 0xff;
            bb = secondaryColor & 0xff;
            alpha2 = aa * aux;
            red = rr / 255f;
            green = gg / 255f;
            blue = bb / 255f;
            spriteBatch.setColor(red, green, blue, alpha2);
            lineRenderer.setColor(red, green, blue, alpha2);
        }
    }

    /**
     * Places the argument in the alpha byte of color with zero RGB, since Java adds 24 + 0 + 0 + 0
     * before shifting, so shapes and text turn black at that opacity; the argument acts as an
     * alpha byte, and 255 at canvas alpha 255 gives 255 * 255 / 65025 = 1.
     */
    @Override
    public void setColorAlpha(int color) {
        this.color = color << 24 + 0 + 0 + 0;
        float alpha = color;
        alpha = this.alpha / (255f * 255) * alpha;
        shapeRenderer.setColor(0, 0, 0, alpha);

        if (currentFont != null) {
            currentFont.getFont().setColor(0, 0, 0, alpha);
        }
    }

    /**
     * Does nothing when the colour is already set, so saving and restoring around line and
     * rectangle fills makes no batch update when both colours match.
     */
    @Override
    public void setSecondaryColor(int color) {
        if (secondaryColor != color) {
            int aa = color >> 24 & 0xff, rr = color >> 16 & 0xff, gg = color >> 8 & 0xff, bb = color & 0xff;
            float alpha = aa * (this.alpha / (255f * 255));
            float red = rr / 255f;
            float green = gg / 255f;
            float blue = bb / 255f;
            secondaryColor = color;
            spriteBatch.setColor(red, green, blue, alpha);
            lineRenderer.setColor(red, green, blue, alpha);
        }
    }

    /**
     * Draws a thick line by stretching one texel of the fill texture into a length x thickness
     * strip rotated about its start. The line's bounding box goes through clipToRect to reject
     * lines fully outside the clip and to notice partial overlap, which the scissor then cuts.
     */
    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int thickness) {
        int alpha = color >> 24 & 0xff;
        if (alpha == 0 || thickness == 0 || texture == null) return;
        // Blending is switched on only for translucent colours and switched off again on each exit
        // after this point.
        if (alpha < 255) Gdx.gl.glEnable(GL20.GL_BLEND);

        int x = offsetX + Math.min(x1, x2);
        int y = offsetY + Math.min(y1, y2);
        int width = Math.abs(x1 - x2);
        int height = Math.abs(y1 - y2);

        if (clipToRect(x, y, 0, 0, width, height, clipRect, 0, 1, 1)) {
            if (alpha < 255) Gdx.gl.glDisable(GL20.GL_BLEND);
            return;
        }

        if (drawPending) {
            begin();
        }

        // clipToRect stored the box and shrank it only where it crosses a clip edge, so any
        // difference from the untrimmed box means the line needs the scissor.
        boolean scissor = x != drawX || y != drawY
                || regionWidth != width || regionHeight != height;

        if (scissor) {
            applyScissor();
            scissorDirty = true;
        }

        int auxColor = this.secondaryColor;
        setSecondaryColor(color);

        // 57.29577951308232 converts radians to degrees, and the sign flip turns canvas y-down
        // into the batch's rotation; from (0,0) to (30,40) the box is 30 by 40, the length 50 and
        // the angle -53.13 degrees.
        float angle = (float) (-Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232);
        float length = (float) Math.pow(width * width + height * height, 0.5);
        // The strip starts at (x1, y1) rather than the box corner and turns about its own origin
        // (0, 0), so it ends at (x2, y2).
        spriteBatch.draw(texture, offsetX + x1, screenHeight - offsetY - y1, 0, 0, length, thickness, 1, 1, angle, 0, 0, 1, 1, false, false);
        setSecondaryColor(auxColor);
        drawPending = false;

        if (alpha < 255) {
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Draws the fill texture stretched over the trimmed area left in drawX, drawY, regionWidth and
     * regionHeight, tinted with color; with a clip from x 10, a 50-wide rectangle at x 0 has
     * excessLeft 10 and is drawn from 10 with width 40.
     */
    @Override
    public void fillRect(int x, int y, int width, int height) {
        int alpha = color >> 24 & 0xff;
        if (alpha == 0 || width == 0 || height == 0 || texture == null)
            return;
        if (clipToRect(offsetX + x, offsetY + y, 0, 0, width, height, clipRect, 0, 1, 1)) {
            return;
        } else if (alpha < 255) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
        }

        if (drawPending) {
            begin();
        }

        int auxColor = this.secondaryColor;
        setSecondaryColor(color);
        // GL y of the bottom edge: the rectangle covers canvas rows drawY to drawY + regionHeight.
        spriteBatch.draw(texture, drawX, screenHeight - regionHeight - drawY, regionWidth, regionHeight);
        setSecondaryColor(auxColor);
        drawPending = false;

        if (alpha < 255) Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Builds the outline from one-pixel strips around the trimmed area, so a rectangle overhanging
     * the clip shows an edge along the clip border instead of its own.
     */
    @Override
    public void drawRect(int x, int y, int width, int height) {
        int alpha = color >> 24 & 0xff;
        if (alpha == 0 || width == 0 || height == 0 || texture == null)
            return;
        if (clipToRect(offsetX + x, offsetY + y, 0, 0, width, height, clipRect, 0, 1, 1)) {
            return;
        } else if (alpha < 255) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
        }

        if (drawPending) {
            begin();
        }

        int auxColor = this.secondaryColor;
        setSecondaryColor(color);
        // This strip is the bottom row on screen, the next the top row, then the left and right
        // columns.
        spriteBatch.draw(texture, drawX, screenHeight - regionHeight - drawY, regionWidth, 1);
        spriteBatch.draw(texture, drawX, screenHeight - drawY - 1, regionWidth, 1);
        spriteBatch.draw(texture, drawX, screenHeight - regionHeight - drawY, 1, regionHeight);
        spriteBatch.draw(texture, drawX + regionWidth - 1, screenHeight - regionHeight - drawY, 1, regionHeight);
        setSecondaryColor(auxColor);
        drawPending = false;

        if (alpha < 255) Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Fills a fan from the centre through points one degree apart starting at initialAngle, using
     * the ShapeRenderer, which is why the batch is ended first and drawPending makes the next
     * batch draw reopen it.
     */
    @Override
    public void drawArc(int x, int y, int radius, int initialAngle, int nSegments, boolean clockwise) {
        if (nSegments < 0) return;
        // 361 points make 360 one-degree triangles, a full circle.
        if (nSegments > 361) nSegments = 361;

        int alpha = color >> 24 & 0xff;
        if (alpha == 0 || radius == 0) return;

        x = offsetX + x;
        y = offsetY + y;
        // The centre is in GL y-up, so growing angles turn counter-clockwise on screen; the
        // clockwise branch steps the angle down instead.
        y = screenHeight - y;

        float angle, cx, cy;

        // Only the first arc after a batch draw ends the batch; later arcs find drawPending set
        // and skip this.
        if (!drawPending) {
            end();
            drawPending = true;
        }

        if (alpha < 255) Gdx.gl.glEnable(GL20.GL_BLEND);

        for (int i = 0; i < nSegments; i++) {
            angle = clockwise ? initialAngle - i + 360 : initialAngle + i;
            cx = x + radius * MathUtils.cosDeg(angle);
            cy = y + radius * MathUtils.sinDeg(angle);
            circleVertices[i][0] = cx;
            circleVertices[i][1] = cy;
        }

        shapeRenderer.begin(ShapeType.Filled);
        // n points give n - 1 triangles, so 91 segments from angle 0 fill a quarter circle and
        // nSegments 0 or 1 draws nothing.
        for (int i = 0; i < nSegments - 1; i++)
            shapeRenderer.triangle(x, y, circleVertices[i][0], circleVertices[i][1],
                    circleVertices[i + 1][0], circleVertices[i + 1][1]);
        shapeRenderer.end();

        if (alpha < 255) Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * The outline is four copies shifted one pixel left, right, up and down in outlineColor,
     * skipped when its alpha is 0, with the text in fillColor drawn last on top. Size is measured
     * once for all five, and color stays at fillColor afterwards.
     */
    @Override
    public void drawOutlinedText(String s, int x, int y, int anchor, int outlineColor, int fillColor) {
        if (currentFont == null || currentFont.getFont() == null) return;

        int w = currentFont.measureWidth(s);
        int h = currentFont.getLineHeight();

        int alpha = outlineColor >> 24 & 0xff;
        if (alpha != 0) {
            setColor(outlineColor);
            drawTextAligned(s, x - 1, y, w, h, anchor);
            drawTextAligned(s, x + 1, y, w, h, anchor);
            drawTextAligned(s, x, y - 1, w, h, anchor);
            drawTextAligned(s, x, y + 1, w, h, anchor);
        }
        setColor(fillColor);
        drawTextAligned(s, x, y, w, h, anchor);
    }

    /**
     * Anchor bits: 2 centres vertically and 0x20 moves the box up by its height, 1 centres
     * horizontally and 8 moves it left by its width; the first of each pair wins when both are
     * set. With w 60 and anchor 1, x moves left by 30. The box is then clip-tested and scissored
     * like a line.
     */
    private void drawTextAligned(String s, int x, int y, int w, int h, int anchor) {
        int alpha = color >> 24 & 0xff;
        if (alpha == 0 || currentFont == null || currentFont.getFont() == null) return;

        x = offsetX + x;
        y = offsetY + y;

        if ((anchor & 2) != 0)
            y -= (h >> 1);
        else if ((anchor & 0x20) != 0)
            y -= h;
        if ((anchor & 1) != 0)
            x -= (w >> 1);
        else if ((anchor & 8) != 0)
            x -= w;

        if (clipToRect(x, y, 0, 0, w, h, clipRect, 0, 1, 1)) {
            return;
        }

        if (drawPending) {
            begin();
        }

        if (x != drawX || y != drawY || regionWidth != w || regionHeight != h) {
            applyScissor();
            scissorDirty = true;
        }

        // The box's top edge is flipped to GL y for the font's draw position.
        currentFont.getFont().draw(spriteBatch, s, x, screenHeight - y);
        drawPending = false;
    }

    /**
     * maxwidth stands in for the text width when anchoring and clipping, so centring is relative
     * to it; the text isn't measured or wrapped.
     */
    @Override
    public void drawTextAt(String s, int x, int y, int maxwidth, int anchor) {
        drawTextAligned(s, x, y, maxwidth, currentFont.getLineHeight(), anchor);
    }

    /**
     * Measures the string so anchoring uses its real width.
     */
    @Override
    public void drawText(String s, int x, int y, int anchor) {
        drawTextAligned(s, x, y, currentFont.measureWidth(s), currentFont.getLineHeight(), anchor);
    }

    /**
     * Draws the text once in the current colour, wrapped by the font at maxwidth; the maxwidth x
     * maxheight box is used for the clip test and scissor, and style picks the alignment.
     */
    @Override
    public void drawTextOutline(String text, int x, int y, int maxwidth, int maxheight, int style) {
        int alpha = color >> 24 & 0xff;
        if (alpha == 0 || currentFont == null || currentFont.getFont() == null) return;

        x = x + offsetX;
        y = y + offsetY;

        if (clipToRect(x, y, 0, 0, maxwidth, maxheight, clipRect, 0, 1, 1)) {
            return;
        }

        if (drawPending) {
            begin();
        }

        if (x != drawX || y != drawY || regionWidth != maxwidth || regionHeight != maxheight) {
            applyScissor();
            scissorDirty = true;
        }

        // alignment flags handed to the font's draw call
        int alignment = 10;
        // In libGDX's Align bits centre is 1, top 2, left 8 and right 16, and the font aligns
        // lines by the horizontal ones, so 10 is left, 1 centred and 18 right; any other style
        // keeps 10.
        switch (style) {
            case 4096:
                alignment = 1;
                break;
            case 8192:
                alignment = 18;
                break;
        }
        // The final true turns on wrapping at maxwidth.
        currentFont.getFont().draw(spriteBatch, text, x, screenHeight - y, maxwidth, alignment, true);
        drawPending = false;
    }

    // Stores the draw area and trims it to the clip rectangle; returns true when it lies fully outside.
    private boolean clipToRect(float x, float y, int sx, int sy,
                               int swidth, int sheight, Rect clip, int transform, float scaleX, float scaleY) {
        // The fields start as the untrimmed area and are edited in place below; callers comparing
        // them with their own box learn whether trimming happened.
        drawX = x;
        drawY = y;
        regionX = sx;
        regionY = sy;
        regionWidth = swidth;
        regionHeight = sheight;

        // Footprint on screen after scaling; for transforms 4 to 7 it is scaledHeight wide and
        // scaledWidth tall.
        int scaledWidth = swidth;
        int scaledHeight = sheight;
        if (scaleX != 1) {
            scaledWidth = (int) (swidth * scaleX);
        }
        if (scaleY != 1) {
            scaledHeight = (int) (sheight * scaleY);
        }

        int clipX = clip.left;
        int clipY = clip.top;
        int clipX2 = clip.right;
        int clipY2 = clip.bottom;
        // The excess values are overhangs of the unscaled size past each clip edge and the over
        // values use the scaled size; the Rotated variants swap width and height for turned
        // transforms, and a positive value means that side sticks out.
        float excessLeft = clipX - x;
        float excessRight = swidth + x - clipX2;
        float excessRightRotated = sheight + x - clipX2;
        float excessTop = clipY - y;
        float excessBottom = sheight + y - clipY2;
        float excessBottomRotated = swidth + y - clipY2;
        // overhangs measured with the scaled size
        float overRight = scaledWidth + x - clipX2;
        float overRightRotated = scaledHeight + x - clipX2;
        float overBottom = scaledHeight + y - clipY2;
        float overBottomRotated = scaledWidth + y - clipY2;
        boolean inverted = transform == 5 || transform == 6
                || transform == 7 || transform == 4;

        // Fully outside means starting at or past the right or bottom edge, or ending at or before
        // the left or top edge; with a clip 320 wide, a 40-wide area at x 320 is rejected and one
        // at x 300 passes to be trimmed.
        if (x >= clipX2 ||
                (inverted ? x + scaledHeight : x + scaledWidth) <= clipX ||
                y >= clipY2 ||
                (inverted ? y + scaledWidth : y + scaledHeight) <= clipY) {
            return true;
        } else {
            float excess;

            // Flips and turns decide which side of the source rectangle lands on each screen edge,
            // so each transform cuts each overhang from its own source side and moves drawX or
            // drawY where the remaining texels would otherwise shift.
            switch (transform) {
                // At unit scale a left overhang advances regionX and drawX and shrinks the width,
                // a right one only shrinks it; with clip right 320, x 300 and width 40,
                // excessRight is 20 and regionWidth becomes 20.
                case 0:
                    boolean left = x < clipX;
                    boolean right2 = x + scaledWidth > clipX2;
                    if (left) {
                        if (scaleX == 1) {
                            regionX += excessLeft;
                            regionWidth -= excessLeft;
                        } else {
                            // With scaling, screen overhang is divided by the scale to count
                            // source texels, so excessLeft 10 at scale 2 skips 5 texels; the
                            // region fields are int, so compound assignment truncates fractions.
                            excess = excessLeft / scaleX;
                            regionX += excess;
                            regionWidth -= right2 ? excessLeft : excess;
                        }
                        drawX += excessLeft;
                    }
                    if (right2) {
                        regionWidth -= excessRight;
                        if (scaleX != 1) {
                            regionWidth /= scaleX;
                        }
                    }
                    boolean top = y < clipY;
                    boolean bottom = y + scaledHeight > clipY2;
                    if (top) {
                        if (scaleY == 1) {
                            regionY += excessTop;
                            regionHeight -= excessTop;
                        } else {
                            excess = excessTop / scaleY;
                            regionY += excess;
                            regionHeight -= bottom ? excessTop : excess;
                        }
                        drawY += excessTop;
                    }
                    if (bottom) {
                        regionHeight -= excessBottom;
                        if (scaleY != 1) {
                            regionHeight /= scaleY;
                        }
                    }
                    break;
                case 1:
                    if (x < clipX) {
                        if (scaleX == 1) {
                            regionX += excessLeft;
                            regionWidth -= excessLeft;
                        } else {
                            excess = excessLeft / scaleX;
                            regionX += excess;
                            regionWidth -= excess;
                        }
                    }
                    if (overRight > 0) {
                        drawX -= overRight;
                        regionWidth -= (scaleX == 1) ? excessRight : overRight / scaleX;
                    }
                    if (y < clipY) {
                        regionHeight -= (scaleY == 1) ? excessTop : excessTop / scaleY;
                        drawY += excessTop * 2;
                    }
                    if (overBottom > 0) {
                        if (scaleY == 1) {
                            regionY += excessBottom;
                            regionHeight -= excessBottom;
                        } else {
                            excess = overBottom / scaleY;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                        drawY += overBottom;
                    }
                    break;
                case 2:
                    if (x < clipX) {
                        regionWidth -= (scaleX == 1) ? excessLeft : excessLeft / scaleX;
                        drawX += excessLeft;
                    }
                    if (overRight > 0) {
                        if (scaleX == 1) {
                            regionX += excessRight;
                            regionWidth -= excessRight;
                        } else {
                            excess = overRight / scaleX;
                            regionX += excess;
                            regionWidth -= excess;
                        }
                    }
                    if (y < clipY) {
                        if (scaleY == 1) {
                            regionY += excessTop;
                            regionHeight -= excessTop;
                        } else {
                            excess = excessTop / scaleY;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                        drawY += excessTop;
                    }
                    if (y + scaledHeight > clipY2) {
                        regionHeight -= excessBottom;
                        if (scaleY != 1) {
                            regionHeight /= scaleY;
                        }
                    }
                    break;
                case 3:
                    if (x < clipX) {
                        regionWidth -= (scaleX == 1) ? excessLeft : excessLeft / scaleX;
                    }
                    if (overRight > 0) {
                        if (scaleX == 1) {
                            drawX -= excessRight;
                            regionX += excessRight;
                            regionWidth -= excessRight;
                        } else {
                            excess = overRight / scaleX;
                            drawX -= overRight;
                            regionX += excess;
                            regionWidth -= excess;
                        }
                    }
                    if (y < clipY) {
                        drawY += excessTop * 2;
                        regionHeight -= (scaleY == 1) ? excessTop : excessTop / scaleY;
                    }
                    if (overBottom > 0) {
                        if (scaleY == 1) {
                            drawY += excessBottom;
                            regionY += excessBottom;
                            regionHeight -= excessBottom;
                        } else {
                            excess = overBottom / scaleY;
                            drawY += overBottom;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                    }
                    break;
                // Quarter-turned modes swap axes: a horizontal overhang trims the source height
                // through regionY and regionHeight, and a vertical one trims the source width
                // through regionX and regionWidth.
                case 4:
                    if (x < clipX) {
                        if (scaleY == 1) {
                            regionY += excessLeft;
                            regionHeight -= excessLeft;
                        } else {
                            excess = excessLeft / scaleY;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                    }
                    if (overRightRotated > 0) {
                        drawX -= overRightRotated;
                        regionHeight -= (scaleY == 1) ? excessRightRotated : overRightRotated / scaleY;
                    }
                    if (y < clipY) {
                        if (scaleX == 1) {
                            regionX += excessTop;
                            regionWidth -= excessTop;
                        } else {
                            excess = excessTop / scaleX;
                            regionX += excess;
                            regionWidth -= excess;
                        }
                    }
                    if (overBottomRotated > 0) {
                        drawY -= overBottomRotated;
                        regionWidth -= (scaleX == 1) ? excessBottomRotated : overBottomRotated / scaleX;
                    }
                    break;
                // Modes 5 to 7 keep the swapped-axis rule of mode 4 and differ in which source end
                // each overhang comes from and whether the draw point moves.
                case 5:
                    if (x < clipX) {
                        regionHeight -= (!(overRightRotated > 0) && scaleY != 1) ? excessLeft / scaleY : excessLeft;
                    }
                    if (overRightRotated > 0) {
                        if (scaleY == 1) {
                            regionY += excessRightRotated;
                            regionHeight -= excessRightRotated;
                        } else {
                            excess = overRightRotated / scaleY;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                        drawX -= overRightRotated;
                    }
                    if (y < clipY) {
                        if (scaleX == 1) {
                            regionX += excessTop;
                            regionWidth -= excessTop;
                        } else {
                            excess = excessTop / scaleX;
                            regionX += excess;
                            regionWidth -= overBottomRotated > 0 ? excessTop : excess;
                        }
                    }
                    if (overBottomRotated > 0) {
                        if (scaleX == 1) {
                            drawY -= excessBottomRotated;
                            regionWidth -= excessBottomRotated;
                        } else {
                            drawY -= overBottomRotated;
                            regionWidth -= excessBottomRotated;
                            regionWidth /= scaleX;
                        }
                    }
                    break;
                case 6:
                    if (x < clipX) {
                        if (scaleY == 1) {
                            regionY += excessLeft;
                            regionHeight -= excessLeft;
                        } else {
                            excess = excessLeft / scaleY;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                        drawX += excessLeft;
                    }
                    if (x + scaledHeight > clipX2) {
                        if (scaleY == 1) {
                            regionHeight -= excessRightRotated;
                        } else {
                            regionHeight -= (x < clipX) ? excessRightRotated / scaleY : excessRightRotated;
                            regionHeight /= scaleY;
                        }
                    }
                    if (y < clipY) {
                        regionWidth -= (scaleX == 1) ? excessTop : excessTop / scaleX;
                        drawY += excessTop;
                    }
                    if (overBottomRotated > 0) {
                        if (scaleX == 1) {
                            regionX += excessBottomRotated;
                            regionWidth -= excessBottomRotated;
                        } else {
                            excess = overBottomRotated / scaleX;
                            regionX += excess;
                            regionWidth -= excess;
                        }
                    }
                    break;
                case 7:
                    if (x < clipX) {
                        drawX += excessLeft;
                        regionHeight -= (scaleY == 1) ? excessLeft : excessLeft / scaleY;
                    }
                    if (overRightRotated > 0) {
                        if (scaleY == 1) {
                            regionY += excessRightRotated;
                            regionHeight -= excessRightRotated;
                        } else {
                            excess = overRightRotated / scaleY;
                            regionY += excess;
                            regionHeight -= excess;
                        }
                    }
                    if (y < clipY) {
                        drawY += excessTop;
                        regionWidth -= (scaleX == 1) ? excessTop : excessTop / scaleX;
                    }
                    if (overBottomRotated > 0) {
                        if (scaleX == 1) {
                            regionX += excessBottomRotated;
                            regionWidth -= excessBottomRotated;
                        } else {
                            excess = overBottomRotated / scaleX;
                            regionX += excess;
                            regionWidth -= excess;
                        }
                    }
                    break;
            }
            // Reached when part of the area is visible; the fields now hold what to draw.
            return false;
        }
    }
}
