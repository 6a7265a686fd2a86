package com.talrenia.hedgehog.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrenia.core.event.EventData;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.Application;
import com.talrenia.sheep.entry.GameListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An AnimationBank reads its header and sequences from the data folder in the layouts
 * AnimationNode/AnimationFrame/AnimFrame read; AnimationPlayer steps the cells.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationBankTest {

    /** The host activity, only for AssetLoader's package and data folder. */
    public static class Host extends Application {
        @Override public void initialize() {}
        @Override public Object invokeFunctionForThirdparty(String funcName, Object... args) { return null; }
        @Override public void applyViewport(float x, float y, float width, float height) {}
        @Override public void onTouchDown(int pointer, int x, int y) {}
        @Override public void onEvent(EventData data) {}
        @Override public void onKeyPressed(int keyCode) {}
        @Override public void onTouchUp(int pointer, int x, int y) {}
        @Override public void onReady() {}
        @Override public void onKeyReleased(int keyCode) {}
        @Override public void onTouchDragged(int pointer, int x, int y) {}
        @Override public void onMessage(Canvas canvas) {}
        @Override public void dispose() {}
    }

    @Before
    public void setUp() throws IOException {
        AssetLoader.initialize(Robolectric.buildActivity(Host.class).get());
        // textures are made and freed on the frame thread; the test is that thread
        GameListener.mainThread = Thread.currentThread();
        // sequence names: prefix + "s" + id + ".q"; sheet names: prefix + "i" + id + ".png"
        AssetLoader.segmentsA[0] = "s";
        AssetLoader.segmentsB[0] = ".q";
        AssetLoader.segmentsA[1] = "i";
        AssetLoader.segmentsB[1] = ".png";
        DataOutputStream out = new Bytes();
        out.writeShort(1);  // sheets
        out.writeShort(-1); // no clip table
        out.writeShort(3);  // sequences
        write("a_bank", out);
        // sequence 1: one frame of two cells, delays 0 and 2, no parts
        out = sequence(2);
        cell(out, 0, false);
        cell(out, 2, false);
        write("a_s1.q", out);
        // sequence 2: one cell with one part on sheet 0
        out = sequence(1);
        cell(out, 0, true);
        write("a_s2.q", out);
    }

    @Test
    public void playerStepsCellsWithDelaysAndLoops() throws IOException {
        AnimationBank bank = new AnimationBank("a_bank");
        bank.loadSequence("a_", (short) 1);
        AnimationNode node = bank.getSequences()[1];
        assertEquals(1, node.getFrameCount());
        AnimationFrame frame = node.getFrames()[0];
        assertEquals(2, frame.getCells().length);
        assertEquals(4, frame.getFrameLength());

        AnimationPlayer player = new AnimationPlayer(bank);
        assertEquals(1, player.update(frame));
        assertTrue(player.isAtLastFrame());
        assertEquals(3, player.update(frame));
        assertEquals(3, player.update(frame));
        assertEquals(2, player.update(frame));
        assertTrue(player.isFinished());
        assertEquals(frame.getCells()[1], player.getCell(frame));
        // the next update starts over
        assertEquals(1, player.update(frame));
        assertEquals(-1, player.update(null));
    }

    @Test
    public void sheetsFollowTheLoadedSequences() throws IOException {
        AnimationBank bank = new AnimationBank("a_bank");
        bank.loadSequenceIds("a_", new short[] {2}, new StringBuilder());
        assertEquals(0, bank.getSequences()[2].getFrames()[0].getCells()[0].getParts()[0].getSheetId());
        assertNotNull(bank.getSprites()[0]);
        // a set without sequence 2 releases it and its sheet
        bank.loadSequenceIds("a_", new short[] {1}, new StringBuilder());
        assertNull(bank.getSequences()[2]);
        assertNull(bank.getSprites()[0]);
    }

    private static DataOutputStream sequence(int cells) throws IOException {
        DataOutputStream out = new Bytes();
        out.writeByte(0);   // frame list
        out.writeShort(1);  // frames
        out.writeShort(cells);
        return out;
    }

    // A cell with all six boxes absent, no extra block and at most one part.
    private static void cell(DataOutputStream out, int delay, boolean part) throws IOException {
        for (int i = 0; i < 6; i++) {
            out.writeBoolean(true);
        }
        out.writeShort(0);
        out.writeShort(delay);
        out.writeShort(100);
        out.writeShort(100);
        out.writeByte(0);
        for (int i = 0; i < 4; i++) {
            out.writeShort(8);
        }
        out.writeShort(part ? 1 : 0);
        if (part) {
            // sheet 0, cell 3, 16 x 16, at (-8, -16), no transform
            for (int v : new int[] {0, 3, 16, 16, -8, -16}) {
                out.writeShort(v);
            }
            out.writeByte(0);
        }
    }

    private static void write(String name, DataOutputStream out) throws IOException {
        File file = new File(Application.getRootDir(), name);
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(((Bytes) out).toByteArray());
        fos.close();
    }

    private static final class Bytes extends DataOutputStream {
        Bytes() {
            super(new ByteArrayOutputStream());
        }

        byte[] toByteArray() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
