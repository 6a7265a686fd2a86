/*
 * Holds a game variable stored either as one int (type 2 or below) or as an int array (type 3 and
 * above). Every accessor checks the type and throws RuntimeException for the wrong kind. readFrom
 * reads only the type and, for arrays, a length, allocating an all-zero array. writeTo and load
 * then carry the current values. Static counters tally the types read across all instances.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.common.io.Serializable2;

/**
 * 系统变量（支持数值和数组两种类型）
 * 
 */
public final class SystemVariable implements StreamReadable, Serializable2, Disposable {

	/**
	 * Increased in readFrom for each instance read; the shown code never decreases or resets these
	 * counters.
	 */
	private static int arrayCount = 0;
	private static int scalarCount = 0;

	public static int getArrayCount() {
		return SystemVariable.arrayCount;
	}

	public static int getScalarCount() {
		return SystemVariable.scalarCount;
	}

	private byte type;

	private int value;
	private int[] values;

	protected SystemVariable() {

	}

	@Override
	public final StreamReadable readFrom(DataInputStream dataIn) throws IOException {
		// 读取变量类型
		type = dataIn.readByte();

		// 数量统计
		switch (type) {
		// Types 0 and 3 count as scalars, and types 1 and 4 as arrays. Any other type increases
		// neither counter.
		case 0:
			++SystemVariable.scalarCount;
			break;
		case 1:
			++SystemVariable.arrayCount;
			break;
		case 3:
			++SystemVariable.scalarCount;
			break;
		case 4:
			++SystemVariable.arrayCount;
			break;
		}

		// 数组
		if (type >= 3)
		{
			short len = dataIn.readShort();
			// The new array starts at all zeros; load or the setters fill it later.
			values = new int[len];
		}

		return this;
	}

	/**
	 * 取得系统变量类型
	 */
	public final byte getType() {
		return type;
	}

	/**
	 * 重置为系统默认值
	 */
	public final void reset() {
		// Uses the same split at 2 as the other methods.
		if (type <= 2) {
			value = 0;
		} else {
			for (int i = 0; i < values.length; i++)
				values[i] = 0;
		}
	}

	/**
	 * 切换数值：0 变为 1，非 0 变为 0（数组逐个元素切换）
	 */
	public final void toggle() {
		if (type <= 2) {
			// Example: an array of 0, 5, 1 becomes 1, 0, 0.
			value = value == 0 ? 1 : 0;
		} else {
			for (int i = 0; i < values.length; i++)
				values[i] = values[i] == 0 ? 1 : 0;
		}
	}

	/**
	 * 取得单个系统变量的数值
	 */
	public final int getValue() {
		if (type > 2) {
			throw new RuntimeException("getValue()不能获取数组数据");
		}

		return value;
	}

	/**
	 * 取得系统变量数组中某个元素的值
	 * 
	 * @param id
	 *          系统变量的id
	 */
	public final int getValue(int id) {
		if (type < 3) {
			throw new RuntimeException("getValue(id)不能获取单个系统变量数据");
		}

		return values[id];
	}

	/**
	 * 取得系统变量对应的数组
	 */
	public final int[] getValues() {
		if (type < 3) {
			throw new RuntimeException("getValues()不能获取单个系统变量数据");
		}

		return values;
	}

	/**
	 * 设置单个系统变量的数值
	 */
	public final void setValue(int val) {
		if (type > 2) {
			throw new RuntimeException("setValue(value)不能设置数组数据");
		}

		value = val;
	}

	/**
	 * 设置系统变量数组中某个元素的值
	 * 
	 * @param id
	 *          系统变量 的id
	 * @param value
	 *          设置的数值
	 */
	public final void setValue(int id, int value) {
		if (type < 3) {
			throw new RuntimeException("setValue(id,value)不能设置单个系统变量数据");
		}

		values[id] = value;
	}

	/**
	 * 增加单个系统变量的数值
	 */
	public final void addValue(int val) {
		if (type > 2) {
			throw new RuntimeException("addValue(value)不能设置数组数据");
		}

		value += val;
	}

	/**
	 * 增加系统变量数组中某个元素的值
	 * 
	 * @param id
	 *          系统变量 的id
	 * @param value
	 *          增加的数值
	 */
	public final void addValue(int id, int value) {
		if (type < 3) {
			throw new RuntimeException("addValue(id,value)不能设置单个系统变量数据");
		}

		values[id] += value;
	}

	/**
	 * 写入数据
	 */
	@Override
	public final void writeTo(DataOutputStream dOut) throws IOException {
		if (type <= 2) {
			dOut.writeInt(value);
		}
		else // 数组
		{
			// The length prefix lets load read back exactly this many ints.
			dOut.writeShort(values.length);
			// 写入每个元素的值
			for (int i : values)
				dOut.writeInt(i);
		}
	}

	/**
	 * 接受数据
	 */
	@Override
	public final void load(DataInputStream dIn) throws IOException {
		if (type <= 2) {
			value = dIn.readInt();
		}
		else // 数组
		{
			// The stored length may differ from values.length. For example, with 3 slots and a
			// stored length of 5, three values are kept and two ints are read and discarded. A
			// shorter stored length leaves the remaining slots unchanged.
			short len = dIn.readShort();
			// 接受每个元素的值
			for (int i = 0; i < len; i++) {
				// 接受数据
				if (i < values.length) {
					values[i] = dIn.readInt();
				}else	{    // 跳过
					dIn.readInt();
				}
			}
		}
	}

	/**
	 * <p>
	 * 释放资源
	 */
	@Override
	public final void release() {

		// After release, the array accessors throw a NullPointerException.
		values = null;
	}

	/**
	 * Disposable 与 release 相同
	 */
	@Override
	public final void dispose() {
		// Lets callers that hold this object as a Disposable reach release.
		release();
	}
}
