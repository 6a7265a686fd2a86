/*
 * Keeps the player's bag as two lists: consumable goods, whose stack size is stored on each
 * ConsumableItem, and equipment instances, where removed entries become null holes so list
 * positions stay aligned with ItemSlot controls. Add, remove, equip and unequip methods keep the
 * lists, the counters goodsKindCount and equipmentCount, and a PlayerCharacter's equipped array
 * and properties in step. The ToControl, refresh and sort methods copy the lists into container
 * slots by index. Compose and decompose turn GameData recipe parts into bag changes. One shared
 * instance is created lazily, saved by writeTo, restored by load in the same order, and dropped by
 * dispose.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.common.io.Serializable2;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.anim.ConsumableItem;
import com.talrenia.hedgehog.anim.EconomyState;
import com.talrenia.hedgehog.anim.EquipmentInstance;
import com.talrenia.hedgehog.anim.EquipmentItem;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.anim.ItemReward;
import com.talrenia.hedgehog.anim.ItemTemplate;
import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.hedgehog.ui.widget.ItemSlot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BagManager implements AdListener2, Serializable2, Disposable {
    /**
     * Set both by getInstance and by the constructor, and reset to null by dispose so the next
     * getInstance builds a fresh, empty manager.
     */
    private static BagManager instance;

    /**
     * Starts at 0, so until setGoodsCapacity is called addGoods refuses every item: the kind count
     * 0 is not below a capacity of 0.
     */
    private int goodsCapacity; // 物品栏容量
    private int equipmentCapacity; // 装备栏容量
    /**
     * Number of goods entries with a positive count, not the list size, because entries whose
     * count dropped to 0 stay in the list as reusable places until a sort or load.
     */
    private int goodsKindCount;
    /**
     * Number of non-null entries in equipments; the list can be longer than this because removals
     * leave null holes.
     */
    private int equipmentCount;
    /**
     * Holds ConsumableItem objects taken from the GameData goods table, and the stack size lives
     * on the object itself, so adding or removing goods changes that object's count directly.
     */
    private List/*<ConsumableItem>*/ goods;
    private List/*<EquipmentInstance>*/ equipments;

    /**
     * Lazily creates the single manager; capacities stay 0 until the setters or load fill them.
     */
    public static BagManager getInstance() {
        if (instance == null) {
            instance = new BagManager();
        }
        return instance;
    }

    private BagManager() {
        instance = this;
        goodsKindCount = 0;
        equipmentCount = 0;
        goods = new ArrayList();
        equipments = new ArrayList();
    }

    /**
     * An item counts as held only when its count is positive and it is in the list. A zero-count
     * object is reported absent even if it still sits in the list.
     */
    protected final boolean containsGoods(ConsumableItem goodsData) {
        return goodsData.getCount() > 0 ? this.goods.contains(goodsData) : false;
    }

    /**
     * Returns the list index that callers use as the container control index for the new item. The
     * instance is linked to its EquipmentItem before the capacity test, so it stays linked even
     * when -1 is returned. Example: list [X, null, Y], capacity 3, count 2: size 3 is not below 3,
     * but count 2 is below 3, so the hole at 1 is filled and 1 is returned.
     */
    protected final int addEquipment(EquipmentInstance equipment) {
        int size;
        equipment.getEquipment().addLinkedEquipment(equipment);
        size = equipments.size();
        // Capacity is compared with the list length, and null holes count toward it. A free hole
        // is reused before anything is appended, even when the list length has reached capacity.
        if (size < equipmentCapacity || equipmentCount < size) {
            equipmentCount++;
            // Fills the first null hole found, so the new item takes the lowest free index rather
            // than the end.
            for (int i = 0, count = equipments.size(); i < count; i++) {
                if ((EquipmentInstance) equipments.get(i) == null) {
                    equipments.set(i, equipment);
                    return i;
                }
            }
            equipments.add(equipment);
            return equipments.size() - 1;
        } else {
            System.out.println("装备栏已满，不可添加装备！");
            return -1;
        }
    }

    /**
     * Leaves a null hole instead of shrinking the list, so every other entry keeps its index and
     * its bound slot. With removeLinkedEquipment the instance is unlinked and released before the
     * list lookup, so that happens even when the instance is not in the bag and false is returned.
     */
    protected final boolean removeEquipment(EquipmentInstance equipment, boolean removeLinkedEquipment) {
        EquipmentItem eqp;
        int index;
        if (equipment != null) {
            eqp = equipment.getEquipment();
            if (removeLinkedEquipment) {
                eqp.linkedEquipment.remove(equipment);
                equipment.release();
            }
            index = equipments.indexOf(equipment);
            if (index != -1) {
                equipments.set(index, null);
                equipmentCount--;
                return true;
            }
        }
        return false;
    }

    /**
     * Uses no slot or container, so any item swapped off the character goes back into the bag
     * without being drawn; the sizes 0, 0, 1, 1 are only placeholders.
     */
    protected final int equipItem(PlayerCharacter pc, EquipmentInstance equipment) {
        return equipItemWithControl(pc, equipment, null, null, 0, 0, 1, 1);
    } // equipItem

    protected final int equipItemAt(PlayerCharacter pc, EquipmentInstance equipment, int index) {
        return equipItemAtWithControl(pc, equipment, index, null, null, 0, 0, 1, 1);
    } // equipItemAt

    /**
     * Takes the instance off the character and returns it to the bag, returning its bag index. The
     * equipped slot is cleared and properties are subtracted before addEquipment runs, so a -1
     * (full bag) still leaves the item off the character.
     */
    protected final int unequipItem(PlayerCharacter pc, EquipmentInstance equipment) {
        EquipmentInstance[] eqpins;
        EquipmentItem equipData;
        byte type;
        // 将装备卸下并返回，从装备列表中移除
        equipData = equipment.getEquipment();
        type = equipData.getType();
        eqpins = pc.equipped[type];
        // Only the first slot holding this exact instance is cleared; if it is not equipped, the
        // property subtraction below still runs.
        for (int i = 0; i < eqpins.length; i++) {
            if (eqpins[i] == equipment) {
                eqpins[i] = null;
                break;
            }
        }
        // 减去属性
        int[] atts;
        int val;
        atts = equipment.getPropertyDatas();
        // Indices 12 to 16 are never changed by equipment, and 0 and 2 are not subtracted directly
        // but rescaled by cases 1 and 3 from the change to index 1 and 3.
        for (int i = 0; i < atts.length; i++) {
            if (i >= 12 && i <= 16) {
                continue;
            }
            if (i == 0 || i == 2) {
                continue;
            }
            val = pc.properties[i] - atts[i];
            switch (i) {
                // Keeps property 0 in the same proportion to property 1. Example:
                // properties[0]=50, properties[1]=100, atts[1]=20 gives val=80 and
                // properties[0]=50*80/100=40. The long product avoids int overflow before the
                // division.
                case 1: {
                    if (pc.properties[1] != 0) {
                        boolean nonZero = pc.properties[0] == 0;
                        pc.properties[0] = (int) ((long) pc.properties[0] * val / pc.properties[1]);
                        // If property 0 was nonzero before scaling and integer division drops it
                        // to 0, it is held at 1; a value that was already 0 stays 0.
                        if (!nonZero && pc.properties[0] == 0) {
                            pc.properties[0] = 1;
                        }
                    }
                }
                break;
                // Same proportional rescaling, applied to property 2 against property 3, including
                // the floor of 1 for a value that was nonzero before.
                case 3: {
                    if (pc.properties[3] != 0) {
                        boolean nonZero = pc.properties[2] == 0;
                        pc.properties[2] = (int) ((long) pc.properties[2] * val / pc.properties[3]);
                        if (!nonZero && pc.properties[2] == 0) {
                            pc.properties[2] = 1;
                        }
                    }
                }
                break;
            }
            // Stored through setProperty after the switch, so the ratio above is computed with the
            // old properties[1] or properties[3] still in place.
            pc.setProperty(i, val);
        }
        // 添至装备列表
        return addEquipment(equipment);
    } // unequipItem

    protected final int getEquipmentCount() {
        return equipmentCount;
    } // getEquipmentCount

    protected final List getEquipments() {
        return equipments;
    } // getEquipments

    /**
     * Adds the instance to the bag and draws it in the control at the bag index returned. The
     * container must have a control at that index, which holds while controls match the equipment
     * capacity.
     */
    protected final boolean bindEquipmentToControl(EquipmentInstance equipment, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight) {
        int bindSlot;
        EquipmentItem equipData;
        ItemSlot slot;
        bindSlot = addEquipment(equipment);
        if (bindSlot == -1) {
            return false;
        }
        // 绑定到容器参数对应的容器中
        equipData = equipment.getEquipment();
        slot = (ItemSlot) container.getControl(bindSlot);
        slot.setTag(equipment);
        slot.addUIPainter(equipData, boxWidth, boxHeight, iconWidth, iconHeight);
        return true;
    } // bindEquipmentToControl

    /**
     * The slot is cleared only when the instance really left the list, so a failed removal leaves
     * its icon in place.
     */
    protected final void removeEquipmentFromControl(EquipmentInstance equipment, boolean removeLinkedEquipment, ItemSlot slot) {
        if (removeEquipment(equipment, removeLinkedEquipment)) {
            if (slot != null) {
                slot.setTag(null);
                slot.setText(null);
                slot.clearUIPainters();
                slot.clearUIActions();
                slot.clearShapes();
            }
        }
    } // removeEquipmentFromControl

    /**
     * Lets the PlayerCharacter pick the slot with findWeakestSlot for the item's type, then equips
     * there with the same rules as equipItemAtWithControl.
     */
    protected final int equipItemWithControl(PlayerCharacter pc, EquipmentInstance equipment, ItemSlot selectedSlot, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight) {
        EquipmentItem eqpData;
        int equipSlot;
        eqpData = equipment.getEquipment();
        equipSlot = pc.findWeakestSlot(eqpData.getType());
        return equipItemAtWithControl(pc, equipment, equipSlot, selectedSlot, container, boxWidth, boxHeight, iconWidth, iconHeight);
    } // equipItemWithControl

    /**
     * Returns index on success, or -1 when the level limit fails; in that case nothing changes.
     * The item is taken out of the bag first, which leaves a null hole, so putting an already worn
     * item back into the bag cannot fail for lack of room.
     */
    protected final int equipItemAtWithControl(PlayerCharacter pc, EquipmentInstance equipment, int index, ItemSlot selectedSlot, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight) {
        EquipmentItem eqpData;
        EquipmentInstance[] equips;
        byte type;
        int[] atts;
        int val;
        /* 如果身上有对应的该部位装备，则将该装备卸下，并返回该装备
         * 将该位置替换为现在所装备的装备，增加属性（如有必要）
         * 如果没有装备，直接装备要装备上的装备，增加属性（如有必要）
         */
        eqpData = equipment.getEquipment();
        // The item's level limit is compared with property 13 of the character.
        if (eqpData.getLimitLevel() > pc.properties[13]) {
            // 装备等级不够，不可装备
            return -1;
        }
        type = eqpData.getType();
        // 需要先从UI中卸下，否则将出现两个相同图标
        removeEquipmentFromControl(equipment, false, selectedSlot);
        // 是否需要卸下现有装备
        equips = pc.getPutOnEquipment(type);
        if (equips[index] != null) {
            // 此时控件里的装备已被替换为equips里的该项
            equipItemToControl(pc, equips[index], container, boxWidth, boxHeight, iconWidth, iconHeight);
        }
        // 装备该装备
        pc.equipped[type][index] = equipment;
        // 加上属性
        atts = equipment.getPropertyDatas();
        // Walks indices from high to low, the reverse of unequipItem, with the same skips and the
        // same proportional rescaling of property 0 and 2, but with no floor of 1. Example:
        // properties[0]=50, properties[1]=80, atts[1]=20 gives val=100 and
        // properties[0]=50*100/80=62.
        for (int i = atts.length - 1; i >= 0; i--) {
            if (i >= 12 && i <= 16) {
                continue;
            }
            if (i == 0 || i == 2) {
                continue;
            }
            val = pc.properties[i] + atts[i];
            switch (i) {
                case 1: {
                    if (pc.properties[1] != 0) {
                        pc.properties[0] = (int) ((long) pc.properties[0] * val / pc.properties[1]);
                    }
                }
                break;
                case 3: {
                    if (pc.properties[3] != 0) {
                        pc.properties[2] = (int) ((long) pc.properties[2] * val / pc.properties[3]);
                    }
                }
                break;
            }
            pc.setProperty(i, val);
        }
        return index;
    } // equipItemAtWithControl

    /**
     * Used for items coming off the character: unequipItem does the stat and bag work, and the
     * control at the returned bag index gets the tag and icon. A null container skips only the
     * drawing.
     */
    protected final boolean equipItemToControl(PlayerCharacter pc, EquipmentInstance equipment, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight) {
        EquipmentItem equipData;
        int index;
        ItemSlot slot;
        index = unequipItem(pc, equipment);
        if (index == -1) {
            return false;
        }
        // 将装备绑定到容器
        if (container != null) {
            equipData = equipment.getEquipment();
            slot = (ItemSlot) container.getControl(index);
            slot.setTag(equipment);
            slot.addUIPainter(equipData, boxWidth, boxHeight, iconWidth, iconHeight);
        }
        return true;
    } // equipItemToControl

    /**
     * Two modes. With type -1 slot i mirrors list entry i, so the container needs at least as many
     * controls as the list has entries; null entries set a null tag. With a type, matching items
     * are packed from slot 0 and every other slot is cleared, so slot positions no longer equal
     * list indices.
     */
    protected final void refreshEquipmentControls(byte type, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight) {
        int equipCount;
        ItemSlot slot;
        List slots;
        EquipmentItem equipData;
        EquipmentInstance equipment;
        equipCount = equipments.size();
        int sz;
        slots = container.getControls();
        sz = slots.size();
        // 刷新两种模式：全部刷新 / 刷新某种装备
        if (type == -1) { // 刷新全部手动放入的装备，一个位置对应一个装备
            for (int i = 0; i < equipCount; i++) {
                slot = (ItemSlot) slots.get(i);
                equipment = (EquipmentInstance) equipments.get(i);
                slot.setTag(equipment);
                if (equipment != null) {
                    slot.clearUIPainters();
                    slot.addUIPainter(equipment.getEquipment(), boxWidth, boxHeight, iconWidth, iconHeight);
                }
            }
        } else {
            // Tracks the next list entry to examine, and advances independently of the slot index
            // i.
            int equipIndex = 0;
            for (int i = 0; i < sz; i++) {
                slot = (ItemSlot) slots.get(i);
                slot.setTag(null);
                slot.setText(null);
                slot.clearUIPainters();
                slot.clearUIActions();
                slot.clearShapes();
                // 遍历该类型所有装备
                if (equipIndex < equipCount) {
                    equipData = null;
                    equipment = (EquipmentInstance) equipments.get(equipIndex);
                    if (equipment != null) {
                        equipData = equipment.getEquipment();
                    }
                    // Skips holes and other types. Example for type 1 with entry types [1, hole,
                    // 2, 1]: slot 0 gets entry 0; for slot 1 the scan moves past 1 and 2 to entry
                    // 3; slot 2 onward finds the list exhausted and stays cleared.
                    while (equipData == null || equipData.getType() != type) {
                        equipIndex++;
                        if (equipIndex >= equipCount) {
                            equipData = null;
                            break;
                        } else {
                            equipment = (EquipmentInstance) equipments.get(equipIndex);
                            if (equipment != null) {
                                equipData = equipment.getEquipment();
                            } else {
                                equipData = null;
                            }
                        }
                    }
                    if (equipData != null) {
                        slot.setTag(equipment);
                        slot.addUIPainter(equipData, boxWidth, boxHeight, iconWidth, iconHeight);
                        equipIndex++;
                    }
                }
            }
        }
    } // refreshEquipmentControls

    /**
     * Drops all null holes first, so afterwards equipmentCount equals the list size and every
     * index shifts. With maxToMin true a pair is swapped when the left orderId is larger, so the
     * list ends ascending; false ends descending. Example, maxToMin true: orderIds [5, 2, 8]
     * become [2, 5, 8].
     */
    protected final void sortEquipmentsByType(byte type, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight, boolean maxToMin) {
        int equipCount;
        ItemSlot slot;
        List slots;
        EquipmentItem equipData, equipData2;
        EquipmentInstance eqp1, eqp2;
        for (int i = equipments.size() - 1; i >= 0; i--) {
            if (equipments.get(i) == null) {
                equipments.remove(i);
            }
        }
        equipCount = equipments.size();
        int sz;
        // Bubble sort: after pass i the last i+1 positions hold their final entries, so the inner
        // bound shrinks by one each pass.
        for (int i = 0; i < equipCount - 1; i++) {
            for (int e = 0; e < equipCount - 1 - i; e++) {
                eqp1 = (EquipmentInstance) equipments.get(e);
                eqp2 = (EquipmentInstance) equipments.get(e + 1);
                equipData = eqp1.getEquipment();
                equipData2 = eqp2.getEquipment();
                if (maxToMin) {
                    if (equipData.getOrderId() > equipData2.getOrderId()) {
                        equipments.set(e, eqp2);
                        equipments.set(e + 1, eqp1);
                    }
                } else {
                    if (equipData.getOrderId() < equipData2.getOrderId()) {
                        equipments.set(e, eqp2);
                        equipments.set(e + 1, eqp1);
                    }
                }
            }
        }
        // 刷新控制区域
        slots = container.getControls();
        sz = slots.size();
        for (int i = 0; i < sz; i++) {
            slot = (ItemSlot) slots.get(i);
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
            // Slots past the list end stay cleared. With a type filter, non-matching entries leave
            // their slot empty, so slot i still corresponds to list entry i.
            if (i < equipCount) {
                eqp1 = (EquipmentInstance) equipments.get(i);
                if (type != -1) {
                    if (eqp1.getEquipment().getType() != type) {
                        continue;
                    }
                }
                // 需要隐藏不可显示部分的装备
                slot.setTag(eqp1);
                slot.addUIPainter(eqp1.getEquipment(), boxWidth, boxHeight, iconWidth, iconHeight);
            }
        }
    } // sortEquipmentsByType

    /**
     * Same hole removal and bubble sort as sortEquipmentsByType, but the order comes from
     * comparator.compare: with maxToMin a pair is swapped when compare returns true, otherwise
     * when it returns false. No slots are redrawn; a refresh call must follow.
     */
    protected final void sortEquipmentsBy(EquipmentComparator comparator, boolean maxToMin) {
        int equipCount;
        EquipmentInstance eqp1, eqp2;
        for (int i = equipments.size() - 1; i >= 0; i--) {
            if (equipments.get(i) == null) {
                equipments.remove(i);
            }
        }
        equipCount = equipments.size();
        for (int i = 0; i < equipCount - 1; i++) {
            for (int e = 0; e < equipCount - 1 - i; e++) {
                eqp1 = (EquipmentInstance) equipments.get(e);
                eqp2 = (EquipmentInstance) equipments.get(e + 1);
                if (maxToMin) {
                    if (comparator.compare(eqp1, eqp2)) {
                        equipments.set(e, eqp2);
                        equipments.set(e + 1, eqp1);
                    }
                } else {
                    if (!comparator.compare(eqp1, eqp2)) {
                        equipments.set(e, eqp2);
                        equipments.set(e + 1, eqp1);
                    }
                }
            }
        }
    } // sortEquipmentsBy

    /**
     * Zero-count entries are removed before sorting; goodsKindCount is not touched because it
     * never counted them. Swapping follows comparator.matches just as sortEquipmentsBy follows
     * compare.
     */
    protected final void sortGoodsBy(ElementComparator comparator, boolean maxToMin) {
        int goodsCount;
        ConsumableItem eqp1, eqp2;
        for (int i = goods.size() - 1; i >= 0; i--) {
            if (((ConsumableItem) goods.get(i)).getCount() == 0) {
                goods.remove(i);
            }
        }
        goodsCount = goods.size();
        for (int i = 0; i < goodsCount - 1; i++) {
            for (int e = 0; e < goodsCount - 1 - i; e++) {
                eqp1 = (ConsumableItem) goods.get(e);
                eqp2 = (ConsumableItem) goods.get(e + 1);
                if (maxToMin) {
                    if (comparator.matches(eqp1, eqp2)) {
                        goods.set(e, eqp2);
                        goods.set(e + 1, eqp1);
                    }
                } else {
                    if (!comparator.matches(eqp1, eqp2)) {
                        goods.set(e, eqp2);
                        goods.set(e + 1, eqp1);
                    }
                }
            }
        }
    } // sortGoodsBy

    /**
     * Returns the list index of the entry, or -1. The capacity test runs before the stacking
     * branch, so a full bag refuses even a top-up of a kind already held.
     */
    protected final int addGoods(ConsumableItem goodsData, int count) {
        int index;
        int freeIndex;
        int size;
        if (count <= 0) {
            return -1;
        }
        if (goodsKindCount >= goodsCapacity) {
            System.out.println("物品栏已满，不可添加物品！");
            return -1;
        }
        size = goods.size();
        // 判断是否存在
        index = goods.indexOf(goodsData);
        // A count of 0 or less means this item is not currently held, so it needs a new place: the
        // first zero-count entry if any, otherwise the end of the list.
        if (goodsData.getCount() <= 0) {
            freeIndex = -1;
            loop1:
            for (int i = 0; i < size; i++) {
                if (((ConsumableItem) goods.get(i)).getCount() == 0) {
                    freeIndex = i;
                    break loop1;
                }
            }
            if (freeIndex == -1) { // 在空余的地方添加物品
                freeIndex = size;
                for (int i = freeIndex; i < size; i++) {
                    if (((ConsumableItem) goods.get(i)).getCount() == 0) {
                        freeIndex = i;
                        goodsData.setCount(count);
                        goods.set(freeIndex, goodsData);
                        goodsKindCount++;
                        return freeIndex;
                    }
                }
                // Nothing is free, so the item is appended and the new last index returned.
                goods.add(goodsData);
                goodsData.setCount(count);
                goodsKindCount++;
                return goods.size() - 1;
            } else { // 插入空位
                // The item may still sit in the list with count 0. It cannot sit before freeIndex,
                // which is the first zero-count entry, so removing it does not shift freeIndex.
                // Example: [A(3), B(0), C(0)], add C with 5: freeIndex 1, index 2, C is removed,
                // then set at 1, giving [A(3), C(5)] and returning 1; B leaves the list.
                if (index != freeIndex) {
                    goods.remove(goodsData);
                }
                goodsData.setCount(count);
                goods.set(freeIndex, goodsData);
                goodsKindCount++;
                return freeIndex;
            }
        } else { // 重叠数量
            // Stacking on a held kind does not change goodsKindCount.
            goodsData.setCount(goodsData.getCount() + count);
            return goods.indexOf(goodsData);
        }
    } // addGoods

    /**
     * Returns the count left, or 0 for a null item. The kind counter drops only when the count
     * lands exactly on 0. Example: count 5, remove 5 gives 0 and goodsKindCount-1; remove 3 gives
     * 2 and no change.
     */
    protected final int removeGoods(ConsumableItem goodsData, int count) {
        int size = 0;
        if (goodsData != null) {
            goodsData.setCount(goodsData.getCount() - count);
            size = goodsData.getCount();
            if (size == 0) {
                goodsKindCount--;
            }
        }
        return size;
    } // removeGoods

    /**
     * Applies the effect only when enough are held. Each property i of the unit grows by datas[i]
     * times count; datas[i]=10 and count 3 add 30. Otherwise nothing changes and the current count
     * is returned.
     */
    protected final int consumeGoods(BattleUnit bu, ConsumableItem goodsData, int count) {
        int size;
        int[] datas;
        size = goodsData.getCount();
        if (size >= count) {
            datas = goodsData.getPropertyDatas();
            for (int i = datas.length - 1; i >= 0; i--) {
                bu.setProperty(i, bu.properties[i] + datas[i] * count);
            }
            return removeGoods(goodsData, count);
        }
        return size;
    } // consumeGoods

    protected final int getGoodsKindCount() {
        return goodsKindCount;
    } // getGoodsKindCount

    protected final List getGoods() {
        return goods;
    } // getGoods

    protected final boolean addGoodsToControl(ConsumableItem goodsData, int count, ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight) {
        int index;
        int eqpCount;
        ItemSlot slot;
        // The list size is read before addGoods, which may append; an index equal to that old size
        // marks an appended entry.
        eqpCount = goods.size();
        index = addGoods(goodsData, count);
        if (index == -1) {
            return false;
        }
        slot = (ItemSlot) container.getControl(index);
        // An icon is painted for a newly placed entry, appended at the old size or put into a
        // reused zero-count entry, whose count then equals count. Stacked entries only get their
        // text updated.
        if (eqpCount == index || goodsData.getCount() == count) {
            slot.setTag(goodsData);
            slot.addUIPainter(goodsData, boxWidth, boxHeight, iconWidth, iconHeight);
        }
        slot.setText(String.valueOf(goodsData.getCount()));
        return true;
    } // addGoodsToControl

    /**
     * Returns true only when the kind count changed, which happens when the last of the stack was
     * used up. A hasFraction of -1 shows the count as plain text; any other value is passed to
     * setDigitalText.
     */
    protected final boolean consumeGoodsToControl(BattleUnit bu, ConsumableItem goodsData, int count, ItemSlot slot, short hasFraction) {
        int kind;
        int left;
        kind = goodsKindCount;
        left = consumeGoods(bu, goodsData, count);
        if (left == 0) { // 已经取完了
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
        } else {
            if (hasFraction == (short) -1) {
                slot.setText(String.valueOf(left));
            } else {
                slot.setDigitalText(left, hasFraction);
            }
        }
        return kind != goodsKindCount;
    } // consumeGoodsToControl

    /**
     * Same slot update as consumeGoodsToControl, but takes items away without applying their
     * properties to anyone.
     */
    protected final void removeGoodsFromControl(ConsumableItem goodsData, int count, ItemSlot slot, short hasFraction) {
        int left = removeGoods(goodsData, count);
        if (left == 0) { // 已经取完了
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
        } else {
            if (hasFraction == (short) -1) {
                slot.setText(String.valueOf(left));
            } else {
                slot.setDigitalText(left, hasFraction);
            }
        }
    } // removeGoodsFromControl

    /**
     * Updates only slots whose goods entry has a positive count and an orderId within scopeMin to
     * scopeMax inclusive. Other slots are left untouched, and the painter is added without
     * clearing old ones, so stale icons can remain; refreshAllGoodsControls clears every slot
     * first.
     */
    protected final void refreshGoodsControls(ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight, short digitalTextCount, int scopeMin, int scopeMax) {
        List controls;
        ItemSlot slot;
        int sz;
        ConsumableItem goodsData;
        int count, orderId;
        controls = container.getControls();
        sz = goods.size();
        for (int i = 0; i < sz; i++) {
            slot = (ItemSlot) controls.get(i);
            goodsData = (ConsumableItem) goods.get(i);
            count = goodsData.getCount();
            orderId = goodsData.getOrderId();
            if (count <= 0 || orderId < scopeMin || orderId > scopeMax) {
                continue;
            }
            slot.setTag(goodsData);
            slot.addUIPainter(goodsData, boxWidth, boxHeight, iconWidth, iconHeight);
            if (digitalTextCount == -1) {
                slot.setText(String.valueOf(count));
            } else {
                slot.setDigitalText(count, digitalTextCount);
            }
        }
    } // refreshGoodsControls

    protected final void refreshAllGoodsControls(ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight, short digitalTextCount, int scopeMin, int scopeMax) {
        List controls;
        ItemSlot slot;
        int sz;
        ConsumableItem goodsData;
        int count, orderId;
        controls = container.getControls();
        sz = goods.size();
        // Iterates over all controls, not goods, so slots past the end of the list are cleared
        // too. The container must not have fewer controls than the list has entries.
        for (int i = 0; i < controls.size(); i++) {
            slot = (ItemSlot) controls.get(i);
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
            if (i < sz) {
                goodsData = (ConsumableItem) goods.get(i);
                count = goodsData.getCount();
                orderId = goodsData.getOrderId();
                if (count <= 0 || orderId < scopeMin || orderId > scopeMax) {
                    continue;
                }
                slot.setTag(goodsData);
                slot.addUIPainter(goodsData, boxWidth, boxHeight, iconWidth, iconHeight);
                if (digitalTextCount == -1) {
                    slot.setText(String.valueOf(count));
                } else {
                    slot.setDigitalText(count, digitalTextCount);
                }
            }
        }
    } // refreshAllGoodsControls

    /**
     * Removes zero-count entries, bubble-sorts by orderId (maxToMin true ends ascending, as in
     * sortEquipmentsByType), then redraws every slot. Items outside scopeMin to scopeMax leave
     * their slot empty but keep their list position.
     */
    protected final void sortGoodsControls(ControlContainer container, int boxWidth, int boxHeight, int iconWidth, int iconHeight, short digitalTextCount, boolean maxToMin, int scopeMin, int scopeMax) {
        int goodsCount, orderId;
        ItemSlot slot;
        List controls;
        ConsumableItem goodsData1, goodsData2;
        for (int i = goods.size() - 1; i >= 0; i--) {
            if (((ConsumableItem) goods.get(i)).getCount() == 0) {
                goods.remove(i);
            }
        }
        goodsCount = goods.size();
        for (int i = 0; i < goodsCount - 1; i++) {
            for (int e = 0; e < goodsCount - 1 - i; e++) {
                goodsData1 = (ConsumableItem) goods.get(e);
                goodsData2 = (ConsumableItem) goods.get(e + 1);
                if (maxToMin) {
                    if (goodsData1.getOrderId() > goodsData2.getOrderId()) {
                        goods.set(e, goodsData2);
                        goods.set(e + 1, goodsData1);
                    }
                } else {
                    if (goodsData1.getOrderId() < goodsData2.getOrderId()) {
                        goods.set(e, goodsData2);
                        goods.set(e + 1, goodsData1);
                    }
                }
            }
        }
        // 刷新控制区域
        controls = container.getControls();
        int sz = controls.size();
        for (int i = 0; i < sz; i++) {
            slot = (ItemSlot) controls.get(i);
            slot.setTag(null);
            slot.setText(null);
            slot.clearUIPainters();
            slot.clearUIActions();
            slot.clearShapes();
            if (i < goodsCount) {
                goodsData1 = (ConsumableItem) goods.get(i);
                orderId = goodsData1.getOrderId();
                if (orderId < scopeMin || orderId > scopeMax) {
                    continue;
                }
                // 需要隐藏不可显示部分的物品
                slot.setTag(goodsData1);
                slot.addUIPainter(goodsData1, boxWidth, boxHeight, iconWidth, iconHeight);
                if (digitalTextCount == -1) {
                    slot.setText(String.valueOf(goodsData1.getCount()));
                } else {
                    slot.setDigitalText(goodsData1.getCount(), digitalTextCount);
                }
            }
        }
    } // sortGoodsControls

    /**
     * Picks the decomposition recipe at index id of itemData. Property 16 must cover its
     * getMoney() and hasRoomFor must accept its parts; both are checked before any change, so a
     * refusal returns null and leaves everything as it was. On success money is deducted and the
     * parts are added. itemData itself is not taken out of the bag here.
     */
    protected final ItemReward[] decomposeItem(PlayerCharacter pc, ItemTemplate itemData, int id) {
        ItemReward parts[];
        EquipmentItem eqpData;
        ConsumableItem cg;
        EconomyState ec;
        GameData gameData;
        int remain;
        gameData = GameApi.getInstance().getGameDataAddin();
        ec = itemData.getDecompositionParts()[id];
        // 判断金币是否足够
        remain = pc.getProperty(16) - ec.getMoney();
        if (remain >= 0 && hasRoomFor(ec.getPartsElements(), gameData)) {
            pc.setProperty(16, remain);
            parts = ec.getPartsElements();
            for (int i = 0, sz = parts.length; i < sz; i++) {
                ItemReward ip = parts[i];
                if (ip.getItemType() == 0) { // 装备
                    // Equipment parts create one new instance per unit of the item count, each
                    // taking a bag place through addEquipment.
                    for (int e = 0; e < ip.getItemCount(); e++) {
                        eqpData = (EquipmentItem) gameData.getEquipments()[ip.getItemID()];
                        addEquipment(eqpData.create());
                    }
                } else {
                    cg = (ConsumableItem) gameData.getGoodsDatas()[ip.getItemID()];
                    addGoods(cg, ip.getItemCount());
                }
            }
            return parts;
        } else {
            return null;
        }
    } // decomposeItem

    /**
     * Simulates the additions on copies of the counters. A goods part fails once the kind count
     * has reached capacity, even if it would only stack, which matches the order of checks in
     * addGoods. Only a kind whose object currently has count 0 or less adds a new kind.
     */
    private boolean hasRoomFor(ItemReward[] parts, GameData gameData) {
        int kinds = goodsKindCount;
        int eqps = equipmentCount;
        for (int i = 0; i < parts.length; i++) {
            ItemReward ip = parts[i];
            if (ip.getItemType() == 0) {
                eqps += ip.getItemCount();
            } else if (ip.getItemCount() > 0) {
                if (kinds >= goodsCapacity) {
                    return false;
                }
                if (((ConsumableItem) gameData.getGoodsDatas()[ip.getItemID()]).getCount() <= 0) {
                    kinds++;
                }
            }
        }
        // Mirrors addEquipment, which accepts while the list is below capacity or still has holes,
        // so the usable total is the larger of the capacity and the list size. Example: capacity
        // 10, list size 12 with 9 used: max is 12, so adding 3 fits.
        return eqps <= Math.max(equipmentCapacity, equipments.size());
    }

    /**
     * Treats itemData as a material and tries every item it can compose into, recipe by recipe.
     * The first recipe whose materials are all held is consumed and its result added; that result
     * is returned, and null means no recipe was possible.
     */
    protected final ItemTemplate composeItem(ItemTemplate itemData) {
        ItemTemplate comps[];
        EconomyState compParts[];
        ItemReward parts[] = null;
        ConsumableItem cg;
        EconomyState ec;
        GameData gameData;
        boolean useable, isEquip;
        comps = itemData.getCanComposeItems();
        if (comps == null) {
            return null;
        }
        isEquip = !(itemData instanceof ConsumableItem);
        cg = isEquip ? null : (ConsumableItem) itemData;
        gameData = GameApi.getInstance().getGameDataAddin();
        for (int i = 0; i < comps.length; i++) {
            compParts = comps[i].getCompositionParts();
            for (int c = 0; c < compParts.length; c++) {
                ec = compParts[c];
                parts = ec.getPartsElements();
                for (int e = 0; e < parts.length; e++) {
                    ItemReward ip = parts[e];
                    // Type 0 marks equipment and 1 goods. The selected goods must meet the
                    // recipe's amount; for equipment the selected item is not counted at all.
                    if (ip.getItemType() == (isEquip ? 0 : 1) && ip.getItemID() == itemData.getId()) { // 判断这个物品是否合成材料之一
                        if (isEquip || cg.getCount() >= ip.getItemCount()) {
                            // 判断合成材料是否全部具备
                            useable = true;
                            loop2:
                            for (int f = 0; f < parts.length; f++) {
                                if (f == e) {
                                    continue; // 跳过这个该物品
                                }
                                ItemReward ip2 = parts[f];
                                // For equipment parts one matching instance is enough; the part's
                                // item count is not checked.
                                if (ip2.getItemType() == 0) {
                                    EquipmentItem eqpData = gameData.getEquipment(ip2.getItemID());
                                    // 在装备栏中寻找这个装备
                                    useable = false;
                                    loop3:
                                    for (Iterator it = equipments.iterator(); it.hasNext();) {
                                        EquipmentInstance equipment = (EquipmentInstance) it.next();
                                        if (equipment != null && equipment.getEquipment().getId() == eqpData.getId()) {
                                            useable = true;
                                            break loop3;
                                        }
                                    }
                                    if (!useable) {
                                        break loop2;
                                    }
                                } else {
                                    ConsumableItem goodsData = gameData.getGoods(ip2.getItemID());
                                    if (!containsGoods(goodsData) || goodsData.getCount() < ip2.getItemCount()) {
                                        useable = false;
                                        break loop2;
                                    }
                                }
                            }
                            if (useable) { // 成功
                                // Includes the part for itemData itself, so the selected material
                                // is consumed along with the rest.
                                for (int f = 0; f < parts.length; f++) {
                                    ItemReward ip2 = parts[f];
                                    if (ip2.getItemType() == 0) {
                                        EquipmentItem eqpData = gameData.getEquipment(ip2.getItemID());
                                        // 在装备栏中寻找这个装备
                                        EquipmentInstance removeMe = null;
                                        loop4:
                                        for (Iterator it = equipments.iterator(); it.hasNext();) {
                                            EquipmentInstance equipment = (EquipmentInstance) it.next();
                                            // Takes the first instance in list order with a
                                            // matching id, which need not be the instance the
                                            // caller had selected.
                                            if (equipment != null && equipment.getEquipment().getId() == eqpData.getId()) {
                                                removeMe = equipment;
                                                break loop4;
                                            }
                                        }
                                        if (removeMe != null) {
                                            removeEquipment(removeMe, true);
                                        }
                                    } else {
                                        cg = gameData.getGoods(ip2.getItemID());
                                        removeGoods(cg, ip2.getItemCount());
                                    }
                                }
                                // 添加该合成获的装备或物品于物品栏中
                                if (comps[i] instanceof ConsumableItem) {
                                    cg = (ConsumableItem) comps[i];
                                    addGoods(cg, 1);
                                } else {
                                    EquipmentItem eqpData = (EquipmentItem) comps[i];
                                    addEquipment(eqpData.create());
                                }
                                return comps[i]; // 返回结果
                            }
                        }
                    }
                }
            }
        }
        return null;
    } // composeItem

    public final void setGoodsCapacity(int capacity) {
        goodsCapacity = capacity;
    } // setGoodsCapacity

    public final void setEquipmentCapacity(int capacity) {
        equipmentCapacity = capacity;
    } // setEquipmentCapacity

    /**
     * After this the list fields are null, so this object must not be used again; getInstance
     * returns a new manager. The GameData equipment table is cleared as well.
     */
    @Override
    public final void dispose() {
        if (goods != null) {
            goods.clear();
            goods = null;
        }
        if (equipments != null) {
            equipments.clear();
            equipments = null;
        }
        GameApi.getInstance().getGameDataAddin().clearEquipments();
        instance = null;
    } // dispose

    // As an AdListener2 it lets go of the same data as dispose.
    @Override
    public final void release() {
        dispose();
    }

    /**
     * Layout: goods capacity, goods list size, then per entry a short id and an int count; then
     * equipment capacity, list size, and per entry a short id followed by the instance's own data,
     * or -1 alone for a hole. load must read in exactly this order.
     */
    @Override
    public final void writeTo(DataOutputStream output) throws IOException {
        // 物品信息
        output.writeInt(goodsCapacity);
        output.writeInt(goods.size());
        for (Iterator iterator = goods.iterator(); iterator.hasNext();) {
            ConsumableItem item = (ConsumableItem) iterator.next();
            // Zero-count goods entries are written too, so list positions survive a save and load.
            output.writeShort(item.getId());
            output.writeInt(item.getCount());
        }
        // 装备信息
        output.writeInt(equipmentCapacity);
        output.writeInt(equipments.size());
        for (Iterator iterator = equipments.iterator(); iterator.hasNext();) {
            EquipmentInstance equipment = (EquipmentInstance) iterator.next();
            if (equipment == null) {
                output.writeShort((short) -1);
                continue;
            }
            output.writeShort(equipment.getEquipment().getId());
            equipment.writeTo(output);
        }
    } // writeTo

    @Override
    public final void load(DataInputStream input) throws IOException {
        int count;
        ConsumableItem item;
        GameData gameData;
        gameData = GameApi.getInstance().getGameDataAddin();
        goodsCapacity = input.readInt();
        // 物品信息
        count = input.readInt();
        goods.clear();
        goodsKindCount = 0;

        for (int i = 0; i < count; i++) {
            short id = input.readShort();
            int cnt = input.readInt();
            // The count is set on the shared GameData object, and only positive counts add to
            // goodsKindCount, matching how addGoods and removeGoods keep it.
            item = (ConsumableItem) gameData.getGoodsDatas()[id];
            item.setCount(cnt);
            goods.add(item);
            if (cnt > 0) {
                goodsKindCount++;
            }
        }
        // 装备信息
        equipmentCapacity = input.readInt();
        count = input.readInt();
        equipments.clear();
        equipmentCount = 0;
        EquipmentInstance eqp;
        EquipmentItem equipData;
        short id;
        for (int i = 0; i < count; i++) {
            id = input.readShort();
            if (id == -1) {
                // Holes are restored as null entries. Non-null entries are appended at their saved
                // index and linked to their EquipmentItem.
                equipments.add(null);
                continue;
            }
            // A new instance is made from the saved table id and fills itself from the stream,
            // consuming exactly the bytes its own writeTo produced.
            equipData = (EquipmentItem) gameData.getEquipments()[id];
            eqp = equipData.create();
            eqp.load(input);
            eqp.getEquipment().addLinkedEquipment(eqp);
            equipments.add(eqp);
            equipmentCount++;
        }
    } // readFrom
} // BagManager
