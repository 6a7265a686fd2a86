/*
 * Edits the target's targetFilter list with one short value from the stream. Op 0 adds the value
 * once, op 1 removes it, op 2 clears the whole list, and any other op does nothing.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ListEditAction extends BaseAction implements Serializable2 {
   private byte listOp;
   private short value;

   public ListEditAction() {
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.actionId = input.readShort();
      this.listOp = input.readByte();
      this.value = input.readShort();
   }

   @Override
   protected final void apply(BattleUnit source, BattleUnit target) {
      switch(this.listOp) {
      case 0:
         short entry = this.value;
         // The list is created only on the first add. Remove and clear return early while it is
         // still null.
         if (target.targetFilter == null) {
            target.targetFilter = new ArrayList();
         }

         // The short is boxed to a Short for contains, so an existing value is not added again and
         // each value appears at most once.
         if (!target.targetFilter.contains(entry)) {
            target.targetFilter.add(entry);
         }
         break;
      case 1:
         if (target.targetFilter == null) {
            return;
         }

         short removed = this.value;
         // Short.valueOf selects remove(Object) rather than remove(int index), so the value itself
         // is removed, not the element at that position.
         target.targetFilter.remove(Short.valueOf(removed));
         break;
      case 2:
         if (target.targetFilter == null) {
            return;
         }

         target.targetFilter.clear();
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
