/*
 * Moves the target with setPositionAt, using two shorts read from the stream after the action id
 * and op type.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class PairOpAction extends BaseAction implements Serializable2 {
   private byte opType;
   private short operandA;
   private short operandB;

   public PairOpAction() {
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.opType = input.readByte();
      this.operandA = input.readShort();
      this.operandB = input.readShort();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      switch(this.opType) {
      // Op 0 passes the operands as literal values. Op 1 treats them as indices into the target's
      // customData and narrows the stored values to short, so operandA 3 and operandB 4 use
      // customData[3] and customData[4]. Other op values do nothing.
      case 0:
         target.setPositionAt(this.operandA, this.operandB);
         break;
      case 1:
         target.setPositionAt((short)target.customData[this.operandA], (short)target.customData[this.operandB]);
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
