/*
 * Shows a floating text on each run. load reads the text id with layout, colour, font, style and
 * anchoring fields. attach resolves the optional anchor unit named by actionId, where -1 means
 * none. run maps that unit through the actor's resolveReplace and passes it to FloatingTextManager
 * along with the looked-up text. release drops the anchor reference.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.floatingtext.FloatingTextManager;
import com.talrenia.hedgehog.bridge.GameApi;

public class TextEffect extends BaseActor implements Serializable2 {

    private int textId;

    private byte align;

    private int height;

    private byte colorIndex;

    private short offsetY;

    private short offsetX;

    private short fontId;

    private short actionId;

    private int width;

    private int posX;

    private int posY;

    private byte style;

    private int duration;

    private BattleUnit textEffect;

    public TextEffect() {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        this.textId = in.readInt();
        this.align = in.readByte();
        this.colorIndex = in.readByte();
        this.posX = in.readInt();
        this.posY = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.fontId = in.readShort();
        this.offsetX = in.readShort();
        this.offsetY = in.readShort();
        this.style = in.readByte();
        this.actionId = in.readShort();
        // duration is stored as two bytes and sign-extended into the int. The read order must
        // match the stream exactly.
        this.duration = in.readShort();
    }

    @Override
    public final void attach(BattleUnit parent) {
        super.attach(parent);
        if (actionId != -1) {
            this.textEffect = resolveUnit(parent, actionId);
        }
    }

    @Override
    public final int run(BattleUnit actor) {
        // If an anchor id was given but attach resolved nothing, the running actor becomes the
        // anchor. That choice then stays for later runs until release.
        if ((actionId != -1) && (textEffect == null)) {
            textEffect = actor;
        }
        // Without an anchor id, null is passed and the text is tied to no unit.
        BattleUnit anchor = (textEffect != null) ? actor.resolveReplace(textEffect) : null;
        String text = GameApi.getInstance().getText(this.textId);
        // If both offsets are non-negative, the full addText call is used with height, offsets and
        // style. A negative value in either uses show, which takes none of those three.
        if ((this.offsetX >= 0) && (this.offsetY >= 0)) {
            FloatingTextManager.getInstance().addText(text,
                    this.align, this.colorIndex, this.posX, this.posY,
                    this.width, this.height, this.fontId, -1,
                    this.offsetX, this.offsetY, this.style, anchor,
                    this.duration);
        } else {
            FloatingTextManager.getInstance().show(text,
                    this.align, this.colorIndex, this.posX, this.posY,
                    this.width, this.fontId, anchor, this.duration);
        }
        return 0;
    }

    @Override
    public final void release() {
        super.release();
        this.textEffect = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
