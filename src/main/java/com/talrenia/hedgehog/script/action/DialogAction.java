/*
 * Builds and shows a dialog named after the dialog id, then picks what happens next by mode. The
 * return value reports which path ran.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.NoticeState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.UiManager;

public class DialogAction extends Instruction {
    private byte mode;
    private short dialogId;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.mode = dis.readByte();
        this.dialogId = dis.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        byte result = 2;
        // The resource name is the id followed by ".u", so dialog id 12 gives "12.u". The dialog
        // is shown before the switch, so every mode shows it.
        Button dialog = UiManager.getInstance().createDialog(this.dialogId +".u");
        dialog.showDialog();
        GameApi api = GameApi.getInstance();
        // Mode 0 returns 1 after handing the dialog to scene 8. Modes 1 and 2 keep the default of
        // 2 after hiding or closing the game form. Any other mode returns 0.
        switch (this.mode) {
        case 0:
            ((NoticeState)GameApi.getInstance().getSceneRenderer(8)).setDialog(dialog);
            GameApi.getInstance().setSceneIndex(8);
            result = 1;
            break;
        case 1:
            api.getGameForm().hide();
            break;
        case 2:
            api.getGameForm().close();
            break;
        default:
            result = 0;
            break;
        }

        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
