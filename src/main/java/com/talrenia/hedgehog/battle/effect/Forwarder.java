package com.talrenia.hedgehog.battle.effect;

import com.talrenia.engine.render.sprite.Renderable;
import com.talrenia.engine.render.sprite.RenderState;
import com.talrenia.engine.render.sprite.Sprite;

final class Forwarder
implements RenderState {
    Forwarder() {
    }

    /**
     * Every sprite passed here must be a BattleUnit, or the cast throws ClassCastException.
     */
    @Override
    public final void render(Sprite drawable, Renderable pen) {
        ((BattleUnit)drawable).render(pen);
    }
}
