package com.talrenia.hedgehog.anim;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/** Game data records read through the one Serializable2 contract, nested records in turn. */
public class Serializable2Test {

	private static DataInputStream in(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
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
}
