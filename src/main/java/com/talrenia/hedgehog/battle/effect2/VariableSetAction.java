/*
 * Sets one property on the target through setProperty, passing an index, a value and a boolean
 * flag. All three are read as ints after the action id.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class VariableSetAction extends BaseAction implements Serializable2 {
   private int variableFlags;
   private int variableIndex;
   private int variableValue;

   public VariableSetAction() {
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      // Any non-zero flag int counts as true, so 1 and -1 behave the same; only 0 gives false. The
      // stream order is index, value, flags, unlike the field order.
      target.setProperty(this.variableIndex, this.variableValue, this.variableFlags != 0);
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.variableIndex = input.readInt();
      this.variableValue = input.readInt();
      this.variableFlags = input.readInt();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
