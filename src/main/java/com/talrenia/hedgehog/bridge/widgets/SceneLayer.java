package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.ObjectArrayList;
import com.talrenia.hedgehog.battle.effect.Placeholder;
import com.talrenia.hedgehog.rule.Callback;
import com.talrenia.hedgehog.rule.ListenerBase;

/**
 * Scene layer that tracks how many registered actors are still pending.
 * <p>
 *     Each listener is bound to its actor; actors without flag 8 are not counted.
 *     The count drops again whenever a bound callback fires.
 * </p>
 * <p>
 *     While actors remain and the game is not disposed, {@link #updateActors()} advances the drawn objects.
 * </p>
 */
public abstract class SceneLayer extends ActiveState {
    int actorCount;
    private Callback listener = new SceneLayerListener(this);

    /**
     * Binds every listener to the actor it refers to and counts the bound actors.
     */
    public final void registerActors(ListenerBase[] listeners) {
        // actorCount starts at the number of listeners and loses one for each actor without flag
        // 8, so it equals the number of bound actors. For example, 5 listeners with 2 unflagged
        // actors give 3.
        actorCount = listeners.length;
        for (ListenerBase base:listeners) {
            // resolve the actor, honouring any replacement id
            BattleUnit object = game.getObject(engine.getReplaceActorID(base.eventCode));
            if(object.checkFlag(8)){
                base.register(object,listener);
            }else{
                actorCount--;
            }
        }
    }

    // -- Update gated on actor counter or game disposal state --
    public final boolean updateActors(){
        boolean entered = false;
        // A count at or below zero means every bound actor has reported. In that case, or once the
        // game is disposed, nothing is rebuilt and false is returned.
        if(actorCount <= 0||game.isDisposed()){
            return entered;
        }else{
            game.rebuildDrawList();
            int drawCount = game.getDrawCount();
            ObjectArrayList attributes = game.getDrawAttributes();
            BattleUnit target;
            for(int i = 0;i < drawCount;i++) {
                target = (BattleUnit) attributes.get(i);
                if (!(target instanceof Placeholder)) {
                    // only flagged objects are advanced
                    if (target.checkFlag(16) && (target.checkFlag(8192) || !target.hasFlagAt(32))) {
                        target.updateFrame();
                    }
                }
                // onAnimationEnd runs for every drawn object, placeholders included, whether or
                // not updateFrame ran for it.
                target.onAnimationEnd();
            }
            entered = true;
            // These follow the loop, so they see every object after its frame update.
            game.registerWithOwner();
            game.updateParent();
            game.rebuildVisibility();
        }
        return entered;
    }

    @Override
    public final void release(){
        super.release();
        // The listener is cleared only after the base dispose has run.
        listener = null;
    }
}
