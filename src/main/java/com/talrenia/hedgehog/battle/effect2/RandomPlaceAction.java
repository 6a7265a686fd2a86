/*
 * Picks a random tile from a cached list of cells and writes the pixel centre of that tile into
 * two customData slots of the target. attach queries the target's tile map once for cells matching
 * sourceMode. apply either filters those cells to the ones inside the camera view or uses all of
 * them, then pickCell converts the chosen index to pixel coordinates. release drops both lists.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.tilemap.TileMap;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RandomPlaceAction
        extends BaseAction
        implements Serializable2 {
    private short yIndex;
    private short xIndex;
    private byte sourceMode;
    private byte placeMode;
    private List validCells;
    private List candidateCells;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        actionId = dataStream.readShort();
        xIndex = dataStream.readShort();
        yIndex = dataStream.readShort();
        sourceMode = dataStream.readByte();
        placeMode = dataStream.readByte();
    }

    @Override
    public final void attach(BattleUnit owner) {
        super.attach(owner);
        // target must be set by this point; the candidate list is taken once per attach.
        candidateCells = target.getTileMap().findCells(sourceMode);
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        TileMap tileMap = target.getTileMap();
        switch (placeMode) {
            case 0:
                // only cells inside the camera view
                if (validCells == null) {
                    validCells = new ArrayList();
                }
                // validCells is reused across applies and cleared first, so results from an
                // earlier apply never reach this pick.
                validCells.clear();
                for (Object candidateCell : candidateCells) {
                    // Cells are stored as row * mapCols + col; with 20 columns, index 45 gives row
                    // 2 and column 5, and then pixel x = 5 * tileWidth.
                    int pos = (Integer) candidateCell;
                    int y = pos / tileMap.getMapCols();
                    int x = pos - tileMap.getMapCols() * y;
                    x = x * tileMap.getTileWidth();
                    y = y * tileMap.getTileHeight();
                    // Only the tile's top-left corner is tested against the camera, with inclusive
                    // bounds on every edge.
                    if ((x >= TileMap.getCameraX()) && (x <= TileMap.getCameraRight()) && (y >= TileMap.getCameraY()) && (y <= TileMap.getCameraBottom())) {
                        validCells.add(pos);
                    }
                }
                // When no cell is visible nothing is written, and the customData slots keep their
                // old values.
                if (!validCells.isEmpty()) {
                    pickCell(tileMap, target, validCells);
                }
                break;
            case 1:
                pickCell(tileMap, target, candidateCells);
                break;
        }
    }

    private void pickCell(TileMap tileMap, BattleUnit target, List pool) {
        int pick = (Integer) pool.get(Bounds.randomInt(pool.size()));
        int yRow = pick / tileMap.getMapCols();
        int xCol = pick - tileMap.getMapCols() * yRow;
        // centre of the chosen tile
        target.customData[xIndex] = (xCol * tileMap.getTileWidth() + (tileMap.getTileWidth() >> 1));
        target.customData[yIndex] = (yRow * tileMap.getTileHeight() + (tileMap.getTileHeight() >> 1));
    }

    @Override
    public final void release() {
        super.release();
        if (validCells != null) {
            validCells.clear();
            validCells = null;
        }
        candidateCells = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
