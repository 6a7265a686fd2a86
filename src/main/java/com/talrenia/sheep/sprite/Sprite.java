package com.talrenia.sheep.sprite;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A strip of frames cut from one image, as type-1 animation nodes name it. The image itself is held
 * by a SpriteRenderer, so several players can share one Sprite.
 * <p>
 * No first-commit reader fixes the layout of the named asset; it is the project's own: utf image
 * asset, s16 n, n x (s16 x, s16 y, s16 w, s16 h).
 */
public final class Sprite {
    private String source;
    private short[][] frames;

    /**
     * A missing or short asset leaves the sprite without frames.
     */
    public Sprite(String name) {
        frames = new short[0][];
        try (InputStream in = AssetLoader.openAsset(name)) {
            DataInputStream dis = new DataInputStream(in);
            source = dis.readUTF();
            short[][] read = new short[dis.readShort()][4];
            for (int i = 0; i < read.length; i++) {
                for (int j = 0; j < 4; j++) {
                    read[i][j] = dis.readShort();
                }
            }
            dis.close();
            frames = read;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSource() {
        return source;
    }

    public int getFrameCount() {
        return frames.length;
    }

    /**
     * The frame's rectangle in the image: x, y, w, h.
     */
    public short[] getFrame(int index) {
        return frames[index];
    }

    /**
     * Shows frame index, moved on by whole steps of position, wrapping after the last.
     */
    public void update(SpriteRenderer renderer, int index, float position) {
        if (renderer != null && frames.length > 0) {
            renderer.frame = Math.abs(index + (int) position) % frames.length;
        }
    }

    public void draw(Canvas canvas, SpriteRenderer renderer, int x, int y, boolean flip) {
        if (renderer == null || renderer.getImage() == null || frames.length == 0) {
            return;
        }
        short[] f = frames[renderer.frame % frames.length];
        canvas.drawRegion(renderer.getImage(), flip ? x - f[2] : x, y, f[0], f[1], f[2], f[3], flip ? 4 : 0,
                1.0f, 1.0f, 0, 0, 0, (byte) -1);
    }

    public void release() {
        frames = new short[0][];
        source = null;
    }
}
