/*
 * Loads the fonts listed in an index asset and serves them through the Font interface for
 * measuring, sizing and colouring text. loadAll reads a short count and then, for each font, a
 * name and a base size, and resolves the font file by trying the data directory and then the
 * packaged assets, first with the folder and then without it. Fonts live in a static array in file
 * order, and getDefault returns entry 0. setSize scales relative to that font's base size, and
 * setScale multiplies a further factor on top.
 */
package com.talrenia.sheep.canvas;

import com.talrenia.core.graphics.Font;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GdxFont implements Font {
    private com.badlogic.gdx.graphics.g2d.BitmapFont font;
    private com.badlogic.gdx.graphics.g2d.GlyphLayout layout;
    /**
     * The divisor in setSize; a zero read from the index would make the float scale infinite.
     */
    private int baseSize;
    /**
     * Set only by setSize; it stays 0 until then, so setScale before any setSize scales the font
     * to nothing.
     */
    private float scale;
    /**
     * Starts at 0, so a first setSize(0) is skipped as unchanged.
     */
    private int currentSize;
    /**
     * Null until loadAll succeeds, so getDefault and getByIndex throw before that.
     */
    private static GdxFont[] instances;

    private GdxFont() {
    }

    private void readFont(DataInputStream stream, String folder)
            throws IOException {
        layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

        StringBuilder sb = new StringBuilder();
        String fontName = stream.readUTF();
        // readByte is signed, so a stored size above 127 comes back negative.
        baseSize = stream.readByte();

        // For folder "hd" and name "main.fnt", the candidates are dataDir+keys[1]+"hd/main.fnt",
        // the asset keys[1]+"hd/main.fnt", then the same two without "hd/".
        AssetLoader.appendTable(sb, (byte) 1);
        String assetPath = sb.append(folder).append("/").append(fontName)
                .toString();
        // assetPath was already taken from the builder, so prefixing the data directory here
        // yields the absolute candidate without rebuilding it.
        sb.insert(0, AssetLoader.getDataDirectory());
        String dataPath = sb.toString();

        com.badlogic.gdx.files.FileHandle fileHandle = com.badlogic.gdx.Gdx.files
                .absolute(dataPath);

        if (!fileHandle.exists()) {
            fileHandle = com.badlogic.gdx.Gdx.files.internal(assetPath);

            if (!fileHandle.exists()) {
                sb.delete(0, sb.length());
                assetPath = AssetLoader.appendTable(sb, (byte) 1)
                        .append(fontName).toString();
                dataPath = AssetLoader.getDataDirectory() + assetPath;

                fileHandle = com.badlogic.gdx.Gdx.files.absolute(dataPath);
                if (!fileHandle.exists()) {
                    fileHandle = com.badlogic.gdx.Gdx.files
                            .internal(assetPath);
                }
            }
        }

        // If none of the four candidates exists, this construction fails and the exception reaches
        // loadAll's catch. Loading stops there, and later slots stay null.
        font = new com.badlogic.gdx.graphics.g2d.BitmapFont(fileHandle);

        // Linear filtering on every page texture, for both minification and magnification, smooths
        // glyphs when setSize scales them.
        for (TextureRegion region : (Iterable<TextureRegion>) font.getRegions()) {
            Texture texture = region.getTexture();
            TextureFilter filter = TextureFilter.Linear;
            texture.setFilter(filter, filter);
        }
    }

    public static Font getDefault() {
        return instances[0];
    }

    public static Font getByIndex(int index) {
        return instances[index];
    }

    public static void loadAll(String folder) {
        try (InputStream stream = AssetLoader.openAsset(AssetLoader.appendSegmentThree(new StringBuilder()).toString())) {

            if (stream != null) {
                DataInputStream input = new DataInputStream(stream);
                // The array is sized before any font is read, so a failure partway leaves trailing
                // null slots, which disposeAll skips.
                int count = input.readShort();
                instances = new GdxFont[count];

                for (int i = 0; i < count; i++) {
                    instances[i] = new GdxFont();
                    instances[i].readFont(input, folder);
                }
                input.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void disposeAll() {
        if (instances != null) {
            for (int i = 0; i < instances.length; i++) {
                if (instances[i] != null) {
                    instances[i].dispose();
                }
                instances[i] = null;
            }
            instances = null;
        }
    }

    @Override
    public final int measureWidth(CharSequence text) {
        // Lays out the text in the shared layout at the font's current scale and truncates the
        // width to an int.
        layout.setText(font, text);
        return (int) layout.width;
    }

    @Override
    public final int getLineHeight() {
        return (int) font.getLineHeight();
    }

    @Override
    public final int getCapHeight() {
        return (int) font.getCapHeight();
    }

    public final com.badlogic.gdx.graphics.g2d.BitmapFont getFont() {
        return font;
    }

    @Override
    public final void setSize(int size) {
        if (currentSize != size) {
            // For a base size of 16, setSize(24) gives a scale of 1.5.
            scale = size / (float) baseSize;
            font.getData().setScale(scale, scale);
            currentSize = size;
        }
    }

    @Override
    public final void setScale(float x, float y) {
        // Multiplies onto the size scale: with a scale of 1.5, setScale(2, 1) sets 3.0 and 1.5. A
        // later setSize with the same size is skipped and does not undo this.
        x *= scale;
        y *= scale;
        font.getData().setScale(x, y);
    }

    /**
     * The text colours that floating texts pick by index (ARGB): white, red, green, yellow, blue,
     * orange, purple, grey. An index outside the palette draws white.
     */
    private static final int[] PALETTE = {0xFFFFFFFF, 0xFFFF4040, 0xFF40FF40, 0xFFFFFF40,
            0xFF4080FF, 0xFFFFA020, 0xFFC060FF, 0xFFA0A0A0};

    @Override
    public final void setColorIndex(byte index) {
        // A negative index or one of 8 or more falls back to entry 0, white.
        int argb = index >= 0 && index < PALETTE.length ? PALETTE[index] : PALETTE[0];
        // Unpacks the ARGB int into 0 to 1 floats; >>> keeps the alpha positive. For 0xFFFF4040
        // this gives r = 1, g = b = 64/255 ≈ 0.25 and a = 1.
        font.setColor((argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f, (argb & 0xff) / 255f,
                (argb >>> 24) / 255f);
    }

    @Override
    public final void dispose() {
        // Both fields become null, so measuring or sizing after dispose throws.
        layout = null;
        if (font != null) {
            font.dispose();
            font = null;
        }
    }
}
