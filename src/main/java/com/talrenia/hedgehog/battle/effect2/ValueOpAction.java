/*
 * Updates one slot of the target's unifiedCustomData. BitFlags.compute receives the op type, the
 * slot's current value and two int operands, and its result replaces the slot.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.util.BitFlags;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueOpAction extends BaseAction implements Serializable2 {
   private short slotIndex;
   private byte opType;
   private int operandA;
   private int operandB;

   public ValueOpAction() {
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.slotIndex = input.readShort();
      this.opType = input.readByte();
      this.operandA = input.readInt();
      this.operandB = input.readInt();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      // The slot is read and written in one statement, so the new value depends only on the old
      // value and the loaded operands. A slotIndex outside the array, including a negative short,
      // throws an index exception.
      target.unifiedCustomData[this.slotIndex] = BitFlags.compute(this.opType, target.unifiedCustomData[this.slotIndex], this.operandA, this.operandB);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
