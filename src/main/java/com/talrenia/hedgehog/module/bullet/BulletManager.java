package com.talrenia.hedgehog.module.bullet;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.bullet.Bullet;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.level.Level;

import java.util.ArrayList;

/**
 * Add-in 9: holds the bullets of the running level. A level keeps the list from getBullets and
 * indexes into it, so bullets stay in place while they live and inactive ones are skipped.
 */
public final class BulletManager extends AnimationContext {

	private final ArrayList bullets = new ArrayList();

	@Override
	public void setup(GameEngine engine) {
	}

	@Override
	public void setContext(Object context) {
	}

	public ArrayList getBullets() {
		return bullets;
	}

	/** Moves every active bullet one tick in the level. */
	public void update(Level level) {
		for (int i = 0; i < bullets.size(); i++) {
			Bullet bullet = (Bullet) bullets.get(i);
			if (bullet.isActive()) {
				bullet.update(level, bullets);
			}
		}
	}

	/** Draws the active bullets inside the area, offset by the view origin. */
	public void draw(Canvas canvas, int originX, int originY, int areaX, int areaY, int areaWidth, int areaHeight) {
		for (int i = 0; i < bullets.size(); i++) {
			Bullet bullet = (Bullet) bullets.get(i);
			if (bullet.isActive() && bullet.hitTest(areaX, areaY, areaWidth, areaHeight)) {
				bullet.draw(canvas, originX, originY);
			}
		}
	}

	/** Releases all bullets. */
	public void clear() {
		for (int i = bullets.size() - 1; i >= 0; i--) {
			((Bullet) bullets.get(i)).release();
		}
		bullets.clear();
	}

	/** A new or loaded game starts without bullets. */
	public void reset() {
		clear();
	}

	@Override
	public void dispose() {
		clear();
	}
}
