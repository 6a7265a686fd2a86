/*
 * Loads named resources as byte arrays and builds resource names from string tables read at
 * start-up. Each read first looks for a file under the application's root directory and falls back
 * to the packaged Android assets. initialize stores the application and asset manager, allocates
 * the four tables and fills them from a data file named by characters 8 to 23 of AppConfig.token.
 * The append helpers then concatenate table entries into a caller's StringBuilder, and the result
 * is passed to openAsset or readBytes here or in the font and sound classes. All state is static
 * and shared, so initialize must run before any lookup or append, and release nulls the tables.
 */
package com.talrenia.sheep.canvas;

import android.content.res.AssetManager;
import android.os.Environment;

import com.talrenia.engine.io.AppConfig;
import com.talrenia.engine.io.StreamUtils;
import com.talrenia.sheep.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Static loader state. initialize must run first; after release the string tables are null until
 * initialize runs again.
 */
public final class AssetLoader {
    /**
     * Set by initialize; getBinDirectory reads the package name from it.
     */
    private static Application application;
    /**
     * Asset source used when no file of the same name exists under the root directory.
     */
    private static AssetManager assets;
    private static HashMap cache;
    /**
     * Memoized by getBinDirectory and reset to null by release, so the next call builds it again.
     */
    private static String binDirectory;
    private static long version;
    /**
     * These arrays are allocated again by initialize. Their lengths (15, 13, 13, 17) must match
     * the counts read in loadStringTables.
     */
    public static String[] keys = new String[15];
    public static String[] segmentsA = new String[13];
    public static String[] segmentsB = new String[13];
    public static String[] parts = new String[17];

    public static void initialize(Application app) {
        application = app;
        assets = app.getResources().getAssets();
        cache = new HashMap();
        // Allocating fresh arrays here lets initialize run again after release has nulled them,
        // and it must happen before loadStringTables writes into them.
        keys = new String[15];
        segmentsA = new String[13];
        segmentsB = new String[13];
        parts = new String[17];
        loadStringTables();
    }

    // Reads the string tables from the data file named by part of the config token.
    private static void loadStringTables() {
        // Without a token there is no file name, so every table entry stays null; appendTable,
        // appendTableB and appendTableC then append nothing for those entries.
        if (AppConfig.token == null) return;
        // Takes the 16 characters at indexes 8 to 23, so the token must be at least 24 characters
        // long. A shorter one throws StringIndexOutOfBoundsException, which is outside the try and
        // propagates out of initialize.
        String key = AppConfig.token.substring(8, 8 + 16);
        try {
            // With an empty prefix, readBytes looks for a root-directory file named key and
            // otherwise for an asset named key at the asset root.
            InputStream stream = openStreamAt("", key);
            if (stream == null) return;
            DataInputStream input = new DataInputStream(stream);
            // The file must hold modified-UTF-8 strings in exactly this order: 15 keys, then 13
            // interleaved A/B pairs, then 17 parts.
            for (int i = 0; i < 15; i++) {
                keys[i] = input.readUTF();
            }
            for (int i = 0; i < 13; i++) {
                // segmentsA[i] and segmentsB[i] are read alternately, so the opening and closing
                // strings for index i sit next to each other in the file.
                segmentsA[i] = input.readUTF();
                segmentsB[i] = input.readUTF();
            }
            for (int i = 0; i < 17; i++) {
                parts[i] = input.readUTF();
            }
            input.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setVersion(long v) {
        version = v;
    }

    /**
     * Reads the whole resource into memory first, so the stream returned holds no file or asset
     * open. It returns null when neither source could be opened.
     */
    public static InputStream openAsset(String key) {
        byte[] data = readAssetBytes(key);
        return data != null ? new ByteArrayInputStream(data) : null;
    }

    /**
     * Produces the same name that readAssetBytes falls back to: keys[0] followed by key.
     */
    public static String getAssetPath(String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(keys[0]);
        sb.append(key);
        return sb.toString();
    }

    /**
     * Tries the file root/key first and otherwise the asset keys[0]+key. If creating the file
     * stream throws, the outer catch retries the asset name. The method returns null only when the
     * asset open also fails.
     */
    public static byte[] readAssetBytes(String key) {
        InputStream stream = null;
        try {
            File file = getDataFile(key);
            if (file.exists()) {
                stream = new FileInputStream(file);
            } else {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(keys[0]);
                    sb.append(key);
                    stream = assets.open(sb.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                    stream = null;
                }
            }
        } catch (Exception ex) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(keys[0]);
                sb.append(key);
                stream = assets.open(sb.toString());
            } catch (IOException ex2) {
                ex2.printStackTrace();
                stream = null;
            }
        }
        if (stream != null) {
            StreamUtils.reset();
            return StreamUtils.readBytes(stream);
        }
        return null;
    }

    /**
     * Like readAssetBytes, but the asset name is prefix+key, and a single catch turns any failure
     * into null. The root-directory file is looked up by key alone, so for prefix "fonts/" and key
     * "a.bin" it tries root/a.bin and then asset "fonts/a.bin".
     */
    public static byte[] readBytes(String prefix, String key) {
        InputStream stream = null;
        try {
            File file = getDataFile(key);
            if (file.exists()) {
                stream = new FileInputStream(file);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix);
                sb.append(key);
                stream = assets.open(sb.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            stream = null;
        }
        if (stream != null) {
            StreamUtils.reset();
            return StreamUtils.readBytes(stream);
        }
        return null;
    }

    public static InputStream openStreamAt(String prefix, String key) {
        byte[] data = readBytes(prefix, key);
        return data != null ? new ByteArrayInputStream(data) : null;
    }

    /**
     * Resolves under Application.getStorageDir, a different base from getDataFile, which uses
     * getRootDir.
     */
    public static File getCacheFile(String name) {
        return new File(Application.getStorageDir(), name);
    }

    /**
     * Does nothing for a missing file, and the boolean result of delete is not checked.
     */
    public static void deleteCacheFile(String name) {
        File file = getCacheFile(name);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getBinDirectory() {
        // Built once from the external storage path, "/bytegame/bin/", the package name and "/".
        // For package "a.b" it ends in "/bytegame/bin/a.b/". It needs initialize to have set
        // application first.
        if (binDirectory == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().toString());
            sb.append("/bytegame/bin/");
            sb.append(application.getPackageName());
            sb.append("/");
            binDirectory = sb.toString();
        }
        return binDirectory;
    }

    public static String getDataDirectory() {
        return Application.getRootDir();
    }

    public static File getDataFile(String name) {
        return new File(Application.getRootDir(), name);
    }

    public static String passThrough(String value) {
        return value;
    }

    /**
     * Calling this twice, or before initialize, throws NullPointerException at cache.clear().
     * After it runs, every helper that indexes keys, parts or segmentsB throws until initialize
     * runs again.
     */
    public static void release() {
        binDirectory = null;
        cache.clear();
        cache = null;
        parts = null;
        keys = null;
        segmentsA = null;
        segmentsB = null;
    }

    // ---- Segment assemblers ----

    public static StringBuilder appendSegmentOne(StringBuilder sb) {
        // Each segment assembler appends up to two keys entries and then one parts entry,
        // returning the same builder so calls chain. For example, appendSegmentThree gives
        // keys[7]+parts[12], the name GdxFont.loadAll opens for its font list.
        appendTable(sb, (byte) 4);
        sb.append(parts[3]);
        return sb;
    }

    public static StringBuilder appendSegmentTwo(StringBuilder sb) {
        appendTable(sb, (byte) 4);
        sb.append(parts[4]);
        return sb;
    }

    public static StringBuilder appendSegmentThree(StringBuilder sb) {
        appendTable(sb, (byte) 7);
        sb.append(parts[12]);
        return sb;
    }

    public static StringBuilder appendSegmentFour(StringBuilder sb) {
        appendTable(sb, (byte) 7);
        sb.append(parts[13]);
        return sb;
    }

    public static StringBuilder appendSegmentFive(StringBuilder sb) {
        appendTable(sb, (byte) 6);
        // Segments Nine, Ten and Eleven use the same pattern: keys[6], then a second key (10 here,
        // then 11, 12 or 13), then a part. They share the keys[6] prefix.
        appendTable(sb, (byte) 10);
        sb.append(parts[7]);
        return sb;
    }

    public static StringBuilder appendSegmentSix(StringBuilder sb) {
        // The only assembler that appends no keys entry before its part.
        sb.append(parts[2]);
        return sb;
    }

    public static StringBuilder appendSegmentSeven(StringBuilder sb) {
        appendTable(sb, (byte) 5);
        sb.append(parts[5]);
        return sb;
    }

    public static StringBuilder appendSegmentEight(StringBuilder sb) {
        appendTable(sb, (byte) 6);
        sb.append(parts[6]);
        return sb;
    }

    public static StringBuilder appendSegmentNine(StringBuilder sb) {
        appendTable(sb, (byte) 6);
        appendTable(sb, (byte) 11);
        sb.append(parts[8]);
        return sb;
    }

    public static StringBuilder appendSegmentTen(StringBuilder sb) {
        appendTable(sb, (byte) 6);
        appendTable(sb, (byte) 12);
        sb.append(parts[9]);
        return sb;
    }

    public static StringBuilder appendSegmentEleven(StringBuilder sb) {
        appendTable(sb, (byte) 6);
        appendTable(sb, (byte) 13);
        sb.append(parts[10]);
        return sb;
    }

    public static StringBuilder appendSegmentTwelve(StringBuilder sb) {
        appendTable(sb, (byte) 7);
        sb.append(parts[11]);
        return sb;
    }

    public static StringBuilder appendSegmentThirteen(StringBuilder sb) {
        // Thirteen and Fourteen start with keys[1], the same entry GdxFont prepends when resolving
        // font files.
        appendTable(sb, (byte) 1);
        sb.append(parts[15]);
        return sb;
    }

    public static StringBuilder appendSegmentFourteen(StringBuilder sb) {
        appendTable(sb, (byte) 1);
        sb.append(parts[16]);
        return sb;
    }

    // ---- Tagged number/string assemblers ----

    public static StringBuilder appendNumber(StringBuilder sb, int value) {
        // Each tagged assembler places the value between segmentsA[i] and segmentsB[i] with the
        // same i. For example, appendNumber(sb, 42) gives segmentsA[0]+"42"+segmentsB[0], and a
        // null table entry is simply left out.
        appendTableB(sb, (byte) 0);
        sb.append(value);
        appendTableC(sb, (byte) 0);
        return sb;
    }

    public static StringBuilder appendNumberTagged(StringBuilder sb, int value) {
        appendTableB(sb, (byte) 1);
        sb.append(value);
        appendTableC(sb, (byte) 1);
        return sb;
    }

    public static StringBuilder appendText(StringBuilder sb, String text) {
        // Adds keys[8] ahead of the pair-2 wrapping that appendTextTagged applies.
        appendTable(sb, (byte) 8);
        return appendTextTagged(sb, text);
    }

    public static StringBuilder appendTextTagged(StringBuilder sb, String text) {
        appendTableB(sb, (byte) 2);
        sb.append(text);
        appendTableC(sb, (byte) 2);
        return sb;
    }

    public static StringBuilder appendNamed(StringBuilder sb, String name) {
        // Adds keys[7] ahead of pair 8.
        appendTable(sb, (byte) 7);
        appendTableB(sb, (byte) 8);
        sb.append(name);
        appendTableC(sb, (byte) 8);
        return sb;
    }

    private static String stripExtension(String path) {
        // Cuts at the last dot anywhere in the string. "img/a.png" becomes "img/a", "x.tar.gz"
        // becomes "x.tar", and "dir.v2/file" becomes "dir". Text without a dot, null and "" are
        // returned unchanged.
        if (path != null && path.length() > 0) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length()) {
                path = path.substring(0, dot);
            }
        }
        return path;
    }

    public static StringBuilder appendStripped(StringBuilder sb, String path) {
        // appendStripped and appendShort share pair 9, and their Tagged variants share pair 10, so
        // a stripped path and a short value get the same wrapping.
        appendTableB(sb, (byte) 9);
        sb.append(stripExtension(path));
        appendTableC(sb, (byte) 9);
        return sb;
    }

    public static StringBuilder appendShort(StringBuilder sb, short value) {
        appendTableB(sb, (byte) 9);
        sb.append(value);
        appendTableC(sb, (byte) 9);
        return sb;
    }

    public static StringBuilder appendStrippedTagged(StringBuilder sb, String path) {
        appendTableB(sb, (byte) 10);
        sb.append(stripExtension(path));
        appendTableC(sb, (byte) 10);
        return sb;
    }

    public static StringBuilder appendShortTagged(StringBuilder sb, short value) {
        appendTableB(sb, (byte) 10);
        sb.append(value);
        appendTableC(sb, (byte) 10);
        return sb;
    }

    public static StringBuilder appendPlain(StringBuilder sb, String text) {
        // appendPlain uses pair 11 and appendLabel uses pair 12, with no keys prefix.
        appendTableB(sb, (byte) 11);
        sb.append(text);
        appendTableC(sb, (byte) 11);
        return sb;
    }

    public static StringBuilder appendLabel(StringBuilder sb, String text) {
        appendTableB(sb, (byte) 12);
        sb.append(text);
        appendTableC(sb, (byte) 12);
        return sb;
    }

    public static StringBuilder appendIntA(StringBuilder sb, int value) {
        appendTableB(sb, (byte) 6);
        sb.append(value);
        appendTableC(sb, (byte) 6);
        return sb;
    }

    public static StringBuilder appendIntB(StringBuilder sb, int value) {
        // Adds keys[5] ahead of pair 3.
        appendTable(sb, (byte) 5);
        appendTableB(sb, (byte) 3);
        sb.append(value);
        appendTableC(sb, (byte) 3);
        return sb;
    }

    public static StringBuilder appendIntC(StringBuilder sb, int value) {
        // Adds keys[6] and keys[14] ahead of pair 7.
        appendTable(sb, (byte) 6);
        appendTable(sb, (byte) 14);
        appendTableB(sb, (byte) 7);
        sb.append(value);
        appendTableC(sb, (byte) 7);
        return sb;
    }

    public static StringBuilder appendIntD(StringBuilder sb, int value) {
        // Adds keys[6] ahead of pair 4.
        appendTable(sb, (byte) 6);
        appendTableB(sb, (byte) 4);
        sb.append(value);
        appendTableC(sb, (byte) 4);
        return sb;
    }

    public static StringBuilder appendShortB(StringBuilder sb, short value) {
        // Adds keys[6] and keys[9] ahead of pair 5.
        appendTable(sb, (byte) 6);
        appendTable(sb, (byte) 9);
        appendTableB(sb, (byte) 5);
        sb.append(value);
        appendTableC(sb, (byte) 5);
        return sb;
    }

    public static StringBuilder appendTable(StringBuilder sb, byte index) {
        // index must lie in 0..14, or ArrayIndexOutOfBoundsException is thrown. A null entry adds
        // nothing, but a null keys array after release throws.
        String key = keys[index];
        if (key != null) {
            sb.append(key);
        }
        return sb;
    }

    private static StringBuilder appendTableB(StringBuilder sb, byte index) {
        // Only this helper checks for a null array, so after release it appends nothing while
        // appendTableC still throws.
        if (segmentsA != null) {
            String segment = segmentsA[index];
            if (segment != null) {
                sb.append(segment);
            }
        }
        return sb;
    }

    private static StringBuilder appendTableC(StringBuilder sb, byte index) {
        // index must lie in 0..12, the length of segmentsB.
        String segment = segmentsB[index];
        if (segment != null) {
            sb.append(segment);
        }
        return sb;
    }
}
