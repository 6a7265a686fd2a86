package com.talrenia.core.geom.shape;

/**
 * A rectangle: x, y is the top-left corner, width and height its size. A rectangle with no width
 * or no height is empty; it contains nothing and intersects nothing.
 */
public class StatBlock {
    /**
     * The shared empty rectangle handed out for absent boxes; nobody may change it.
     */
    public static final StatBlock EMPTY = new StatBlock();

    public int x;
    public int y;
    public int width;
    public int height;

    public StatBlock() {
    }

    public StatBlock(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getRight() {
        return x + width;
    }

    public final int getBottom() {
        return y + height;
    }

    public final boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public final boolean contains(int px, int py) {
        return !isEmpty() && px >= x && py >= y && px < x + width && py < y + height;
    }

    /**
     * True when the other rectangle lies wholly inside this one.
     */
    public final boolean containsRect(StatBlock r) {
        return !isEmpty() && !r.isEmpty() && r.x >= x && r.y >= y
                && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    public final boolean intersects(int rx, int ry, int rw, int rh) {
        return !isEmpty() && rw > 0 && rh > 0
                && rx < x + width && x < rx + rw && ry < y + height && y < ry + rh;
    }

    public final boolean intersects(StatBlock r) {
        return intersects(r.x, r.y, r.width, r.height);
    }

    public final void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final void copyTo(StatBlock r) {
        r.x = x;
        r.y = y;
        r.width = width;
        r.height = height;
    }

    public final void reset() {
        x = y = width = height = 0;
    }
}
