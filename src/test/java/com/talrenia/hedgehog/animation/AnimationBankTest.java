package com.talrenia.hedgehog.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalterel.Tiger;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles.Bytes;
import com.talrenia.sheep.entry.GameListener;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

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

    @Before
    public void setUp() throws IOException {
        // the launcher activity, not started: AssetLoader needs only its package and assets
        Tiger host = Robolectric.buildActivity(Tiger.class).get();
        AssetLoader.initialize(host);
        // textures are made on the frame thread, here the test's, against the engine's GL stand-in
        GdxNativesLoader.load();
        Gdx.graphics = new AndroidGraphics(host, null);
        Gdx.gl = Gdx.gl20 = Gdx.graphics.getGL20();
        GameListener.mainThread = Thread.currentThread();
        // sequence names: prefix + "s" + id + ".q"; sheet names: prefix + "i" + id + ".png"
        AssetLoader.segmentsA[0] = "s";
        AssetLoader.segmentsB[0] = ".q";
        AssetLoader.segmentsA[1] = "i";
        AssetLoader.segmentsB[1] = ".png";
        Bytes out = new Bytes();
        out.writeShort(1);  // sheets
        out.writeShort(-1); // no clip table
        out.writeShort(3);  // sequences
        write("a_bank", out.toByteArray());
        // sequence 1: one frame of two cells, delays 0 and 2, no parts
        out = sequence(2);
        cell(out, 0, false);
        cell(out, 2, false);
        write("a_s1.q", out.toByteArray());
        // sequence 2: one cell with one part on sheet 0
        out = sequence(1);
        cell(out, 0, true);
        write("a_s2.q", out.toByteArray());
        // a 32 x 32 sheet of four 16 x 16 cells
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
        out = new Bytes();
        out.write(png.toByteArray());
        write("a_i0.png", out.toByteArray());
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

    @Test
    public void partsDrawTheirCellOfTheBoundSheet() throws IOException {
        AnimationBank bank = new AnimationBank("a_bank");
        bank.loadSequence("a_", (short) 2);
        AnimationFrame frame = bank.getSequences()[2].getFrames()[0];
        final List<String> regions = new ArrayList<String>();
        Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class[] {Canvas.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("drawRegion")) {
                            regions.add(Arrays.toString(Arrays.copyOfRange(args, 1, 8)));
                        }
                        return null;
                    }
                });
        AnimationPlayer player = new AnimationPlayer(bank);
        player.drawFrame(canvas, frame, 100, 50, false, 1.0f, 1.0f);
        player.drawFrame(canvas, frame, 100, 50, true, 1.0f, 1.0f);
        // cell 3 is the lower right one; mirrored, the part goes to the other side of x
        assertEquals(Arrays.asList("[96.0, 34.0, 16, 16, 16, 16, 0]", "[88.0, 34.0, 16, 16, 16, 16, 4]"), regions);
        bank.release();
    }

    private static Bytes sequence(int cells) throws IOException {
        Bytes out = new Bytes();
        out.writeByte(0);   // frame list
        out.writeShort(1);  // frames
        out.writeShort(cells);
        return out;
    }

    // A cell with all six boxes absent, no extra block and at most one part.
    public static void cell(DataOutputStream out, int delay, boolean part) throws IOException {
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
            // sheet 0, cell 3, 16 x 16, at (-4, -16), no transform
            for (int v : new int[] {0, 3, 16, 16, -4, -16}) {
                out.writeShort(v);
            }
            out.writeByte(0);
        }
    }
}
