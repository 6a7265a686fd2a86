/*
 * Compares the count of an inventory item with a short constant, but only when the active player
 * holds that item. The goods entry comes from the inherited gameData table by index and the player
 * comes from Level.getActiveObject; the state argument is unused.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.anim.ConsumableItem;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class GoodsCountCondition extends Condition
{

	private short goodsIndex;
	private byte operator;
	private short count;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.goodsIndex = stream.readShort();
		this.operator = stream.readByte();
		this.count = stream.readShort();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		PlayerCharacter player = Level.getActiveObject();
		ConsumableItem goods = (ConsumableItem) this.gameData.getGoodsDatas()[this.goodsIndex];
		// If the player lacks the item, the result is false whatever operator and count are
		// configured.
		if (player.hasGoods(goods))
		{
			// The count is read from the entry in the goods table, not from the player object.
			return Bounds.compare(goods.getCount(), this.operator, this.count);
		}
		return false;
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
