/*
 * Picks one of the unit's rectangles, walks every tile it covers on layer 2, and checks those
 * cells against a list of byte values. With expectMatch set, it matches as soon as any covered
 * cell holds a listed value; otherwise it matches only when no covered cell does.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.ui.math.geom.StatBlock;

import java.io.DataInputStream;
import java.io.IOException;

// 检查所选矩形覆盖的格子是否含有列出的值
public class TileByteMatchCondition extends LeafCondition {

    private byte rectType, tileValues[];
    private boolean expectMatch;

    @Override protected final boolean evaluate(BattleUnit effect) {
        boolean matched = false;
        StatBlock referenceRect = null;
        // Types 0 to 5 select a rectangle. Any other type leaves it null, so the condition fails
        // whichever way expectMatch is set.
        switch (rectType) {
        case 0:
            referenceRect = effect.getRect();
            break;
        case 1:
            referenceRect = effect.getHitRect();
            break;
        case 2:
            referenceRect = effect.getAttackRect();
            break;
        case 3:
            referenceRect = effect.getDefenseRect();
            break;
        case 4:
            referenceRect = effect.getRangeRect();
            break;
        case 5:
            referenceRect = effect.getAreaRect();
            break;
        }
        if (referenceRect != null) {
            TileMap tileMap = effect.getTileMap();
            int startCol = referenceRect.left / tileMap.getTileWidth();
            // right() and bottom() are treated as exclusive, hence the minus one. With left 10,
            // right 50 and 16-pixel tiles, columns 0 to 3 are checked.
            int endCol = (referenceRect.right() - 1) / tileMap.getTileWidth();
            int startRow = referenceRect.top / tileMap.getTileHeight();
            int endRow = (referenceRect.bottom() - 1) / tileMap.getTileHeight();
            for (int row = startRow; row <= endRow; row++) {
                for (int col = startCol; col <= endCol; col++) {
                    byte tile = tileMap.getCellValueByType((byte) 2, col, row);
                    for (int i = 0; i < tileValues.length; i++) {
                        if (expectMatch) {
                            if (tile == tileValues[i]) {
                                return true;
                            }
                        } else {
                            if (tile == tileValues[i]) {
                                return false;
                            }
                        }
                    }
                }
            }
            // This is reached only when no covered cell matched. An empty value list lands here
            // too, giving true when expectMatch is false and false otherwise.
            if (!expectMatch) {
                matched = true;
            }
        }

        return matched;
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        rectType = in.readByte();
        expectMatch = in.readBoolean();
        // The count is a signed short, and a negative count makes the array allocation throw
        // NegativeArraySizeException.
        int length = in.readShort();
        tileValues = new byte[length];
        for (int i = 0; i < length; i++) {
            tileValues[i] = in.readByte();
        }
    }
}
