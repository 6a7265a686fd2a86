/*
 * Screen for a list dialog driven by a SetPositionAction. open picks a LocalizedText from the misc
 * data table by the action's X and shows the dialog named by its Y. setupDialog then wires the
 * dialog and list listeners, sets the title and adds one cloned list item per text id. setupDialog
 * reads detail, so open must run first.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.anim.LocalizedText;
import com.talrenia.hedgehog.script.action.SetPositionAction;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.hedgehog.ui.widget.ItemSlot;
import com.talrenia.hedgehog.ui.widget.TextWidget;
import com.talrenia.hedgehog.ui.widget.UiManager;
import com.talrenia.hedgehog.util.BitFlags;

public class ListDialogState extends BaseScreen {
   ControlContainer listView;
   LocalizedText detail;
   private SetPositionAction model;
   TextWidget titleLabel;

   public final void open(SetPositionAction model) {
      this.model = model;
      this.setPaused(model.isEnabled());
      // The action's X is used directly as an index into the misc data, so it must be in range and
      // point at a LocalizedText.
      this.detail = (LocalizedText)GameApi.getInstance().getGameDataAddin().getMiscDatas()[this.model.getX()];
      Button dialog = UiManager.getInstance().createDialog((int)this.model.getY() + ".u");
      dialog.showDialog();
      this.attachDialog(dialog);
   }

   public final void setupDialog(Button dialog, TextWidget titleLabel, ControlContainer listView) {
      this.titleLabel = titleLabel;
      this.listView = listView;
      dialog.setListener(new DialogButtonListener(this));
      this.listView.setListener(new ListItemListener(this, listView, dialog));
      String title = BitFlags.format(this.detail.getText());
      this.titleLabel.setText(title);
      int[] textIds = this.detail.getValues();

      // Each row clones the list's source item and takes its text from GameApi.getText, formatted
      // by BitFlags.format.
      for(int i = 0; i < textIds.length; ++i) {
         ItemSlot item = (ItemSlot)this.listView.getSrcListItem().clone();
         item.setText(BitFlags.format(GameApi.getInstance().getText(textIds[i])));
         this.listView.add(item);
      }

   }
}
