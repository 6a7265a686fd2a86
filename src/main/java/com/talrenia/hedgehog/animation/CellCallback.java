/*
 * Lets the caller of updateNode lengthen or shorten each cell's delay, and react when a cell with
 * extra data is reached.
 */
package com.talrenia.hedgehog.animation;

public interface CellCallback {
    int getDelay(AnimFrame animFrame);

    void onCell(AnimFrame animFrame, boolean useCmd);
}
