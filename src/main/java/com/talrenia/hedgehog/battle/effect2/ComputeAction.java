/*
 * Reads an effect type, a flag, an amount and a value slot. On apply it adds an effect to the
 * target, with the source passed as its origin and a short value taken either from the source's
 * custom data or from the slot number itself.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class ComputeAction extends BaseAction implements Serializable2 {
   private short effectType;
   private boolean flagged;
   private int amount;
   private short valueSlot;

   public ComputeAction() {
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      // a non-negative slot reads the source's custom data, a negative one is a literal value
      short value = (short)(this.valueSlot >= 0 ? source.customData[this.valueSlot] : -this.valueSlot);
      // Example: valueSlot 2 passes source.customData[2] narrowed to a short, and valueSlot -5
      // passes 5. Slot 0 reads customData[0], not a literal zero.
      target.addEffect(this.effectType, source, this.amount, this.flagged, value);
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.effectType = input.readShort();
      this.flagged = input.readBoolean();
      this.amount = input.readInt();
      this.valueSlot = input.readShort();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
