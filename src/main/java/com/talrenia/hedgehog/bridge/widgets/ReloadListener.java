/*
 * Mouse handler that calls reload on its owning ChoiceDialogState for every mouse event, ignoring
 * the source and event details.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.util.event.MouseHandler;
import com.talrenia.ui.control.MouseInfo;

final class ReloadListener extends MouseHandler {
   final ChoiceDialogState owner;

   ReloadListener(ChoiceDialogState owner) {
      this.owner = owner;
   }

   @Override
   public final void onMouseEvent(Object source, MouseInfo info) {
      this.owner.reload();
   }
}
