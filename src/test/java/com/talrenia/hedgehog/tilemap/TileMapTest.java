package com.talrenia.hedgehog.tilemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's map add-in loads a map from the data folder at the path the path table names for
 * its id; the map answers terrain, flag, walking and cost queries by pixel position.
 */
@RunWith(RobolectricTestRunner.class)
public class TileMapTest {

    @Test
    public void mapLoadsByIdAndAnswersCellQueries() throws IOException {
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        GameApi engine = GameApi.getInstance();
        engine.setApplication(tiger);
        TileMap maps = new TileMap();
        maps.attach(engine);

        // 2 x 2 cells of 16 x 16 pixels, one region, no tiles, animations or sprites
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(16); out.writeShort(16); out.writeShort(2); out.writeShort(2);
        out.writeShort(1); out.writeShort(1);
        out.writeShort(0); out.writeShort(0); out.writeShort(0); out.writeShort(0);
        out.writeInt(0);
        for (int i = 0; i < 4; i++) {
            out.writeShort(-1);
        }
        out.writeShort(0);
        out.writeShort(0);
        out.write(new byte[] {1, 0, 0x7f, 2});   // terrain, row by row
        write(AssetLoader.appendShortB(new StringBuilder(), (short) 3).toString(), bytes.toByteArray());

        TileMap map = maps.getMap(3);
        assertEquals(32, map.getMapPixelWidth());
        assertEquals(0x7f, map.getCellValue((byte) 2, 5, 20));
        assertEquals(2, map.getCellValueByType((byte) 2, 1, 1));

        // terrain 1 and 0x7f is open ground, costing 2; other terrain only with flag 1 and over set
        assertTrue(map.isWalkable(5, 5, false));
        assertTrue(map.isWalkable(5, 20, false));
        assertFalse(map.isWalkable(20, 5, true));
        assertEquals(2, map.getMoveCost(5, 5));
        assertEquals(1, map.getMoveCost(20, 5));
        map.setCellFlag(20, 5, (byte) 1);
        assertEquals(1, map.getCellValue((byte) 4, 20, 5));
        assertTrue(map.isWalkable(20, 5, true));
        assertFalse(map.isWalkable(20, 5, false));
        assertEquals(4, map.getMoveCost(20, 5));
        // off the map: a flag is not set, walking is free and moving costs 2
        map.setCellFlag(40, 5, (byte) 1);
        assertEquals(0, map.getCellValue((byte) 4, 0, 20));
        assertTrue(map.isWalkable(5, 40, false));
        assertEquals(2, map.getMoveCost(5, 40));

        // zone 3 with always set: even terrain inside the zone gives 2, odd 0, outside 1
        assertEquals(2, map.checkCell(20, 20, false, (byte) 3, true));
        assertEquals(0, map.checkCell(5, 5, false, (byte) 3, true));
        assertEquals(1, map.checkCell(5, 20, false, (byte) 3, true));
    }
}
