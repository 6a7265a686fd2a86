/*
 * Tracks one owned piece of equipment: its level, a block of custom ints and 39 property values
 * that move with level along the template's per-property curves. setLevel and addLevel go through
 * applyLevelChange, which shifts each stored value by the curve difference between the old and new
 * level. getProperty evaluates a curve directly and leaves stored values alone. load and writeTo
 * use the same field order.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.config.BuildConfig;
import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.common.io.Serializable2;
import com.talrenia.core.lifecycle.AdListener2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EquipmentInstance implements AdListener2, Serializable2, Disposable {
    private EquipmentItem equipment;
    private short level;
    /**
     * Allocated only by load, sized by the first count it reads, or by copy.
     */
    private int[] customData;
    private int[] propertyDatas;

    /* Public Interface */

    public EquipmentInstance(EquipmentItem equipment, boolean initPropertyData) {
        this.equipment = equipment;
        if (initPropertyData)
            propertyDatas = new int[39];
    }

    /**
     * For each property with a curve, adds the curve value at the new level minus the value at the
     * old level (or zero when reset), then caps at curve[5]; e.g. a stored 40 with curve values 30
     * at level 3 and 50 at level 5 becomes 60, and a curve[5] of 45 caps it at 45. start needs a
     * row for every property, and propertyDatas must exist, either from the constructor flag or
     * from reset.
     */
    public final void applyLevelChange(int level, float start[][], boolean reset) {
        short oldLevel = this.level;
        this.level = (short) level;

        if (reset)
            propertyDatas = new int[39];


        for (int i = 0; i < propertyDatas.length; i++) {
            float[] curve = start[i];
            if (StatTable.hasAnyValue(curve)) {
                int delta = StatTable.evaluateCubic(level, curve);
                int current2 = reset ? 0 : StatTable.evaluateCubic(oldLevel, curve);
                propertyDatas[i] += delta - current2;
                if (propertyDatas[i] > curve[5])
                    propertyDatas[i] = (int) curve[5];
            }
        }
    }

    public final int getMinValue(int propertyId) {
        return (int) equipment.getStats()[propertyId][4];
    }

    public final int getMaxValue(int propertyId) {
        return (int) equipment.getStats()[propertyId][5];
    }

    /**
     * Clamps the curve value into the template's [4] and [5] bounds, e.g. 120 with bounds 10 and
     * 100 gives 100.
     */
    public final int getProperty(int id, int level) {
        int v = StatTable.evaluateCubic(level, equipment.getStats()[id]);
        v = Math.max(getMinValue(id), v);
        v = Math.min(getMaxValue(id), v);
        return v;
    }

    public final void setLevel(short level) {
        applyLevelChange(level, equipment.getStats(), false);
    }

    public final void addLevel(short delta) {
        // The sum is cast to short, so it wraps past 32767.
        setLevel((short) (level + delta));
    }

    public final short getLevel() {
        return level;
    }

    public final void setCustomData(int index, int value) {
        customData[index] = value;
    }

    public final int getCustomData(int index) {
        return customData[index];
    }

    public final int[] getPropertyDatas() {
        return propertyDatas;
    }

    public final EquipmentItem getEquipment() {
        return equipment;
    }

    /* Interface Implementations */

    public final byte getItemType() {
        // 0 is the code that ItemTemplate.getCanComposeItems resolves through getEquipment.
        return 0;
    }

    @Override
    public final void load(DataInputStream input) throws IOException {
        level = input.readShort();
        short customDataCount = input.readShort();
        // A later load keeps the size from the first one, so extra stream values are skipped and
        // missing ones keep their old contents.
        if (customData == null)
            customData = new int[customDataCount];
        for (int i = 0; i < customDataCount; i++) {
            // Values beyond the allocated custom data are read and skipped.
            if (i < customData.length)
                customData[i] = input.readInt();
            else {
                input.readInt();
            }
        }

        if (propertyDatas != null) {
            // The property block is read only when this instance keeps properties; when
            // BuildConfig.saveVersion is not above zero the stream carries no count and 32 values
            // are read, while writeTo always writes the count.
            short curveCount = BuildConfig.saveVersion > 0 ? input.readShort() : (short) 32;
            for (int i = 0; i < curveCount; i++)
                propertyDatas[i] = input.readInt();
        }
    }

    @Override
    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeShort(level);
        output.writeShort(customData.length);
        for (int i = 0; i < customData.length; i++) {
            output.writeInt(customData[i]);
        }

        if (propertyDatas != null) {
            output.writeShort(propertyDatas.length);
            for (int i = 0; i < propertyDatas.length; i++)
                output.writeInt(propertyDatas[i]);
        }
    }

    public final EquipmentInstance copy() {
        // The copy gets its own customData and property arrays but shares the same EquipmentItem.
        EquipmentInstance another = new EquipmentInstance(equipment, true);
        another.level = level;
        another.customData = new int[customData.length];
        System.arraycopy(customData, 0, another.customData, 0, customData.length);
        System.arraycopy(propertyDatas, 0, another.propertyDatas, 0, propertyDatas.length);

        return another;
    }

    @Override
    public final void release() {
        customData = null;
        propertyDatas = null;
    }

    // As a Disposable it lets go of the same data as release.
    @Override
    public final void dispose() {
        release();
    }
}
