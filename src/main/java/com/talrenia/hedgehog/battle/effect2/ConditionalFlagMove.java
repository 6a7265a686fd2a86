/*
 * Places an asset table entry onto the target's render output. The table is fetched once at
 * construction and load reads four shorts. apply then looks up the entry by sourceIndexA, takes x
 * and y from two customData slots, and passes three options from flagMask to addToRender.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.scene.render.AssetTable;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Spawns an asset table entry through the target, with options taken from a flag mask.
 */
public class ConditionalFlagMove extends BaseAction implements Serializable2 {

    private short sourceIndexA;
    private short sourceIndexB;
    private short targetIndex;

    /**
     * Condition flag mask
     */
    private short flagMask;

    private AssetTable lookup;

    public ConditionalFlagMove() {
        // Fetched from GameApi when the action is constructed, so addin 12 must already be
        // available then; the cast throws ClassCastException if that addin is some other type.
        lookup = (AssetTable) GameApi.getInstance().getAddin(12);
    }

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        sourceIndexA = stream.readShort();
        // Stream order differs from field order: the x slot index comes before sourceIndexB.
        targetIndex = stream.readShort();
        sourceIndexB = stream.readShort();
        flagMask = stream.readShort();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        Renderable container = lookup.get(sourceIndexA);

        int xValue = target.customData[targetIndex];
        int yValue = target.customData[sourceIndexB];

        // The first option is the inverse of the bit-1 test, while the second and third follow the
        // bit-2 and bit-4 tests directly.
        target.addToRender(container, xValue, yValue,
                !BitFlags.isSet(flagMask, 1),
                BitFlags.isSet(flagMask, 2),
                BitFlags.isSet(flagMask, 4)
        );

    }

    public String toString() {
        return super.toString();
    }
}
