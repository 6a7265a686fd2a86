/*
 * Actor step that gives goods or equipment to the active player character, or takes them away. The
 * grant type picks the item kind. The amount mode picks how the change is computed from minAmount,
 * maxAmount and, for goods, the item's current count. run always returns 0, and a grant type other
 * than 0 or 1 changes nothing.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.anim.ConsumableItem;
import com.talrenia.hedgehog.anim.StreamReadable;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;

import java.io.DataInputStream;
import java.io.IOException;

public class ItemGrantAction extends BaseActor implements Serializable2 {
   private byte grantType;
   private short itemIndex;
   private byte amountMode;
   private int maxAmount;
   private int minAmount;

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.grantType = input.readByte();
      this.itemIndex = input.readShort();
      this.amountMode = input.readByte();
      // minAmount is read before maxAmount, the reverse of the field order.
      this.minAmount = input.readInt();
      this.maxAmount = input.readInt();
   }

   @Override
   public final void attach(BattleUnit unit) {
      super.attach(unit);
   }

   @Override
   public final int run(BattleUnit unit) {
      PlayerCharacter player = Level.getActiveObject();
      StreamReadable[] goodsDatas;
      int amount;
      switch(this.grantType) {
      case 0:
         // When there is no goods data nothing is granted. Otherwise the item index is used
         // directly as an index into the goods array.
         goodsDatas = this.gameData.getGoodsDatas();
         if (goodsDatas != null) {
            ConsumableItem item = (ConsumableItem)goodsDatas[this.itemIndex];
            amount = 0;
            // Modes 1 and 2 subtract the current count so that the change brings the stock to a
            // target. With minAmount 10 and a count of 4, mode 1 adds 6; with a count of 12 it
            // gives -2. An unknown mode leaves the amount at 0, and addGoods is still called.
            switch(this.amountMode) {
            case 0:
               amount = 0 + this.minAmount;
               break;
            case 1:
               amount = this.minAmount - item.getCount();
               break;
            case 2:
               // The random value is minAmount plus a fraction of (maxAmount - minAmount + 1).
               // With min 2 and max 5 it spans [2, 6), and truncation gives 2 to 5.
               amount = (int)(Math.random() * (double)(this.maxAmount - (this.minAmount - 1)) + (double)this.minAmount) - item.getCount();
               break;
            case 3:
               amount = (int)(Math.random() * (double)(this.maxAmount - (this.minAmount - 1)) + (double)this.minAmount) + 0;
               break;
            case 4:
               amount = 0 - this.minAmount;
               break;
            case 5:
               amount = 0 - (int)(Math.random() * (double)(this.maxAmount - (this.minAmount - 1)) + (double)this.minAmount);
            }

            player.addGoods(this.itemIndex, amount);
         }
         break;
      case 1:
         // For equipment, only modes 0, 3, 4 and 5 give a non-zero amount. Mode 3 adds a random
         // amount, as for goods.
         switch(this.amountMode) {
         case 0:
            amount = this.minAmount;
            break;
         case 1:
         case 2:
         default:
            amount = 0;
            break;
         case 3:
            amount = (int)(Math.random() * (double)(this.maxAmount - (this.minAmount - 1)) + (double)this.minAmount);
            break;
         case 4:
            amount = -this.minAmount;
            break;
         case 5:
            amount = -((int)(Math.random() * (double)(this.maxAmount - (this.minAmount - 1)) + (double)this.minAmount));
         }

         player.addEquipment(this.itemIndex, amount);
      }

      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
