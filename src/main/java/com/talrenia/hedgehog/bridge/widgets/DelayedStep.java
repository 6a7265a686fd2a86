/*
 * ActiveState that first spends the set number of updates only refreshing the level's children; a
 * count of 3 gives three refresh-only frames.
 */
package com.talrenia.hedgehog.bridge.widgets;

public class DelayedStep extends ActiveState {
   private int remaining;

   public final void setRemaining(int remaining) {
      this.remaining = remaining;
   }

   @Override
   public final void update() {
      if(this.remaining > 0) {
         --this.remaining;
         this.game.refreshChildren();
      } else {
         super.update();
      }
   }
}
