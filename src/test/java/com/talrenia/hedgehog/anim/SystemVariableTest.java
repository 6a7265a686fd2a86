package com.talrenia.hedgehog.anim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * System variables are declared by the game data (type, array size) and their values go to and
 * come back from the saves in the layout writeTo writes and load reads.
 */
public class SystemVariableTest {

    private static SystemVariable declared(int type, int size) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        if (type >= 3) {
            out.writeShort(size);
        }
        SystemVariable variable = new SystemVariable();
        variable.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return variable;
    }

    private static void copy(SystemVariable from, SystemVariable to) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        from.writeTo(new DataOutputStream(bytes));
        to.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void valuesRoundTripThroughTheSaveLayout() throws IOException {
        SystemVariable scalar = declared(0, 0);
        scalar.setValue(42);
        SystemVariable loaded = declared(0, 0);
        copy(scalar, loaded);
        assertEquals(42, loaded.getValue());

        // a longer saved array fills what is declared and skips the rest
        SystemVariable saved = declared(3, 3);
        saved.setValue(0, 1);
        saved.setValue(1, 2);
        saved.setValue(2, 3);
        SystemVariable smaller = declared(3, 2);
        copy(saved, smaller);
        assertArrayEquals(new int[] {1, 2}, smaller.getValues());
        // a shorter one keeps the declared tail
        SystemVariable larger = declared(4, 4);
        larger.setValue(3, 9);
        copy(smaller, larger);
        assertArrayEquals(new int[] {1, 2, 0, 9}, larger.getValues());
    }
}
