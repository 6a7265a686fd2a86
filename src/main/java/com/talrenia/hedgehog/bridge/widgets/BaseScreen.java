package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.core.graphics.Font;
import com.talrenia.sheep.canvas.GdxFont;

/**
 * Screen base that holds the default bitmap font.
 * <p>
 *     When hidden it refreshes the game display unless that has been switched off via {@link #setPaused(boolean)}.
 * </p>
 */
public abstract class BaseScreen extends Screen {
    protected Font tracker;

    {
        tracker= GdxFont.getDefault();
    }

    /**
     * This defaults to false, so hiding refreshes the game until setPaused(true) is called.
     */
    private boolean paused;

    public final void setPaused(boolean paused){
        this.paused=paused;
    }

    @Override
    public void onHide(){
        // unless switched off, refresh game rendering and visibility
        if(!paused){
            game.refreshChildren();
            game.rebuildVisibility();
        }
    }

    @Override
    public void release(){
        super.release();
        // The font reference is dropped after the base release.
        tracker=null;
    }
}
