package com.talrenia.core.geom.shape;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rectangles take in their left and top edges but not their right and bottom ones. */
public class StatBlockTest {

    @Test
    public void intersectionNeedsASharedArea() {
        StatBlock r = new StatBlock(10, 20, 30, 40);
        assertTrue(r.intersects(new StatBlock(39, 59, 5, 5)));
        assertTrue(r.intersects(0, 0, 100, 100));
        // touching edges share no area
        assertFalse(r.intersects(new StatBlock(40, 20, 5, 5)));
        assertFalse(r.intersects(10, 60, 5, 5));
        // an empty rectangle intersects nothing, not even one around it
        assertFalse(StatBlock.EMPTY.intersects(r));
        assertFalse(r.intersects(15, 25, 0, 5));
    }

    @Test
    public void containmentOfPointsAndRectangles() {
        StatBlock r = new StatBlock(10, 20, 30, 40);
        assertTrue(r.contains(10, 20));
        assertTrue(r.contains(39, 59));
        assertFalse(r.contains(40, 30));
        assertFalse(r.contains(20, 60));
        assertTrue(r.containsRect(new StatBlock(10, 20, 30, 40)));
        assertFalse(r.containsRect(new StatBlock(11, 20, 30, 40)));
        assertFalse(new StatBlock(0, 0, 0, 0).contains(0, 0));
    }
}
