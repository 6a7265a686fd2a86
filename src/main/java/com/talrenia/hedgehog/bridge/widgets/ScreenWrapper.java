package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.level.WipeLayer;

/**
 * Active screen wrapper that manages a WipeLayer instance and delegates state transitions.
 * <p>
 *     Calls {@link WipeLayer#setParams} to configure the layer, then delegates entry, update,
 *     and draw events to the managed layer.
 * </p>
 */
public class ScreenWrapper extends ActiveState {
    private WipeLayer controller;

    /**
     * This must be called before enter, update or onEvent, because all three use controller.
     */
    public final void init(WipeLayer layer,byte mode,short appear,short disappear){
        controller=layer;
        controller.setParams(mode,appear,disappear);
    }

    @Override
    public final void enter(){
        super.enter();
        controller.refreshPositions();
    }

    @Override
    public final void update(){
        // While updateWipe returns true, the base update is skipped. It runs only once the wipe
        // reports false.
        if(!controller.update2()){
            super.update();
        }
    }

    @Override
    public final void onEvent(Canvas canvas){
        controller.draw(canvas);
    }
}
