/*
 * Layer that updates its actors each frame and switches GameApi to scene index 1 once updateActors
 * returns false.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;

public class RetryState extends SceneLayer {
   @Override
   public final void update() {
      if(!this.updateActors()) {
         GameApi.getInstance().setSceneIndex(1);
      }

   }
}
