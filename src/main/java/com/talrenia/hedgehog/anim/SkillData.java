/*
 * Extends ItemSlotReference with a skill record. readFrom reads the parent's fields first, then
 * this class's fields in fixed stream order, and finally the properties table and the effect
 * array. The name and description getters look up text ids through GameApi on each call, so they
 * return whatever text is current then.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.util.BitFlags;

/**
 * 技能数据
 * 
 */
public final class SkillData extends ItemSlotReference {

	private ItemRequirement effects[];

	private int orderId;
	private int mpCost;
	private int cooldown;
	private short range;
	private byte targetType;

	private StatTable properties;

	private short flags;

	private int nameTextId, briefTextId, detailTextId;

	protected SkillData(GameData gameData) {
		super(gameData);
		properties = new StatTable(true);
	}

	@Override
	public final StreamReadable readFrom(DataInputStream dataIn) throws IOException {
		// The parent's bytes come first in the stream, so this call must stay ahead of the skill
		// fields.
		super.readFrom(dataIn);

		// 技能名称
		nameTextId = dataIn.readInt();
		// 技能序号
		orderId = dataIn.readInt();
		// 作用范围
		range = dataIn.readShort();
		// 标识
		flags = dataIn.readShort();
		// 瞄准类型
		targetType = dataIn.readByte();
		// 消耗
		mpCost = dataIn.readInt();
		// 冷却
		cooldown = dataIn.readInt();
		// 简介
		briefTextId = dataIn.readInt();
		// 详细描述
		detailTextId = dataIn.readInt();

		// 读取属性
		properties.readFrom(dataIn);
		// 技能效果对象数组
		effects = ItemRequirement.readArray(dataIn);

		return this;
	}

	/**
	 * 取得技能序号
	 */
	public final int getOrderId() {
		return orderId;
	}

	/**
	 * 取得技能效果
	 */
	public final ItemRequirement[] getEffects() {
		return effects;
	}

	/**
	 * 取得作用范围
	 */
	public final short getRange() {
		return range;
	}

	/**
	 * 瞄准类型
	 * 
	 */
	public final byte getTargetType() {
		return targetType;
	}

	/**
	 * 判断是否是全体作用
	 */
	public final boolean isAllTargets() {
		// Reads bit 2 of the stored flags short.
		return BitFlags.isSet(flags, 2);
	}

	/**
	 * 取得属性
	 */
	public final int getProperty(int type, int dataIndex) {
		return properties.getProperty(type, dataIndex);
	}

	/**
	 * 是否拥有指定的标识
	 */
	public final boolean hasProperty(int flag) {
		return properties.getFlag(flag);
	}

	public final String getName() {
		return GameApi.getInstance().getText(nameTextId);
	}

	public final String getBriefDescription() {
		return GameApi.getInstance().getText(briefTextId);
	}

	public final String getDetailedDescription() {
		return GameApi.getInstance().getText(detailTextId);
	}

	public final int getMpCost() {
		return mpCost;
	}

	public final int getCooldown() {
		return cooldown;
	}

	@Override
	public final void release() {
		// 释放所有属性内存
		properties.release();
		// After release, getProperty and hasProperty dereference the null table and throw.
		properties = null;
		effects = null;
	}
}
