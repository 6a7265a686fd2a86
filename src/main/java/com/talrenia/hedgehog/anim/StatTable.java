/*
 * Holds 39 rows of six floats, each row being four cubic coefficients followed by a minimum and a
 * maximum, plus an optional flag per row. getProperty evaluates a row's curve at a level and
 * clamps the result into that row's range; readFrom fills the rows in order.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

public class StatTable implements StreamReadable {

    private float[][] table;
    private boolean[] flagValues;

    public StatTable(boolean useFlags) {
        if (useFlags) {
            this.flagValues = new boolean[39];
        }
        table = new float[39][6];
    }

    public final float[] getRow(int index) {
        return table[index];
    }

    public int getMinValue(int index) {
        return (int) table[index][4];
    }

    public int getMaxValue(int index) {
        return (int) table[index][5];
    }

    /**
     * Example: the row {0, 0, 2, 5, 10, 30} gives 13 at level 4 and is left alone, while level 20
     * gives 45 and is clamped to 30.
     */
    public int getProperty(int index, int level) {
        final int VALUE = StatTable.evaluateCubic(level, table[index]);
        return Math.min(getMaxValue(index), Math.max(getMinValue(index), VALUE));
    }

    public final boolean getFlag(int index) {
        return (flagValues != null) ? flagValues[index] : false;
    }

    @Override
    public StreamReadable readFrom(DataInputStream stream) throws IOException {
        for (int i = 0; i<table.length; i++) {
            for (int j = 0; j< table[i].length; j++) {
                table[i][j] = stream.readFloat();
            }
            // Each row's six floats are followed directly by its flag when flags are enabled, so
            // the stream layout depends on the constructor argument.
            if (flagValues != null) {
                flagValues[i] = stream.readBoolean();
            }
        }
        return this;
    }

    @Override
    public void release() {
        table = null;
        flagValues = null;
    }

    /**
     * Looks only at the four coefficients and ignores the range columns.
     */
    public static final boolean hasAnyValue(float[] values) {
        return (values[0] != 0 ||
                values[1] != 0 ||
                values[2] != 0 ||
                values[3] != 0);
    }

    public static final int evaluateCubic(int x, float[] values) {
        // The sum is computed in float and cast to int, which truncates toward zero, so 2.9
        // becomes 2 and -2.9 becomes -2.
        final int VALUE = (int) ((values[0] * x * x * x) +
                (values[1] * x * x) +
                (values[2] * x) +
                 values[3] );
        return VALUE;
    }
}
