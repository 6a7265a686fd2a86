package com.talrenia.core.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The operator codes scripts and conditions store, and the save-value packing. */
public class BoundsTest {

    @Test
    public void compareByOperatorCode() {
        boolean[][] expect = {
                // 3 vs 3, 3 vs 5, 5 vs 3 for ==, !=, >, >=, <, <=
                {true, false, false}, {false, true, true}, {false, false, true},
                {true, false, true}, {false, true, false}, {true, true, false}};
        for (byte op = 0; op < expect.length; op++) {
            assertEquals("op " + op, expect[op][0], Bounds.compare(3, op, 3));
            assertEquals("op " + op, expect[op][1], Bounds.compare(3, op, 5));
            assertEquals("op " + op, expect[op][2], Bounds.compare(5, op, 3));
        }
        assertFalse(Bounds.compare(3, (byte) 6, 3));
    }

    @Test
    public void computeByOperatorCode() {
        assertEquals(2, Bounds.compute(7, (byte) 0, 2));
        assertEquals(9, Bounds.compute(7, (byte) 1, 2));
        assertEquals(5, Bounds.compute(7, (byte) 2, 2));
        assertEquals(14, Bounds.clamp(7, (byte) 3, 2));
        assertEquals(3, Bounds.combine(7, (byte) 4, 2));
        assertEquals(1, Bounds.compute(7, (byte) 5, 2));
        assertEquals(5, Bounds.compute(7, (byte) 8, 2));
        // division by 0 and unknown codes leave the first operand
        assertEquals(7, Bounds.compute(7, (byte) 4, 0));
        assertEquals(7, Bounds.compute(7, (byte) 10, 2));
    }

    @Test
    public void randomRangesStayInBounds() {
        for (int i = 0; i < 200; i++) {
            int v = Bounds.clamp(180, 220);
            assertTrue(v >= 180 && v <= 220);
        }
        assertEquals(5, Bounds.randomBetween(5, 2));
        assertFalse(Bounds.rollChance(0, 10000));
        assertTrue(Bounds.rollChance(10000, 10000));
    }

    @Test
    public void saveValuesRoundTrip() throws Exception {
        int packed = Bounds.pack((short) 12, (short) -1);
        assertEquals(12, Bounds.unpackCurrent(packed));
        assertEquals(-1, Bounds.unpackCount(packed));
        assertEquals(-7, Bounds.lowPart(Bounds.combine(-7, 3)));
        assertEquals(3, Bounds.highPart(Bounds.combine(-7, 3)));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Bounds.write(new short[] {1, -2}, out);
        Bounds.write((int[]) null, out);
        Bounds.write(new int[0], out);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertArrayEquals(new short[] {1, -2}, Bounds.readShorts(in));
        assertNull(Bounds.readInts(in));
        assertEquals(0, Bounds.readInts(in).length);
    }
}
