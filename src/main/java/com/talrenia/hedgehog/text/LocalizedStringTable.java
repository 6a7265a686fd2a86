/*
 * Loads a list of raw text lines and an optional map that replaces each line with its translation
 * for the engine's language. setup reads every line of one asset, then loadTranslations reads the
 * default language name and a table of line positions. When the engine language differs from the
 * default, it also reads one translated string per position, keyed by the raw line text. get looks
 * a line up by index and translate returns the mapped translation or the key itself, so
 * untranslated text and failed loads fall back to the raw text.
 */
package com.talrenia.hedgehog.text;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalizedStringTable extends AnimationContext {

    private List rawLines;
    private HashMap overrides;

    @Override
    public final void setup(GameEngine engine) {
        StringBuilder buffer = new StringBuilder();
        String path = AssetLoader.appendSegmentTwo(buffer).toString();

        rawLines = new ArrayList();
        try {
            InputStream stream = AssetLoader.openAsset(path);
            InputStreamReader inputReader = new InputStreamReader(stream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputReader);
            // Every value readLine returns is appended, including the null that ends the loop, so
            // the list's last entry is null and an empty asset gives a list holding one null.
            String data = reader.readLine();
            rawLines.add(data);
            while (data != null) {
                data = reader.readLine();
                rawLines.add(data);
            }
            reader.close();
            inputReader.close();
            stream.close();
        } catch(Exception e) {
            e.printStackTrace();
        }

        loadTranslations(engine);
    }

    private void loadTranslations(GameEngine engine) {
        String language = engine.getLanguage();
        StringBuilder buffer = AssetLoader.appendSegmentOne(new StringBuilder());
        String path = buffer.toString();
        // The builder is emptied here and reused for each later path.
        buffer.delete(0, buffer.length());
        try {
            InputStream stream = AssetLoader.openAsset(path);
            DataInputStream data = new DataInputStream(stream);
            // The first asset holds only the default language name, as a single UTF string.
            String defaultLanguage = data.readUTF();
            data.close();
            stream.close();
            // The position table's path is built from table 4 followed by the default language
            // name.
            buffer = AssetLoader.appendTable(buffer, (byte) 4);
            buffer.append(defaultLanguage);
            stream = AssetLoader.openAsset(buffer.toString());
            buffer.delete(0, buffer.length());

            int length = 0;
            int[] table = null;
            if (stream != null) {
                data = new DataInputStream(stream);
                // Layout: an int count, then that many ints, each an index into rawLines.
                length = data.readInt();
                table = new int[length];
                overrides = new HashMap(length);
                for (int i=0; i<length; i++) {
                    table[i] = data.readInt();
                }
                data.close();
                stream.close();
            }

            // When the engine already uses the default language, no translations are read and the
            // map stays empty, so translate returns raw lines unchanged.
            if (!language.equals(defaultLanguage)) {
                buffer = AssetLoader.appendTable(buffer, (byte) 4);
                buffer.append(language);
                path = buffer.toString();
                stream = AssetLoader.openAsset(path);

                if (stream != null) {
                    data = new DataInputStream(stream);
                    length = table.length;
                    // The language file holds one UTF string per position, in the same order and
                    // with no count of its own.
                    for (int i = 0; i < length; i++) {
                        int position = table[i];
                        String value = data.readUTF();
                        // Entries are keyed by the raw line text, so identical raw lines share one
                        // translation and the last one read wins.
                        overrides.put(rawLines.get(position), value);
                    }
                    data.close();
                    stream.close();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setContext(Object event) {
    }

    public final String get(int index) {
        // An index of -1 stands for no text and returns an empty string without touching the list.
        return (index == -1) ? "" : translate((String) rawLines.get(index));
    }

    public final String translate(String key) {
        String value = null;
        // overrides is null when the position table was missing or failed to load.
        if (overrides != null) {
            value = (String) overrides.get(key);
        }
        return (value != null) ? value : key;
    }

    @Override
    public final void dispose() {
        rawLines.clear();
        rawLines = null;

        if (overrides != null) {
            overrides.clear();
            overrides = null;
        }
    }
}
