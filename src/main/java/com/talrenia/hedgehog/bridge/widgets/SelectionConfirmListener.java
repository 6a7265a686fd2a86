/*
 * On an action event, sends the list's selected index to the owning ChoiceDialogState's result
 * callback, then clears the owner's pending state and closes its dialog.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.util.event.ActionHandler;
import com.talrenia.util.event.ActionInfo;

final class SelectionConfirmListener extends ActionHandler {
   final ChoiceDialogState owner;
   final ControlContainer list;

   SelectionConfirmListener(ChoiceDialogState owner, ControlContainer list) {
      this.owner = owner;
      this.list = list;
   }

   @Override
   public final void onAction(Object source, ActionInfo info) {
      this.owner.resultCallback.onResult(this.list.getSelectedIndex());
      ChoiceDialogState.clearPending(this.owner);
      this.owner.dialog.close();
   }
}
