/*
 * Event handler that posts a StartupAction to its owner's task queue only when the offset is
 * exactly x 0, y 1, and ignores any other offset.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.ui.widget.EventHandler;
import com.talrenia.hedgehog.ui.widget.Offset;

final class StartupEventListener extends EventHandler {
   final ChoiceDialogState owner;

   StartupEventListener(ChoiceDialogState owner) {
      this.owner = owner;
   }

   @Override
   public final void handle(Offset offset) {
      if(offset.getXOffset() == 0 && offset.getYOffset() == 1) {
         this.owner.taskQueue.post(new StartupAction(this));
      }

   }
}
