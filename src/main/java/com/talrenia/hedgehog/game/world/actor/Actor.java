package com.talrenia.hedgehog.game.world.actor;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.animation.AnimFrame;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.level.Level;

/**
 * World actor with commands
 */

public abstract class Actor extends Positioned {

	/**
	 * action of the actor, run by frame command 4
	 * 
	 */
	public abstract void tick();

	/**
	 * Screen x is world x less the camera x and left scroll, plus the tile map x offset, cut to
	 * short. For example, x 300, camera 100, scroll 20 and offset 8 give 188.
	 */
	public final short getOriginX() {
		// tile map offset
		final int tileOffsetX = TileMap.getCameraX() + TileMap.getScrollLeft()
				- TileMap.getOffsetX();

		// x position
		return (short) (getX() - tileOffsetX);
	}

	/**
	 * Same as getOriginX, but using the camera y, the top scroll and the tile map y offset.
	 */
	public final short getOriginY() {
		// tile map offset
		final int tileOffsetY = TileMap.getCameraY() + TileMap.getScrollTop()
				- TileMap.getOffsetY();

		// y position
		return (short) (getY() - tileOffsetY);
	}

	/**
	 * Commands 2 and any value not listed here do nothing.
	 */
	public final void applyCommand(Level level, AnimFrame frame) {
		// do action according to command for sprite frame
		switch (frame.getCommand()) {
		// clear level flags and stop both players
		case 1:
			level.clearTransientFlags();
			stopMusic();
			stopSound();
			break;
		case 3:
			// add layer on level
			level.insertSorted(frame.getLayer(), frame.getAlpha(),
					frame.getMirror(), frame.getVisible());
			break;
		case 4:
			tick();
			break;
		// clear level flags only
		case 5:
			level.clearTransientFlags();
			break;
		// effect at the actor position
		case 6: {
			// Frame time is the x offset and is mirrored when the actor is flipped. Start time is
			// the y offset.
			final int x = ((short) (isFlipped() ? -frame.getFrameTime()
					: frame.getFrameTime()) + getOriginX());
			final int y = (getOriginY() + frame.getStartTime());
			// Palette index holds the scale in tenths, so 15 gives 1.5.
			final float scale = frame.getPaletteIndex() / 10f;
			GameApi.getInstance().getFrameLoop().setBlurTarget(x, y, scale);
			break;
		}
		case 7:
			stopMusic();
			break;
		// overlay at the actor position
		case 8: {
			final int x = ((short) (isFlipped() ? -frame.getFrameTime()
					: frame.getFrameTime()) + getOriginX());
			final int y = (getOriginY() + frame.getStartTime());
			final float scale = frame.getPaletteIndex() / 10f;
			GameApi.getInstance().getFrameLoop().setSceneTarget(x, y, scale);
			break;
		}
		case 9:
			stopSound();
			break;
		default:
			// DO NOHING
		}
	}

	/**
	 * A player that is still null is skipped, so this command can run before the players exist.
	 */
	private static void stopMusic() {
		if (GameApi.getInstance().getFrameLoop().blurBuffer != null) {
			GameApi.getInstance().getFrameLoop().blurBuffer.setActive(false);
		}
	}

	private static void stopSound() {
		if (GameApi.getInstance().getFrameLoop().sceneBuffer != null) {
			GameApi.getInstance().getFrameLoop().sceneBuffer.setActive(false);
		}
	}
}
