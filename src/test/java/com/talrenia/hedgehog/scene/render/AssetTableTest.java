package com.talrenia.hedgehog.scene.render;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The render table maps its names to entries and hands out copies: a copy in use is never handed
 * out twice, a released one is taken again.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetTableTest {

    @Test
    public void copiesByNameAreReusedOnceFree() throws IOException {
        AssetLoader.initialize(Robolectric.buildActivity(Tiger.class).get());
        Arrays.fill(AssetLoader.segmentsA, "");
        Arrays.fill(AssetLoader.segmentsB, "");
        AssetLoader.keys[6] = "t_";
        AssetLoader.keys[12] = "";
        AssetLoader.parts[9] = "table";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(2);
        out.writeUTF("glow");
        out.writeUTF("spark");
        write("t_table", bytes.toByteArray());

        AssetTable table = new AssetTable();
        table.setup(null);
        Renderable first = table.getByName("spark");
        assertTrue(first.isInUse());
        assertTrue(first.matches(table.findByName("spark")));
        assertSame(first, table.find(1));
        Renderable second = table.getByName("spark");
        assertNotSame(first, second);
        first.release();
        assertSame(first, table.getByName("spark"));
        assertTrue(first.isInUse());
        assertNull(table.getByName("ember"));
    }
}
