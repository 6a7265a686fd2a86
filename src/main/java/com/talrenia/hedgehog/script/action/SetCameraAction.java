/*
 * A script instruction that turns the lens flare on or off and, when it turns it on, sets the
 * flare's range, color, intensity, spread, angle and position. The inherited negated flag serves
 * as the on/off switch.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.InstructionBase;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class SetCameraAction extends InstructionBase {
	
	private float range;
	private byte red;
	private byte green;
	private byte blue;
	private float intensity;
	private float spread;
	private float angle;
	private float x;
	private float y;

	@Override
	public final byte execute(ScriptState state) {
		// With no lens flare in the data store, the instruction does nothing.
		if (this.dataStore.lensFlare != null) {
			this.dataStore.lensFlare.setEnabled(negated);
			if (this.negated) {
				this.dataStore.lensFlare.setRange(range);
				// Masking turns each signed byte into 0–255, so the byte -56 becomes 200.
				this.dataStore.lensFlare.setColor(this.red & 0xff, this.green & 0xff, this.blue & 0xff);
				this.dataStore.lensFlare.setIntensity(this.intensity);
				this.dataStore.lensFlare.setSpread(this.spread);

				this.dataStore.lensFlare.setAngle(this.angle);
				this.dataStore.lensFlare.setPosition(this.x, this.y);
			}
		}
		return 0;
	}

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.negated = dat.readBoolean();
		// The eight settings are in the stream only when the flag is true, so load and execute
		// both depend on the same flag.
		if (this.negated) {
			this.range = dat.readFloat();
			this.red = dat.readByte();
			this.green = dat.readByte();
			this.blue = dat.readByte();
			this.intensity = dat.readFloat();
			this.spread = dat.readFloat();
			this.angle = dat.readFloat();
			this.x = dat.readFloat();
			this.y = dat.readFloat();
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
