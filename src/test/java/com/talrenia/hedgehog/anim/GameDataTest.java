package com.talrenia.hedgehog.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalterel.Tiger;
import com.talrenia.hedgehog.animation.AnimationManager;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's data add-in reads its header and fifteen tables from the data folder, at the paths
 * the path table names, and loads the animations they use into the bank it is wired to.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    private void zeros(int n) throws IOException {
        out.write(new byte[n]);
    }

    // 39 rows of six floats, with a boolean after each row when flagged
    private void table(boolean flags) throws IOException {
        zeros(39 * (24 + (flags ? 1 : 0)));
    }

    private void template(int id) throws IOException {
        out.writeShort(0); out.writeShort(0); // group, slot
        out.writeShort(id);
        zeros(5 * 4);                          // name, order, brief, detail, price
        out.writeShort(0); out.writeShort(0);  // no composition parts
        out.writeShort(0);                     // nothing composable
    }

    @Test
    public void loadsATableOfEachKind() throws IOException {
        // the launcher reads the path table when it is created
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        GameApi engine = GameApi.getInstance();
        engine.setApplication(tiger);
        StringBuilder animations = AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte) 6), (byte) 10);
        // bank of one sequence, sequence 0 with no frames
        out.writeShort(0); out.writeShort(-1); out.writeShort(1);
        write(AssetLoader.appendSegmentSix(new StringBuilder(animations)).toString());
        out.writeByte(0); out.writeShort(0);
        write(AssetLoader.appendNumber(new StringBuilder(animations), 0).toString());

        out.writeByte(1); out.writeByte(2); out.writeByte(3); // factors
        out.writeByte(4); out.writeByte(5); out.writeInt(77);
        out.writeShort(0); out.writeShort(0);                 // header reference
        out.writeByte(1); out.writeInt(99);                   // extra ids
        for (int i = 0; i < 9; i++) { out.writeShort(1); zeros(8); }
        out.writeShort(1234);                                 // checksum
        // 0 task
        out.writeShort(1); out.writeInt(11); out.writeByte(1); out.writeInt(12);
        // 1 system variables: a scalar and an array of 3
        out.writeShort(2); out.writeByte(0); out.writeByte(3); out.writeShort(3);
        // 2 actor description
        out.writeShort(1); out.writeInt(21); out.writeInt(22);
        // 3 misc text
        out.writeShort(1); out.writeInt(31); out.writeByte(1); out.writeInt(32);
        // 4 skill
        out.writeShort(1); out.writeShort(0); out.writeShort(0); out.writeInt(41); out.writeInt(42);
        zeros(2 + 2 + 1 + 4 + 4 + 4 + 4); table(true); out.writeShort(0);
        // 5 equipment
        out.writeShort(1); template(5); out.writeByte(1); out.writeShort(10); out.writeInt(50);
        zeros(234 * 4); out.writeShort(0); out.writeShort(0);
        // 6 goods
        out.writeShort(1); template(6); zeros(39 * 4); zeros(2 + 2 + 2 + 1 + 2);
        // 7 status
        out.writeShort(1); out.writeShort(0); out.writeShort(0); out.writeInt(70); out.writeInt(71);
        zeros(2 + 1 + 4 + 4); table(true); zeros(3 * 2);
        // 8 attribute percents
        out.writeShort(1); out.writeByte(1); out.writeShort(81); out.writeByte(0);
        // 9 hero
        out.writeShort(1); out.writeByte(9); out.writeShort(1); out.writeShort(99); table(false);
        // 10 enemy
        out.writeShort(1); out.writeByte(2); out.writeByte(0); out.writeByte(0); out.writeInt(100); out.writeInt(0);
        out.writeShort(0); out.writeByte(0); out.writeByte(0); table(false);
        // 11 battle
        out.writeShort(1); out.writeInt(110); out.writeInt(0); zeros(1 + 2 + 3);
        // 12 reference string
        out.writeShort(1); out.writeUTF("hit.ogg");
        // 13 text box, a plain rectangle
        out.writeShort(1); zeros(1 + 2 + 2 + 2 + 4 + 4 + 2 + 2);
        // 14 animation block
        out.writeShort(1); out.writeShort(1);
        write(AssetLoader.appendSegmentFive(new StringBuilder()).toString());

        // wired as ComponentWiring wires them, then attached to the engine
        GameData data = new GameData();
        new AnimationManager().attach(data);
        data.attach(engine);

        assertEquals(77, data.getVersion());
        assertEquals(1234, data.getChecksum());
        assertEquals(99, data.getExtraIds()[0]);
        assertEquals(1, data.getTask(0).getType());
        assertEquals(3, data.getSystemVariate(1).getValues().length);
        assertEquals(9, data.getHeroData(0).getJobID());
        assertEquals(99, data.getHeroData(0).getMaxLevel());
        assertEquals(5, data.getEquipment(0).getId());
        assertEquals(6, data.getGoods(0).getId());
        assertEquals(2, data.getEnemyData(0).getCategory());
        assertEquals(1, data.getTexts().length);
        assertNotNull(data.getSkillData(0));
        assertNotNull(data.getActorDescription(0));
        assertNotNull(data.getAnimationBank().getSequences()[0]);
    }

    @Test
    public void disposeAfterADataFileThatEndsEarly() throws IOException {
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        GameApi engine = GameApi.getInstance();
        engine.setApplication(tiger);
        // the file ends inside the first of the six slots, so no table is read
        zeros(3 + 2 + 4 + 4 + 1 + 1);
        write(AssetLoader.appendSegmentFive(new StringBuilder()).toString());
        GameData data = new GameData();
        data.attach(engine);
        data.dispose();
    }

    private void write(String name) throws IOException {
        DataFiles.write(name, bytes.toByteArray());
        bytes.reset();
    }
}
