/*
 * Checks a rectangle of tile-map cells around the unit, or the state of the level's active object,
 * against an operand with an operator code. Modes 0 and 1 share the cell scan and differ only in
 * the layer type passed to the map. Mode 2 ignores the cells, and any other mode fails.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class RegionCondition extends LeafCondition {

    private byte mode;

    private byte operand;

    private byte operator;

    private short top;

    private short left;

    private short right;

    private short bottom;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        key = inputStream.readShort();
        left = inputStream.readShort();
        top = inputStream.readShort();
        right = inputStream.readShort();
        bottom = inputStream.readShort();
        mode = inputStream.readByte();
        operator = inputStream.readByte();
        // 条件运算数
        operand = inputStream.readByte();
    }

    @Override
    protected final boolean evaluate(BattleUnit source) {
        TileMap map = source.getTileMap();
        boolean set = true;
        switch (mode) {
        // Mode 0 has no break, so it falls into mode 1.
        case 0:

        case 1:
            // 计算单位所在的格子
            int x = source.getX() / map.getTileWidth();
            int y = source.getY() / map.getTileHeight();
            int left = this.left + x;
            int top = this.top + y;
            int right = this.right + x;
            int bottom = this.bottom + y;
            // 按模式选择图层类型
            int mode = this.mode == 0 ? 2 : 4;
            // Taking the min and max lets the stored corners come in either order.
            int minX = Math.min(left, right);
            int maxX = Math.max(left, right);
            int minY = Math.min(top, bottom);
            int maxY = Math.max(top, bottom);
            for (; minX <= maxX; minX++) {
                for (int j = minY; j <= maxY; j++) {
                    // Every cell in the span must pass; the first failing cell returns false at
                    // once, so an empty condition never arises because min never exceeds max.
                    if (!Bounds.compare(map.getCellValueByType((byte) mode, minX, j), operator, operand)) {
                        return false;
                    }
                }
            }
            break;

        case 2:
            // Mode 2 reads the state of the level's globally active object, not anything tied to
            // the evaluated unit.
            set = Bounds.compare(Level.getActiveObject().getState(), operator, operand);
            break;

        default:
            set = false;
        }
        return set;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
