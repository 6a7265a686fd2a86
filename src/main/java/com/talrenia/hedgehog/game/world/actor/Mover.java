package com.talrenia.hedgehog.game.world.actor;

import com.talrenia.hedgehog.tilemap.TileMap;

/**
 * Movable actor
 */

public abstract class Mover extends Actor {

	/**
	 * State flow in advance: 1 start, then 2, 3, 4 fall, then 5 and 6 settled. Reset sets 0, stop
	 * sets 6.
	 */
	protected byte moveType, moveCheckFlag = 1;
	private float moveProgress;

	/**
	 * start move
	 * 
	 * @param d
	 *            distance of move step
	 */
	public void start(int d) {
		// Progress starts at the step distance and shrinks by a on each advance in state 1.
		moveProgress = d;
		moveType = 1;
	}

	/**
	 * reset move progress
	 */
	public final void reset() {
		moveProgress = 0;
		moveType = 0;
	}

	/**
	 * stop move progress
	 */
	public void stop() {
		moveProgress = 0;
		moveType = 6;
		moveCheckFlag = 1;
	}

	/**
	 * get state
	 * 
	 * @return state
	 */
	public final byte getState() {
		return moveType;
	}

	public abstract boolean tryStep(byte step, boolean relative,
			boolean fromAltitude);

	/**
	 * x coordinate of previous move
	 */
	public short targetX;

	/**
	 * y coordinate of previous move
	 */
	public short targetY;

	/**
	 * alt previous
	 */
	public short moveAnimSpeed;

	public abstract short getAlt();

	/**
	 * advance unit
	 * 
	 * @param tileMap
	 *            tilemap for positioning
	 * @param a
	 *            speed of jump or land
	 * @param jumpDir
	 *            direction of jump / land
	 * @param step
	 *            size of mover step
	 * @param fromAltitude
	 *            is jump
	 */
	public void advance(TileMap tileMap, float a, byte jumpDir, byte step,
			boolean fromAltitude) {
		// flip stays true when progress runs out, so state 1 still moves on to 2.
		boolean flip = true;

		switch (moveType) {
		// start
		case 1:
			moveProgress -= a;

			if (moveProgress < 0) {
				moveProgress = 0;
			} else {
				// try to increase position
				targetX = getX();
				targetY = getY();
				moveAnimSpeed = getAlt();

				switch (jumpDir) {
				case 0:
					// increase position now
					if (fromAltitude) {
						// Start and fall move in opposite directions for the same jumpDir.
						moveAnimSpeed += moveProgress;
					} else {
						targetY += moveProgress;
					}
					break;

				case 1:
					// increase position now
					if (fromAltitude) {
						moveAnimSpeed -= moveProgress;
					} else {
						targetY -= moveProgress;
					}
					break;

				default:
					// do nohing
				}

				flip = tryStep(step, true, fromAltitude);

				if (flip) {
					// After a step, progress restarts at -a. Fall then gives 0, a, 2a and so on,
					// so the first fall call does not move.
					moveProgress = -a;
				}
			}

			// A blocked step leaves state at 1, so the step is retried on the next call.
			if (flip) {
				moveType = 2;
			}
			break;
		case 2:
			moveType = 3;
			break;
		// fall
		case 3:
		case 4:
		case 6:
			// A jump already at altitude zero does not fall.
			if (fromAltitude && moveAnimSpeed == 0) {
				break;
			}
			// check position
			moveProgress = moveProgress + a;
			// a is reused as the cap, so a fall moves at most one tile height per call.
			a = tileMap.getTileHeight();
			if (moveProgress > a) {
				moveProgress = a;
			} else if (Math.abs(moveProgress) < 1) {
				break;
			}

			// try to increase position
			targetX = getX();
			targetY = getY();
			moveAnimSpeed = getAlt();

			switch (jumpDir) {
			case 0:
				// increase position now
				if (fromAltitude) {
					moveAnimSpeed -= moveProgress;
				} else {
					targetY -= moveProgress;
				}
				break;

			case 1:
				// increase position now
				if (fromAltitude) {
					moveAnimSpeed += moveProgress;
				} else {
					targetY += moveProgress;
				}
				break;

			default:
				// do nohing
			}

			// check up
			if (tryStep(step, moveCheckFlag == 2 ? flip : false, fromAltitude)) {
				moveProgress = 0;
				// A step that succeeds ends the fall, going to 5 and then 6. State 6 stays 6.
				if (moveType != 6) {
					moveType = 5;
				}
			} else if (moveType == 6) {
				moveType = 3;
				break;
			}

			if (moveType == 3) {
				moveType = 4;
			}
			break;
		case 5:
			moveType = 6;
			break;
		default:
			// do nohing
		}
	}

}
