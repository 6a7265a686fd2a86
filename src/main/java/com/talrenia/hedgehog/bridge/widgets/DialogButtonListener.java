package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.ui.widget.ClickCallback;
import com.talrenia.ui.control.MouseInfo;

/**
 * A click on the list dialog's own button closes the dialog.
 */
final class DialogButtonListener implements ClickCallback {
   final ListDialogState owner;

   DialogButtonListener(ListDialogState owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(MouseInfo mouseInfo) {
      if(mouseInfo.getMouseType() == 1 && this.owner.dialog != null) {
         this.owner.dialog.close();
      }
   }
}
