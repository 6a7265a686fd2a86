/*
 * Reads three ints after the action id. On apply it passes them unchanged to the target's
 * removeEffectsInRange; the source unit is not used. The stream order A, B, C is also the argument
 * order, so changing the stream layout changes what each argument receives.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class TripleOpAction extends BaseAction implements Serializable2 {
   private int operandA;
   private int operandB;
   private int operandC;

   public TripleOpAction() {
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      target.removeEffectsInRange(this.operandA, this.operandB, this.operandC);
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.operandA = input.readInt();
      this.operandB = input.readInt();
      this.operandC = input.readInt();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
