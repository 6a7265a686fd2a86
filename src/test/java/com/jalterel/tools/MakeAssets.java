package com.jalterel.tools;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes the binary data the start reads into src/main/assets (run from the project root; see the
 * README): the path table, the header, the font table with its font, the fill texture, the
 * resource updater's settings, and the game engine's stage header and game data tables (empty: no
 * scene, no records), and the empty tables its add-ins read at start (animation banks, text, tile
 * sets, frame sets, bullet patterns, render assets). The names and values are this project's own;
 * the font is the BMFont the gdx jar ships.
 */
public final class MakeAssets {

    /** The path table's name: characters 8 to 23 of the AppConfig.token that Game sets. */
    static final String TABLE = "pathtable-v1.dat";

    /**
     * KEYS[1] is a name, not a folder: ResourceUpdater opens KEYS[0] + KEYS[1] as its settings
     * file, and the font, fill texture and signature readers put it before their file names.
     */
    static final String[] KEYS = {"bin/", "res", "default", "misc/", "text/", "sound/", "data/",
            "ui/", "anim/", "map/", "scene/", "level/", "render/", "sprite/", "save/"};
    /** Prefix and suffix around a tagged value, one pair per tag. */
    static final String[] SEGMENTS = {"a", ".anm", "b", ".anm", "t", ".txt", "m", ".map",
            "l", ".lvl", "s", ".scn", "i", ".tab", "r", ".rec", "", ".ui", "", ".img", "", ".pak",
            "", ".str", "", ".lbl"};
    static final String[] PARTS = {"header", "index", "config", "strings", "names", "sounds",
            "stages", "scenes", "levels", "assets", "sprites", "animations", "fonts", "forms",
            "signature.xml", "fill.png", "splash.png"};
    static final String FONT = "lsans-15";
    /** The default language of the text tables (the language Robolectric's locale gives). */
    static final String LANGUAGE = "en";

    public static void main(String[] args) throws IOException {
        File assets = new File(args.length > 0 ? args[0] : "src/main/assets");

        DataOutputStream table = open(new File(assets, TABLE));
        for (String key : KEYS) {
            table.writeUTF(key);
        }
        for (String segment : SEGMENTS) {
            table.writeUTF(segment);
        }
        for (String part : PARTS) {
            table.writeUTF(part);
        }
        table.close();

        // The logical canvas: 480 x 320 (landscape), data version 1.
        DataOutputStream header = open(new File(assets, KEYS[0] + PARTS[0]));
        header.writeShort(480);
        header.writeShort(320);
        header.writeLong(1L);
        header.close();

        // One font: the file name and the size it was drawn at.
        DataOutputStream fonts = open(new File(assets, KEYS[0] + KEYS[7] + PARTS[12]));
        fonts.writeShort(1);
        fonts.writeUTF(FONT + ".fnt");
        fonts.writeByte(15);
        fonts.close();
        copy("com/badlogic/gdx/utils/" + FONT + ".fnt", new File(assets, KEYS[1] + FONT + ".fnt"));
        // The font's page, named in the .fnt, lies beside it.
        copy("com/badlogic/gdx/utils/" + FONT + ".png", new File(assets, FONT + ".png"));

        // The solid fill: 4 x 4 opaque white, tinted when drawn.
        BufferedImage fill = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                fill.setRGB(x, y, 0xffffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(fill, "png", png);
        OutputStream out = new FileOutputStream(mkdirs(new File(assets, KEYS[1] + PARTS[15])));
        png.writeTo(out);
        out.close();

        // The stage header (StageManager): one hero slot, a 480 x 320 map, start scene 0, no layers.
        DataOutputStream stages = open(new File(assets, KEYS[0] + KEYS[6] + PARTS[6]));
        stages.writeInt(1);
        stages.writeInt(480);
        stages.writeInt(320);
        stages.writeShort(0);
        stages.writeByte(0);
        stages.writeByte(0);
        stages.writeShort(0);
        stages.writeShort(0);
        stages.writeShort(0);
        stages.writeShort(0);
        stages.close();

        // The game data (GameData): factors 1, version 1, slots and groups at item 1 with empty
        // ranges, and none of the 15 record sections holds a record.
        DataOutputStream data = open(new File(assets, KEYS[0] + KEYS[6] + KEYS[10] + PARTS[7]));
        for (int i = 0; i < 5; i++) {
            data.writeByte(i < 3 ? 1 : 0);
        }
        data.writeInt(1);
        data.writeShort(0);
        data.writeShort(0);
        data.writeByte(0);
        for (int i = 0; i < 9; i++) {
            data.writeShort(1);
            for (int j = 0; j < 4; j++) {
                data.writeShort(0);
            }
        }
        data.writeShort(0);
        for (int i = 0; i < 15; i++) {
            data.writeShort(0);
        }
        data.close();

        // The animation banks of the stage, the scene and the UI: no sheet, no clip, no sequence.
        String[] banks = {KEYS[3] + PARTS[2], KEYS[6] + KEYS[10] + PARTS[2], KEYS[7] + PARTS[11]};
        for (String bank : banks) {
            DataOutputStream counts = open(new File(assets, KEYS[0] + bank));
            for (int i = 0; i < 3; i++) {
                counts.writeShort(0);
            }
            counts.close();
        }

        // The text lines (UTF-8, none), the default language "en" and its position table (none).
        open(new File(assets, KEYS[0] + KEYS[4] + PARTS[4])).close();
        DataOutputStream language = open(new File(assets, KEYS[0] + KEYS[4] + PARTS[3]));
        language.writeUTF(LANGUAGE);
        language.close();
        DataOutputStream positions = open(new File(assets, KEYS[0] + KEYS[4] + LANGUAGE));
        positions.writeInt(0);
        positions.close();

        // Empty tables with a short count: tile sets, frame-set groups, bullet patterns.
        String[] tables = {KEYS[5] + PARTS[5], KEYS[6] + KEYS[11] + PARTS[8], KEYS[6] + KEYS[13] + PARTS[10]};
        for (String name : tables) {
            DataOutputStream empty = open(new File(assets, KEYS[0] + name));
            empty.writeShort(0);
            empty.close();
        }

        // The resource updater's settings (ResourceUpdater): upload, download and update URL, all
        // empty; a script sets the update URL.
        DataOutputStream settings = open(new File(assets, KEYS[0] + KEYS[1]));
        for (int i = 0; i < 3; i++) {
            settings.writeUTF("");
        }
        settings.close();

        // The render asset names: an int count, none.
        DataOutputStream renders = open(new File(assets, KEYS[0] + KEYS[6] + KEYS[12] + PARTS[9]));
        renders.writeInt(0);
        renders.close();
    }

    private static DataOutputStream open(File file) throws IOException {
        return new DataOutputStream(new FileOutputStream(mkdirs(file)));
    }

    private static File mkdirs(File file) {
        file.getParentFile().mkdirs();
        return file;
    }

    private static void copy(String resource, File to) throws IOException {
        InputStream in = MakeAssets.class.getClassLoader().getResourceAsStream(resource);
        OutputStream out = new FileOutputStream(mkdirs(to));
        in.transferTo(out);
        in.close();
        out.close();
    }
}
