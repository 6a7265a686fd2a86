package com.talrenia.hedgehog.game.world.actor;

/**
 * Positioned object
 */

public abstract class Positioned {

	/**
	 * Get current x position
	 * 
	 * @return x
	 */
	public abstract short getX();

	/**
	 * Get current y position
	 * 
	 * @return y
	 */
	public abstract short getY();

	/**
	 * Is the unit position flipped horizontally
	 * 
	 * @return true if flipped
	 */
	public boolean isFlipped() {
		// Unflipped by default. Overriding this mirrors frame x offsets in Actor.applyCommand.
		return false;
	}
}
