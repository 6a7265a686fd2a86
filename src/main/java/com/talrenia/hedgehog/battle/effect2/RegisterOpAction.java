/*
 * Sets the target's direction byte according to a mode read from the stream, then calls moveStep
 * once, whatever the mode.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.util.BitFlags;

import java.io.DataInputStream;
import java.io.IOException;

public class RegisterOpAction extends BaseAction implements Serializable2 {
   private byte mode;

   public RegisterOpAction() {
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.mode = input.readByte();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      // The direction is first set from states[15], so mode 5 and any unknown mode keep that value
      // rather than the previous direction.
      target.setDirectionByte((byte)target.states[15]);
      switch(this.mode) {
      case 0:
      case 1:
      case 2:
      case 3:
         // Modes 0 to 3 use the mode number itself as the direction.
         target.setDirectionByte(this.mode);
         break;
      case 4:
         // Math.random() * 4.0, truncated, gives 0 to 3 with equal chance.
         target.setDirectionByte((byte)((int)(Math.random() * 4.0D)));
         break;
      case 5:
      default:
         break;
      case 6:
         // Mode 6 uses oppositeDirection of states[16], mode 7 copies states[14], and mode 8 uses
         // the opposite of states[14].
         target.setDirectionByte(BitFlags.oppositeDirection((byte)target.states[16]));
         break;
      case 7:
         target.setDirectionByte((byte)target.states[14]);
         break;
      case 8:
         target.setDirectionByte(BitFlags.oppositeDirection((byte)target.states[14]));
      }

      target.moveStep();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
