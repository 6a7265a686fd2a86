/*
 * A script instruction that starts the slide animation in scene renderer 3, with a duration and an
 * x/y offset, and then switches to that scene.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.SlideAnimation;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class SetLightAction extends Instruction {

	private short	duration;
	private short	dx, dy;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.duration = dat.readShort();
		this.dx = dat.readShort();
		this.dy = dat.readShort();
	}

	@Override
	public final byte execute(ScriptState state) {
		SlideAnimation instance = (SlideAnimation) GameApi.getInstance().getSceneRenderer(3);
		// start must come before setSceneIndex, so the animation holds its values when its scene
		// becomes active.
		instance.start(this.duration, this.dx, this.dy);
		GameApi.getInstance().setSceneIndex(3);
		// It returns 1, like the other actions here that hand control to a scene renderer.
		return (byte) 1;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
