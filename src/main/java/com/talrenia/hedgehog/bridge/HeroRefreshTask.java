/*
 * Runnable that reports the active Level object to the engine's gameLoadHandler with code 2, doing
 * nothing when no handler is set.
 */
package com.talrenia.hedgehog.bridge;

import com.talrenia.hedgehog.level.Level;

final class HeroRefreshTask implements Runnable {
   final GameEngine owner;

   HeroRefreshTask(GameEngine owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(this.owner.gameLoadHandler != null) {
         this.owner.gameLoadHandler.onResult(2, Level.getActiveObject());
      }

   }
}
