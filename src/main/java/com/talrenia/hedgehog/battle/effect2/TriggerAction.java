/*
 * Action that reads only its action id. When applied, it calls releaseCopy on the target's battle
 * field, passing the target itself. The source unit plays no part.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class TriggerAction extends BaseAction implements Serializable2 {
   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      target.getBattleField().releaseCopy(target);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
