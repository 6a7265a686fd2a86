/*
 * Reads an action id and one flag index. On apply it calls setNotifyUpdateUIProperty on the target
 * with that index and true, so running it only ever turns the flag on; nothing here turns it off.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagSetAction extends BaseAction implements Serializable2 {
   private byte flagIndex;

   public FlagSetAction() {
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.flagIndex = input.readByte();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      target.setNotifyUpdateUIProperty(this.flagIndex, true);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
