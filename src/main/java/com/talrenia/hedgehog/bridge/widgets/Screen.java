package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.ui.control.ActionCallback;

/**
 * A state that shows a dialog over the level. When the dialog closes, onHide runs and the event
 * script goes on (state 1).
 */
public abstract class Screen extends BaseState {
   protected Button dialog;

   public final void attachDialog(Button dialog) {
      this.dialog = dialog;
      dialog.setCloseHandler(new ActionCallback() {
         @Override
         public void dispatch(Object... args) {
            Screen.this.dialog = null;
            onHide();
            GameApi.getInstance().setSceneIndex(1);
         }
      });
   }

   public void onHide() {
   }

   @Override
   public void enter() {
   }

   @Override
   public void update() {
   }

   @Override
   public void exit() {
   }

   @Override
   public void release() {
      this.dialog = null;
   }
}
