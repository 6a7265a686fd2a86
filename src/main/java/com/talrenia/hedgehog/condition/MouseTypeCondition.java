/*
 * Matches when the current mouse event has the stored type and the unit's handleMouse result
 * equals the expected flag.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.ui.control.MouseInfo;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Mouse条件 -- 鼠标类型条件
 *
 */
public class MouseTypeCondition extends LeafCondition {

    private byte mouseType;
    private boolean expected;

    @Override protected final boolean evaluate(BattleUnit effect) {
        GameApi api = GameApi.getInstance();
        MouseInfo mouse = api.getEventDispatcher();
        // The order of these tests matters. With no event or a different type the result is false
        // whatever expected is, and handleMouse is not called.
        return mouse != null && mouse.getMouseType() == mouseType &&
               expected == effect.handleMouse(mouse);
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        mouseType = in.readByte();
        expected = in.readBoolean();
    }

    @Override public String toString() {
        return super.toString();
    }
}
