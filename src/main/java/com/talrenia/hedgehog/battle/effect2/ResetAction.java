/*
 * Action that reads only its action id from the stream and, when applied, calls reset on the
 * target. The source unit is ignored.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class ResetAction extends BaseAction implements Serializable2 {
   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      target.reset();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
