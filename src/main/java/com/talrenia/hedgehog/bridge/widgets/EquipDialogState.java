/*
 * Screen that opens a dialog named from a MoveAction and fills two slot containers with goods and
 * equipment. open stores the action and shows the dialog; fillLists must come after it, because it
 * indexes the battles table with the action's Y value. It then passes that entry's hit-frame ids
 * to the goods list and its key-frame ids to the equipment list.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.anim.HitboxData;
import com.talrenia.hedgehog.anim.ItemSlotReference;
import com.talrenia.hedgehog.anim.ItemTemplate;
import com.talrenia.hedgehog.script.action.MoveAction;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.hedgehog.ui.widget.ItemSlot;
import com.talrenia.hedgehog.ui.widget.UiManager;

import java.util.List;

public class EquipDialogState extends Screen {
   /**
    * Both fields are set when the object is built, so GameApi's game data must be ready before
    * construction.
    */
   private GameData gameData = GameApi.getInstance().getGameDataAddin();
   private ItemSlotReference itemTable = this.gameData.getHeader();
   private MoveAction data;

   public final void open(MoveAction data) {
      this.data = data;
      // The dialog name is the action's X cast to int plus ".u", so an X of 12 gives "12.u".
      Button dialog = UiManager.getInstance().createDialog((int)data.getX() + ".u");
      dialog.showDialog();
      this.attachDialog(dialog);
   }

   public final void fillLists(ControlContainer goodsList, ControlContainer equipmentList, int width, int height) {
      HitboxData entry = (HitboxData)this.gameData.getBattles()[this.data.getY()];
      this.fillList((byte)0, entry.getHitFrames(), goodsList, width, height);
      this.fillList((byte)1, entry.getKeyFrames(), equipmentList, width, height);
   }

   @Override
   public final void update() {
      this.game.refreshChildren();
      this.game.rebuildVisibility();
   }

   // kind 0 fills goods, kind 1 fills equipment
   private void fillList(byte kind, short[] ids, ControlContainer container, int width, int height) {
      if(container != null) {
         List controls = container.getControls();

         // The container needs at least ids.length controls, each an ItemSlot, or get and the cast
         // throw; any extra controls are left unchanged.
         for(int i = 0; i < ids.length; ++i) {
            ItemSlot slot = (ItemSlot)controls.get(i);
            short id = ids[i];
            ItemTemplate item = null;
            // A kind other than 0 or 1 leaves item null, and the calls below then throw.
            switch(kind) {
            case 0:
               item = (ItemTemplate)this.gameData.getGoodsDatas()[id];
               break;
            case 1:
               item = (ItemTemplate)this.gameData.getEquipments()[id];
            }

            slot.setTag(item);
            slot.addUIPainter(item, width, height);
            ItemSlotReference reference = this.itemTable;
            slot.addUIPainter(reference, width, height);
            slot.setText(item.getName() + "\n" + item.getPrice());
         }

      }
   }
}
