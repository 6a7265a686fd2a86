package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.ui.widget.Button;

/**
 * A state that shows a dialog over the level. When the dialog closes, onHide runs and the event
 * script goes on (state 1).
 */
public abstract class Screen extends BaseState {
   protected Button dialog;

   public final void attachDialog(Button dialog) {
      this.dialog = dialog;
      dialog.setCloseHandler(new DialogCloseHandler(this));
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
