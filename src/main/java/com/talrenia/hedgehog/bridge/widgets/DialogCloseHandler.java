package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.ui.control.ActionCallback;

/**
 * When a Screen's dialog closes, the screen lets it go, runs onHide and the event script goes on
 * (state 1).
 */
final class DialogCloseHandler implements ActionCallback {
   final Screen owner;

   DialogCloseHandler(Screen owner) {
      this.owner = owner;
   }

   @Override
   public final void dispatch(Object... args) {
      this.owner.dialog = null;
      this.owner.onHide();
      GameApi.getInstance().setSceneIndex(1);
   }
}
