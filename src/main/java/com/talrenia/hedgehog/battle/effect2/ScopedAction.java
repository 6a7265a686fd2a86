/*
 * Actor step that resolves a unit from a short index when attached. Each time it runs, it adds
 * that unit as a child of the running unit.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class ScopedAction extends BaseActor implements Serializable2 {
   private short targetIndex;

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.targetIndex = input.readShort();
   }

   @Override
   public final void attach(BattleUnit unit) {
      super.attach(unit);
      // attach must run before run. If resolveUnit yields null, run adds the running unit as its
      // own child instead.
      this.target = this.resolveUnit(unit, this.targetIndex);
   }

   @Override
   public final int run(BattleUnit unit) {
      unit.addChild(this.target == null ? unit : this.target);
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
