package com.talrenia.hedgehog.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.game.update.CacheRecord;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The engine's text add-in reads the lines and the language tables from the data folder, at the
 * paths the path table names; records are kept per archive id through RecordStorage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class TextAndRecordTest {
    private GameApi engine;

    @Before
    public void setUp() {
        // the launcher reads the path table and the device language when it is created
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        engine = GameApi.getInstance();
        engine.setApplication(tiger);
    }

    @Test
    public void textByIdInTheDeviceLanguageOrTheDefault() throws IOException {
        write(AssetLoader.appendSegmentTwo(new StringBuilder()).toString(), "Start\nQuit\nStart\n".getBytes("UTF-8"));
        // the default language names the table of translated line positions: here line 1 only
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        o.writeUTF("zh_CN");
        write(AssetLoader.appendSegmentOne(new StringBuilder()).toString(), b.toByteArray());
        b.reset();
        o.writeInt(1);
        o.writeInt(1);
        write(AssetLoader.appendTable(new StringBuilder(), (byte) 4).append("zh_CN").toString(), b.toByteArray());
        b.reset();
        o.writeUTF("Beenden");
        write(AssetLoader.appendTable(new StringBuilder(), (byte) 4).append("de").toString(), b.toByteArray());

        LocalizedStringTable table = new LocalizedStringTable();
        table.attach(engine);
        assertEquals("Beenden", table.get(1));
        assertEquals("Start", table.get(0));
        assertEquals("", table.get(-1));

        // in the default language the lines stand as written
        b.reset();
        o.writeUTF("de");
        write(AssetLoader.appendSegmentOne(new StringBuilder()).toString(), b.toByteArray());
        b.reset();
        o.writeInt(1);
        o.writeInt(1);
        write(AssetLoader.appendTable(new StringBuilder(), (byte) 4).append("de").toString(), b.toByteArray());
        table = new LocalizedStringTable();
        table.attach(engine);
        assertEquals("Quit", table.get(1));
    }

    @Test
    public void cacheRecordIsKeptPerArchive() {
        CacheRecord first = new CacheRecord();
        first.setToken("abc");
        CacheRecord second = new CacheRecord();
        assertEquals("abc", second.getToken());
        String name = second.getCacheName();
        assertEquals(first.getCacheName(), name);
        // another archive has no record yet: the records are made afresh with a new name
        engine.setGameArchiveRecordID((short) 2);
        assertEquals("", second.getToken());
        assertNotEquals(name, second.getCacheName());
    }
}
