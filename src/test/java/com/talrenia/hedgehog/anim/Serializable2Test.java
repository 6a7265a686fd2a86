package com.talrenia.hedgehog.anim;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** Game data read and saved through the one Serializable2 contract (load, writeTo). */
public class Serializable2Test {

	private static DataInputStream in(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	private static SystemVariable define(int type, int length) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(type);
		if (type >= 3) {
			out.writeShort(length);
		}
		SystemVariable v = new SystemVariable();
		v.readFrom(in(bytes.toByteArray()));
		return v;
	}

	@Test
	public void economyLoadsEachRewardThenMoneyAndReserves() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(2);
		out.writeByte(1);
		out.writeShort(40);
		out.writeInt(3);
		out.writeByte(0);
		out.writeShort(41);
		out.writeInt(7);
		out.writeInt(500);
		out.writeInt(1);
		out.writeInt(2);
		out.writeInt(3);
		EconomyState economy = new EconomyState();
		economy.load(in(bytes.toByteArray()));
		assertEquals(2, economy.getPartsElements().length);
		assertEquals(41, economy.getPartsElements()[1].getItemID());
		assertEquals(7, economy.getPartsElements()[1].getItemCount());
		assertEquals(500, economy.getMoney());
		assertEquals(3, economy.getReserveValues()[2]);
	}

	@Test
	public void savedVariablesComeBackAndALongerSavedArrayKeepsItsHead() throws IOException {
		SystemVariable scalar = define(0, 0);
		scalar.setValue(-12);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		scalar.writeTo(new DataOutputStream(saved));
		SystemVariable restored = define(0, 0);
		restored.load(in(saved.toByteArray()));
		assertEquals(-12, restored.getValue());

		SystemVariable array = define(3, 4);
		array.setValue(0, 5);
		array.setValue(3, 9);
		saved.reset();
		array.writeTo(new DataOutputStream(saved));
		SystemVariable shorter = define(3, 2);
		DataInputStream stream = in(saved.toByteArray());
		shorter.load(stream);
		assertEquals(5, shorter.getValue(0));
		assertEquals(0, shorter.getValue(1));
		assertEquals(0, stream.available());
	}
}
