/*
 * Loads a save slot with the ".dragofly" suffix and then its scene, posting sceneLoadedTask to the
 * application on success or sceneLoadFailedTask when either load fails.
 */
package com.talrenia.hedgehog.bridge;

import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.SaveManager;

final class ResourceCheckTask implements Runnable {
   final GameEngine owner;
   final int slot;

   ResourceCheckTask(GameEngine owner, int slot) {
      this.owner = owner;
      this.slot = slot;
   }

   @Override
   public final void run() {
      SaveManager saveManager = this.owner.sceneAddin.getSceneHolder();
      // saveManager is the holder this load fills, so getCurrent below is read only after a
      // successful load and after the handler gets progress code 1.
      if(this.owner.sceneAddin.getSceneHolder().load(this.owner.gameArchiveRecordId, this.slot, ".dragofly")) {
         this.owner.gameLoadHandler.onResult(1);
         if(GameEngine.loadScene(this.owner, saveManager.getCurrent(), Level.getActiveIndex(), false, this.owner.gameLoadHandler, 2.0F)) {
            this.owner.application.postRunnable(this.owner.sceneLoadedTask);
            // Returning here keeps the failure task from also being posted, so exactly one of the
            // two tasks is posted per run.
            return;
         }
      }

      this.owner.application.postRunnable(this.owner.sceneLoadFailedTask);
   }
}
