/*
 * Reads a bit number and a mode from the stream. On apply it sets or clears that one bit in the
 * target's priority level and writes the result back through setPriority. load must run first so
 * both fields are filled.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.util.BitFlags;

import java.io.DataInputStream;
import java.io.IOException;

public class BitFlagAction extends BaseAction implements Serializable2 {
   private byte flagBit;
   private boolean setMode;

   public BitFlagAction() {
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.flagBit = input.readByte();
      this.setMode = input.readBoolean();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      if (this.setMode) {
         // Example: flagBit 3 gives mask 1 << 3 = 8. Java uses only the low five bits of an int
         // shift count, so flagBit 35 also gives 8.
         target.setPriority(BitFlags.setBits(target.getPriorityLevel(), 1 << this.flagBit));
      } else {
         target.setPriority(BitFlags.clearBits(target.getPriorityLevel(), 1 << this.flagBit));
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
