/*
 * Opens a UI dialog when the actor runs. Then, depending on the action byte, it leaves the game
 * form alone, hides it or closes it. run returns 1 only in the close case and 0 for every other
 * value, including unknown ones.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.ui.widget.UiManager;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Shows a dialog and optionally hides or closes the game form
 */
public class DialogAction extends BaseActor implements Serializable2 {

    private short dialogId;
    /**
     * - 0: only show the dialog
     * - 1: also hide the game form
     * - 2: also close the game form
     */
    private byte action;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        // The action byte precedes the dialog id in the stream, and no action id is read.
        action = stream.readByte();
        dialogId = stream.readShort();
    }

    @Override
    public final void attach(BattleUnit entity) {
        super.attach(entity);
    }

    @Override
    public final int run(BattleUnit unit) {
        // The dialog name is the id followed by ".u", so id 42 opens "42.u"; it is shown before
        // any change to the game form.
        UiManager.getInstance().createDialog(dialogId + ".u").showDialog();

        GameApi engine = GameApi.getInstance();
        switch (action) {
            default:
            case 0:
                return 0;
            case 1:
                engine.getGameForm().hide();
                break;
            case 2:
                engine.getGameForm().close();
                return 1;
        }

        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
