package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.anim.EquipmentInstance;

/**
 * 装备排序使用的比较器
 */
public interface EquipmentComparator{
	/**
	 * 比较两个装备
	 * @param array0 第一个装备
	 * @param array1 第二个装备
	 */
	public boolean compare(final EquipmentInstance array0,final EquipmentInstance array1);
}
