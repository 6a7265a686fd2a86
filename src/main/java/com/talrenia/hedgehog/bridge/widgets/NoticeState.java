package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.ui.widget.Button;

/**
 * State 8: a modal dialog from a .u file; the level waits until it closes.
 */
public class NoticeState extends BaseScreen {
   public final void setDialog(Button dialog) {
      this.attachDialog(dialog);
   }
}
