package com.talrenia.hedgehog.game.world.event;

import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.common.io.Serializable2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Effect
 */

public abstract class Effect extends BaseActor implements Serializable2 {

	/**
	 * read effects
	 * 
	 * @param in
	 *            datastream
	 * @return list of effects
	 * @throws IOException
	 *             if fail
	 */
	public static Effect[] readEffects(DataInputStream in) throws IOException {
		// Stream holds an int count, then for each effect a type byte (0 Targeted, 1 Sound, 2
		// CounterEffect, 3 Motion, 4 TimerEffect) and that effect's own fields.
		int length = in.readInt();
		Effect[] effects;

		// A count of zero or less gives null, not an empty array.
		if (length > 0) {
			effects = new Effect[length];

			for (int i = 0; i < length; i++) {
				switch (in.readByte()) {
					case 0:
						effects[i] = new Targeted();
						break;
					case 1:
						effects[i] = new Sound();
						break;
					case 2:
						effects[i] = new CounterEffect();
						break;
					case 3:
						effects[i] = new Motion();
						break;
					case 4:
						effects[i] = new TimerEffect();
						break;
				}

				// Fields follow their type byte directly, so each read must consume exactly its
				// own fields in order.
				effects[i].load(in);
			}
		} else {
			effects = null;
		}

		return effects;
	}

	/**
	 * Apply the effect
	 * 
	 * @param source
	 *            source of applying
	 * @param target
	 *            target of applying
	 */
	public abstract void apply(BattleUnit source, BattleUnit target);
}
