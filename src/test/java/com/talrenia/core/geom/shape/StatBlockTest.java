package com.talrenia.core.geom.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrenia.hedgehog.animation.FrameBounds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * Frame boxes as animations store them (x, y, width, height as shorts, then flags), moved to a
 * unit's position. A box takes in its left and top edges but not its right and bottom ones.
 */
public class StatBlockTest {

    private static FrameBounds box(int x, int y, int w, int h, int dx, int dy) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(w);
        out.writeShort(h);
        out.writeByte(1);
        FrameBounds b = new FrameBounds();
        b.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        b.translate(dx, dy);
        return b;
    }

    @Test
    public void boxesIntersectOnlyWhenTheyShareArea() throws Exception {
        FrameBounds body = box(-8, -16, 16, 16, 100, 50);
        assertEquals(92, body.x);
        assertEquals(108, body.getRight());
        assertTrue(body.intersects(box(0, -4, 10, 4, 107, 50)));
        // touching edges share no area
        assertFalse(body.intersects(box(0, -4, 10, 4, 108, 50)));
        assertFalse(body.intersects(92, 50, 16, 5));
        // an empty box intersects nothing, not even one around it
        assertFalse(StatBlock.EMPTY.intersects(body));
        assertFalse(body.intersects(box(0, 0, 0, 8, 100, 40)));
    }

    @Test
    public void containmentOfPointsAndBoxes() throws Exception {
        FrameBounds body = box(-8, -16, 16, 16, 100, 50);
        assertTrue(body.contains(92, 34));
        assertTrue(body.contains(107, 49));
        assertFalse(body.contains(108, 40));
        assertFalse(body.contains(100, 50));
        assertTrue(body.containsRect(box(-8, -16, 16, 16, 100, 50)));
        assertFalse(body.containsRect(box(-7, -16, 16, 16, 100, 50)));
    }
}
