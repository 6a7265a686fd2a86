/*
 * Tests how two units relate in space, or how one unit relates to the screen view, the pointer or
 * the map bounds, and passes when the result matches the stored expectation. bind looks up both
 * units by index. evaluate resolves them through the source, swaps a NullEffect for the source's
 * first member and hands both to compare. compare takes a region of the first unit by firstKind;
 * an unlisted kind yields null, and the unit is then treated as a point. It chooses the test by
 * secondKind.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.game.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.util.math.Bounds;
import com.talrenia.util.math.geom.StatBlock;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class RegionPairCondition extends Condition {

    private byte firstKind;

    private BattleUnit first;

    private BattleUnit second;

    private byte secondKind;

    private short firstIndex, secondIndex;

    private boolean expected;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        // The record holds both indices, then both kinds, then the expectation flag.
        firstIndex = inputStream.readShort();   secondIndex = inputStream.readShort();
        firstKind = inputStream.readByte();     secondKind = inputStream.readByte();
        expected = inputStream.readBoolean();
    }

    @Override
    public final boolean evaluate(BattleUnit source) {
        // An unbound side falls back to the source. A NullEffect side becomes the first member,
        // and with no members the check fails.
        BattleUnit firstUnit = first == null ? source : source.resolve(first);
        BattleUnit secondUnit = second == null ? source : source.resolve(second);
        List firstGroup = null, secondGroup = null;
        if (firstUnit instanceof NullEffect) {
            firstGroup = source.getMembers();
        }
        if (secondUnit instanceof NullEffect) {
            secondGroup = source.getMembers();
        }
        if (firstGroup == null && secondGroup == null) {
            return compare(firstUnit, secondUnit);
        }
        if (source.getMemberCount() <= 0) {
            return false;
        }
        return compare(firstGroup != null ? (BattleUnit) firstGroup.get(0) : firstUnit,
                secondGroup != null ? (BattleUnit) secondGroup.get(0) : secondUnit);
    }

    private boolean compare(BattleUnit first, BattleUnit second) {
        boolean success = false;
        StatBlock region = firstRegion(first);
        // Second kinds 0 to 2, 6 and 7 name a region on the second unit. If that region is null
        // the result is false whatever expected is. Negative kinds also take this branch and fail,
        // because secondRegion has no case for them.
        if (secondKind < 3 || secondKind == 6 || secondKind == 7) { // 与第二个单位的区域比较
            StatBlock secondRegion = secondRegion(second);
            if (secondRegion != null) {
                if (region == null) { // 是个点
                    // A point test uses the first unit's x and y, so with expected false it passes
                    // when the point lies outside the second region.
                    if (secondRegion.contains(first.getX(), first.getY()) == expected) {
                        success = true;
                    }
                } else if (secondRegion.intersects(region) == expected) {
                    success = true;
                }
            }
            return success;
        }
        switch (secondKind) {

        case 3: {
            // Kind 3 builds the view rectangle at view minus origin, with the view's width and
            // height.
            int dx = TileMap.getViewX() - TileMap.getOriginX();
            int dy = TileMap.getViewY() - TileMap.getOriginY();
            if (region != null) { // 第一个是个区域
                if (region.intersects(dx, dy, TileMap.getViewWidth(), TileMap.getViewHeight()) == expected) {
                    success = true;
                }
            } else {
                // With no region, the test uses the first unit's own intersects against that
                // rectangle.
                if (first.intersects(dx, dy, TileMap.getViewWidth(), TileMap.getViewHeight()) == expected) {
                    success = true;
                }
            }
            break;
        }

        case 4: {
            if (region == null) {
                // Kind 4 with no region asks whether the pointer is inside the first unit.
                if (first.isPointerInside() == expected) {
                    success = true;
                }
            } else { // 第一个是个区域
                TileMap chip = first.getTileMap();
                // The region's coordinates are shifted by the view-minus-origin offset before the
                // region is tested against the map's view bounds.
                region.x -= TileMap.getViewX() - TileMap.getOriginX();
                region.y -= TileMap.getViewY() - TileMap.getOriginY();
                if (chip.getViewBounds().intersects(region) == expected) {
                    success = true;
                }
            }
            break;
        }

        case 5: {
            // Kind 5 tests against the whole map, from 0,0 to the map's width and height, as a
            // rectangle or as a point.
            TileMap chip = first.getTileMap();
            if (region != null) { // 第一个是个区域
                if (region.intersects(0, 0, chip.getMapWidth(), chip.getMapHeight()) == expected) {
                    success = true;
                }
            } else { // 第一个是个点
                if (Bounds.containsPoint(first.getX(), first.getY(), 0, 0, chip.getMapWidth(), chip.getMapHeight()) == expected) {
                    success = true;
                }
            }
            break;
        }

        // Any second kind from 3 to 5 that is not handled above, or any kind of 8 or more, leaves
        // success false, so the condition fails whatever expected is.
        default:
        }
        return success;
    }

    @Override
    public final void bind(BattleUnit u) {
        super.bind(u);
        first = findUnit(u, firstIndex);
        second = findUnit(u, secondIndex);
    }

    /**
     * Kind 0 and any unlisted kind return null, which compare reads as a point at the unit's
     * position.
     */
    private StatBlock firstRegion(BattleUnit u) {
        StatBlock result = null;
        switch (firstKind) {

        case 1:
            result = u.getMoveArea();
            break;

        case 2:
            result = u.getAttackArea();
            break;

        case 3:
            result = u.getRangeArea();
            break;

        case 4:
            result = u.getGroundBox();
            break;

        case 5:
            result = u.getAirBox();
            break;

        }
        return result;
    }

    /**
     * Kinds 3, 4 and 5 are not regions; compare handles them in its switch and calls this method
     * only for the kinds listed here.
     */
    private StatBlock secondRegion(BattleUnit u) {
        StatBlock result = null;
        switch (secondKind) {

        case 0:
            result = u.getMoveArea();
            break;

        case 1:
            result = u.getAttackArea();
            break;

        case 2:
            result = u.getRangeArea();
            break;

        case 6:
            result = u.getGroundBox();
            break;

        case 7:
            result = u.getAirBox();
            break;

        }
        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
