/*
 * Spawns a copy of the target on the battle field and places it at grid coordinates read from the
 * copy's own customData. It can mark the map cell under the copy, and it stores a combined value
 * into the copy. If spawnCopy returns null the action does nothing.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class TileMoveAction
        extends BaseAction
        implements Serializable2 {
    private short indexTarget;
    private byte op;
    private int valueB;
    private int valueA;
    private boolean showFlag;
    private short indexA;
    private short indexB;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        actionId = dataStream.readShort();
        indexTarget = dataStream.readShort();
        op = dataStream.readByte();
        valueB = dataStream.readInt();
        valueA = dataStream.readInt();
        showFlag = dataStream.readBoolean();
        indexA = dataStream.readShort();
        indexB = dataStream.readShort();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        BattleUnit neighbor = target.getBattleField().spawnCopy(target);
        if (neighbor != null) {
            TileMap go = target.getTileMap();
            // indexA and indexB select the slots holding the x and y coordinates, and the values
            // are narrowed to short.
            short matrixX = (short) neighbor.customData[indexA];
            short matrixY = (short) neighbor.customData[indexB];
            neighbor.setPositionAt(matrixX, matrixY);
            if (showFlag) {
                neighbor.setFlag(16);
                if (neighbor.checkFlag(1)) {
                    // The cell flag is 2 when flag 1 is clear; otherwise it is 0 when states[2] is
                    // 0 and 1 for any other state.
                    go.setCellFlag(matrixX, matrixY, neighbor.states[2] == 0 ? (byte) 0 : (byte) 1);
                } else {
                    go.setCellFlag(matrixX, matrixY, (byte) 2);
                }
            } else {
                // Hiding clears flag 16 but leaves the map cell unchanged.
                neighbor.clearFlag(16);
            }
            // The input comes from the original target's slot, while the result lands in the
            // copy's slot of the same index.
            neighbor.customData[indexTarget] = BitFlags.calculate(op, target.customData[indexTarget], valueB, valueA);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
