/*
 * Game state that on each update rebuilds the level's draw list and visibility and steps a
 * ScriptEngine taken in enter; a true step result switches GameApi to its pending scene index.
 * enter must run before update, since engine is null until then and again after release.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptEngine;

public class ActiveState extends BaseState {
   protected ScriptEngine engine;
   private Instruction instruction;

   @Override
   public void enter() {
      this.engine = this.game.getOwner().getPathFinder();
   }

   @Override
   public void update() {
      // A disposed level is skipped entirely, so the engine is not stepped.
      if(!this.game.isDisposed()) {
         this.game.rebuildDrawList();
         this.game.rebuildVisibility();
         if(this.engine.step()) {
            GameApi api = GameApi.getInstance();
            api.setSceneIndex(api.G_pendingSceneIndex);
         }
      }

   }

   @Override
   public final void exit() {
   }

   @Override
   public void release() {
      this.instruction = null;
      this.engine = null;
   }
}
