package com.talrenia.hedgehog.tilemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalterel.Tiger;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.render.TileRenderer;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.GameListener;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tile animation read from bytes draws its frames through a tile set's bank, each frame for its
 * length; a sprite placed on it answers view queries by its area.
 */
@RunWith(RobolectricTestRunner.class)
public class TileSpriteTest {

    @Test
    public void spriteAnswersViewAndDrawsFramesByLength() throws IOException {
        Tiger host = Robolectric.buildActivity(Tiger.class).get();
        AssetLoader.initialize(host);
        GdxNativesLoader.load();
        Gdx.graphics = new AndroidGraphics(host, null);
        Gdx.gl = Gdx.gl20 = Gdx.graphics.getGL20();
        GameListener.mainThread = Thread.currentThread();
        // tile set 0 is the bank "t_bank": sequence 0 is "t_s0.q", sheet 0 "t_i0.png"
        AssetLoader.parts[2] = "bank";
        AssetLoader.segmentsA[0] = "s";
        AssetLoader.segmentsB[0] = ".q";
        AssetLoader.segmentsA[1] = "i";
        AssetLoader.segmentsB[1] = ".png";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(-1);
        out.writeShort(1);
        write("t_bank", bytes.toByteArray());
        // one frame, one cell with no boxes, no extra, one part: sheet 0, cell 0, 16 x 16 at (-4, -16)
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeShort(1);
        out.writeShort(1);
        for (int i = 0; i < 6; i++) {
            out.writeBoolean(true);
        }
        for (int v : new int[] {0, 0, 100, 100}) {
            out.writeShort(v);
        }
        out.writeByte(0);
        for (int v : new int[] {8, 8, 8, 8, 1, 0, 0, 16, 16, -4, -16}) {
            out.writeShort(v);
        }
        out.writeByte(0);
        write("t_s0.q", bytes.toByteArray());
        bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        write("t_i0.png", bytes.toByteArray());

        // origin (8, 16), 16 x 16; frame 0 lasts one draw and shows tile 0/0/0, frame 1 two draws
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        for (int v : new int[] {8, 16, 16, 16, 2, 0, 1, 0, 0, 0, 0, 0, 1, 0}) {
            out.writeShort(v);
        }
        // the sprite: animation 0 at (100, 50), layer 3
        for (int v : new int[] {0, 100, 50, 3}) {
            out.writeShort(v);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        TileAnimation[] animations = {new TileAnimation(new TileRenderer[] {new TileRenderer("t_")})};
        animations[0].load(in);
        TileSprite sprite = new TileSprite(animations);
        sprite.readData(in);

        assertEquals(3, sprite.getLayer());
        // its area is (92, 34) to (108, 50)
        assertTrue(sprite.intersects(100, 45, 40, 40));
        assertFalse(sprite.intersects(108, 0, 40, 40));
        assertFalse(sprite.intersects(0, 50, 200, 10));

        final List<String> regions = new ArrayList<String>();
        Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class[] {Canvas.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("drawRegion")) {
                            regions.add(args[1] + "," + args[2]);
                        }
                        return null;
                    }
                });
        for (int i = 0; i < 4; i++) {
            sprite.draw(canvas, 10, 0);
        }
        // frame 0, frame 1 twice, frame 0 again; drawn at the area's corner less the view origin
        assertEquals(2, regions.size());
        assertEquals("78.0,18.0", regions.get(0));
    }
}
