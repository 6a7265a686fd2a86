package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.ui.widget.ActionEvent;
import com.talrenia.hedgehog.ui.widget.ActionHandler;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.ControlContainer;

/**
 * Pressing an item of the list dialog keeps its index as the level of the dialog's misc text, which
 * KindCondition compares, and closes the dialog.
 */
final class ListItemListener extends ActionHandler {
   final ListDialogState owner;
   final ControlContainer list;
   final Button dialog;

   ListItemListener(ListDialogState owner, ControlContainer list, Button dialog) {
      this.owner = owner;
      this.list = list;
      this.dialog = dialog;
   }

   @Override
   public final void handle(Object source, ActionEvent event) {
      this.owner.detail.setLevel(this.list.getSelectedIndex());
      this.dialog.close();
   }
}
