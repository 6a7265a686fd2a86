/*
 * State that keeps updating the level and, on exit, clears its transient flags and reactivates the
 * blur and scene buffers of a PostFxScene; either buffer is skipped when null.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.scene.postfx.PostFxScene;

public class AudioStopState extends BaseState {
   private PostFxScene audio;

   public AudioStopState() {
      // Taken once at construction, so GameApi must already hold its frame loop when this state is
      // built.
      this.audio = GameApi.getInstance().getFrameLoop();
   }

   @Override
   public final void enter() {
   }

   @Override
   public final void update() {
      this.game.update();
   }

   @Override
   public final void exit() {
      this.game.clearTransientFlags();
      if(this.audio.blurBuffer != null) {
         this.audio.blurBuffer.setActive(true);
      }

      if(this.audio.sceneBuffer != null) {
         this.audio.sceneBuffer.setActive(true);
      }

   }

   @Override
   public final void release() {
      this.audio = null;
   }
}
