package com.talrenia.core.math;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Number helpers shared by scripts, conditions and units: operator-coded arithmetic and
 * comparison, random rolls, point and rectangle tests, and the packing of save values.
 * <p>
 * Comparison codes: 0 ==, 1 !=, 2 &gt;, 3 &gt;=, 4 &lt;, 5 &lt;=; any other code is false.
 * Arithmetic codes (BitFlags.apply's too): 0 the second operand, 1 +, 2 -, 3 *, 4 /, 5 %,
 * 6 a random value between the two, 7 set the bits of the second, 8 clear them, 9 flip them; any
 * other code, or a division by 0, leaves the first operand as it is.
 */
public final class Bounds {
    private static final Random random = new Random();

    private Bounds() {
    }

    public static boolean compare(int a, byte op, int b) {
        switch (op) {
            case 0:
                return a == b;
            case 1:
                return a != b;
            case 2:
                return a > b;
            case 3:
                return a >= b;
            case 4:
                return a < b;
            case 5:
                return a <= b;
            default:
                return false;
        }
    }

    public static int compute(int a, byte op, int b) {
        switch (op) {
            case 0:
                return b;
            case 1:
                return a + b;
            case 2:
                return a - b;
            case 3:
                return a * b;
            case 4:
                return b == 0 ? a : a / b;
            case 5:
                return b == 0 ? a : a % b;
            case 6:
                return a < b ? randomBetween(a, b) : randomBetween(b, a);
            case 7:
                return a | b;
            case 8:
                return a & ~b;
            case 9:
                return a ^ b;
            default:
                return a;
        }
    }

    /** Same as compute. */
    public static int combine(int a, byte op, int b) {
        return compute(a, op, b);
    }

    /** Same as compute. */
    public static int clamp(int a, byte op, int b) {
        return compute(a, op, b);
    }

    /** A random value from lo to hi, both included. */
    public static int clamp(int lo, int hi) {
        return randomBetween(lo, hi);
    }

    /** A random value from lo to hi, both included; hi below lo gives lo. */
    public static int randomBetween(int lo, int hi) {
        return hi <= lo ? lo : lo + random.nextInt(hi - lo + 1);
    }

    public static int randomInt(int min, int max) {
        return randomBetween(min, max);
    }

    /** A random value from 0 to n - 1; 0 when n is not positive. */
    public static int randomInt(int n) {
        return n <= 0 ? 0 : random.nextInt(n);
    }

    /** True with the probability chance / scale, e.g. (2500, 10000) is a 25% chance. */
    public static boolean rollChance(int chance, int scale) {
        return scale > 0 && random.nextInt(scale) < chance;
    }

    public static boolean isNumeric(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDivisible(int dividend, int divisor) {
        return divisor != 0 && dividend % divisor == 0;
    }

    /** True when the point px, py lies in the rectangle x, y, w, h. */
    public static boolean withinRect(int px, int py, int x, int y, int w, int h) {
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    /** Same as withinRect. */
    public static boolean overlaps(int px, int py, int x, int y, int w, int h) {
        return withinRect(px, py, x, y, w, h);
    }

    /** True when the rectangles x1, y1, w1, h1 and x2, y2, w2, h2 share an area. */
    public static boolean overlapsRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static int lowPart(long value) {
        return (int) value;
    }

    public static int highPart(long value) {
        return (int) (value >>> 32);
    }

    public static long combine(int low, int high) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }

    /** current in the high half, count in the low half. */
    public static int pack(short current, short count) {
        return (current << 16) | (count & 0xFFFF);
    }

    public static short unpackCurrent(int packed) {
        return (short) (packed >> 16);
    }

    public static short unpackCount(int packed) {
        return (short) packed;
    }

    /** A length short and the values; null is written as length -1 and reads back as null. */
    public static void write(short[] values, DataOutputStream out) throws IOException {
        int n = values == null ? 0 : values.length;
        out.writeShort(values == null ? -1 : n);
        for (int i = 0; i < n; i++) {
            out.writeShort(values[i]);
        }
    }

    /** A length short and the values; null is written as length -1 and reads back as null. */
    public static void write(int[] values, DataOutputStream out) throws IOException {
        int n = values == null ? 0 : values.length;
        out.writeShort(values == null ? -1 : n);
        for (int i = 0; i < n; i++) {
            out.writeInt(values[i]);
        }
    }

    public static short[] readShorts(DataInputStream in) throws IOException {
        short n = in.readShort();
        if (n < 0) {
            return null;
        }
        short[] values = new short[n];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    public static int[] readInts(DataInputStream in) throws IOException {
        short n = in.readShort();
        if (n < 0) {
            return null;
        }
        int[] values = new int[n];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }
}
