package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.script.action.TextRecord;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.hedgehog.ui.widget.PlainWidget;
import com.talrenia.hedgehog.ui.widget.TextWidget;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.InputListener;

/**
 * State 9: a message box. The record's text is typed into the text control, one character every
 * speed frames; a tap shows the rest at once, and a tap on the whole text closes the box and the
 * event script goes on (state 1). The script lays out the box (setForm) when its form loads.
 */
public class NoInteractiveDialogState extends BaseScreen {
   private TextRecord record;
   private Button form;
   private TextWidget text;
   private int shown;
   private int tick;

   private final InputListener tap = new DialogTapListener(this);

   public final void show(TextRecord record) {
      this.record = record;
      this.shown = 0;
      this.tick = 0;
   }

   public final void setForm(Button form, PlainWidget cancel, TextWidget text, TextWidget right, ControlContainer list) {
      this.form = form;
      this.text = text;
      form.addEvent17(this.tap);
   }

   public final void setClickControls(Control... controls) {
      for(int i = 0; i < controls.length; ++i) {
         controls[i].addEvent17(this.tap);
      }
   }

   @Override
   public final void enter() {
      if(this.form != null) {
         this.form.showDialog();
      }
   }

   @Override
   public final void update() {
      super.update();
      if(this.text != null && this.record != null) {
         String all = this.record.getText();
         if(this.shown < all.length() && ++this.tick >= Math.max(1, this.record.getSpeed())) {
            this.tick = 0;
            ++this.shown;
         }
         this.text.setText(all.substring(0, this.shown));
      }
   }

   final void onTap() {
      if(this.record == null) {
         return;
      }
      String all = this.record.getText();
      if(this.shown < all.length()) {
         this.shown = all.length();
      } else {
         this.record = null;
         if(this.form != null) {
            this.form.hide();
         }
         GameApi.getInstance().setSceneIndex(1);
      }
   }

   @Override
   public void release() {
      super.release();
      this.record = null;
      this.form = null;
      this.text = null;
   }
}
