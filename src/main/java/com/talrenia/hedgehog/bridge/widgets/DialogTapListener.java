package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.ui.control.InputListener;

/**
 * A tap on the message box or one of its click controls.
 */
final class DialogTapListener implements InputListener {
   final NoInteractiveDialogState owner;

   DialogTapListener(NoInteractiveDialogState owner) {
      this.owner = owner;
   }

   @Override
   public final void dispatch(Object... args) {
      this.owner.onTap();
   }
}
