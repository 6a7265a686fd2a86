/*
 * Render state that hands each sprite to its own BattleUnit render method, so the sprite must be a
 * BattleUnit or the cast fails.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Sprite;

final class Forwarder
implements RenderState {
    Forwarder() {
    }

    @Override
    public final void render(Sprite drawable, Renderable pen) {
        ((BattleUnit)drawable).render(pen);
    }
}
