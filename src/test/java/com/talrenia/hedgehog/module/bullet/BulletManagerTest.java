package com.talrenia.hedgehog.module.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.PassiveBuff;
import com.talrenia.hedgehog.bullet.Bullet;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Bullets start from the pattern table, move each tick and expire; a blocked bullet starts its
 * onExpire pattern where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletManagerTest {
    private BulletManager manager;
    private Level level;
    private BattleUnit unit;

    @Before
    public void setUp() throws IOException {
        AssetLoader.initialize(Robolectric.buildActivity(Tiger.class).get());
        AssetLoader.keys[6] = "b_";
        AssetLoader.keys[13] = "";
        AssetLoader.parts[10] = "patterns";
        AssetLoader.keys[9] = "map";
        AssetLoader.segmentsA[5] = "";
        AssetLoader.segmentsB[5] = "";
        // pattern 0 flies right at 8 per tick and leaves pattern 1 when blocked; pattern 1 stands
        // 16 pixels back
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(3);
        pattern(out, 8.0F, 0, -1, -1, 1);
        pattern(out, 0.0F, -16, -1, -1, -1);
        // pattern 2 flies like pattern 0 but hits at its third tick and then leaves pattern 1
        pattern(out, 8.0F, 0, 2, 1, 1);
        write("b_patterns", bytes.toByteArray());
        // a 4 x 4 map of 16-pixel tiles, walkable but for the cell in column 2 of row 0
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeInt(1);
        for (int v : new int[] {16, 16, 4, 4, 1, 1, 0, 0, 0, 0}) {
            out.writeShort(v);
        }
        out.writeInt(0);
        for (int i = 0; i < 16; i++) {
            out.writeShort(-1);
        }
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 16; i++) {
            out.writeByte(i == 2 ? 127 : 1);
        }
        write("b_map0", bytes.toByteArray());

        StageManager stage = new StageManager();
        stage.setAnimationBank(new AnimationBank("b_none"));
        manager = new BulletManager();
        // wired as ComponentWiring wires add-ins 6 and 9
        manager.attach(stage);
        stage.attach(manager);
        manager.setup(null);
        TileMap tiles = new TileMap();
        tiles.setup(null);
        TileMap map = tiles.getMap(0);
        map.setViewSize(64, 64);
        level = new Level(stage, null);
        level.setCamera(map);
        unit = new PassiveBuff(stage);
        unit.states = new short[27];
        unit.states[7] = 8;
        unit.states[8] = 40;
    }

    @Test
    public void bulletMovesUntilItLeavesTheView() {
        manager.spawn(unit, (byte) 0);
        Bullet bullet = (Bullet) manager.getBullets().get(0);
        manager.update(level);
        assertEquals(16, bullet.getX());
        assertEquals(40, bullet.getY());
        for (int i = 0; i < 5; i++) {
            manager.update(level);
        }
        assertTrue(bullet.isActive());
        // the seventh step reaches x 64, past the 64-pixel view
        manager.update(level);
        assertFalse(bullet.isActive());
        // the next bullet takes the free slot
        manager.spawn(unit, (byte) 0);
        assertEquals(1, manager.getBullets().size());
        assertTrue(bullet.isActive());
    }

    @Test
    public void blockedBulletExpiresAndStartsItsFollowUp() {
        unit.states[8] = 8;
        manager.spawn(unit, (byte) 0);
        Bullet bullet = (Bullet) manager.getBullets().get(0);
        for (int i = 0; i < 3; i++) {
            manager.update(level);
        }
        // x 32 lies in the blocked cell: the follow-up stands 16 back, and the bullet, which has
        // no expire frames, is gone on the next tick
        assertEquals(2, manager.getBullets().size());
        Bullet rest = (Bullet) manager.getBullets().get(1);
        assertEquals(16, rest.getX());
        manager.update(level);
        assertFalse(bullet.isActive());
        assertTrue(rest.isActive());
    }

    @Test
    public void timedHitInABlockedCellStartsOnlyItsHitFollowUp() {
        unit.states[8] = 8;
        manager.spawn(unit, (byte) 2);
        for (int i = 0; i < 3; i++) {
            manager.update(level);
        }
        // the third tick both hits on time and reaches the blocked cell: one follow-up, not two
        assertEquals(2, manager.getBullets().size());
    }

    @Test
    public void globalFireWithoutPlayerStartsNothing() {
        manager.spawn(null, (byte) 0);
        assertEquals(0, manager.getBullets().size());
    }

    private static void pattern(DataOutputStream out, float speed, int offsetX, int travel, int onHit, int onExpire) throws IOException {
        // flag 2: the flight is not limited by the travel animation
        out.writeShort(2);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(offsetX);
        out.writeShort(0);
        out.writeFloat(speed);
        out.writeShort(0);
        out.writeFloat(0);
        out.writeFloat(0);
        // timed hit tick (-1: none), no delay, power 0, no sequence, no frames, no path
        for (int v : new int[] {travel, 0, 0, -1, -1, -1, -1, -1}) {
            out.writeShort(v);
        }
        out.writeByte(0);
        out.writeShort(onHit);
        out.writeShort(onExpire);
    }
}
