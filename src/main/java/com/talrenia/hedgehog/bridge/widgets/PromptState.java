package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.ListenerBase;

/**
 * State 6: timed flag actions on the scene's actors. The actors run until each has reported,
 * then the event script goes on (state 1).
 */
public class PromptState extends SceneLayer {
   public final void setActions(ListenerBase[] actions) {
      this.registerActors(actions);
   }

   @Override
   public final void update() {
      if(!this.updateActors()) {
         GameApi.getInstance().setSceneIndex(1);
      }
   }
}
