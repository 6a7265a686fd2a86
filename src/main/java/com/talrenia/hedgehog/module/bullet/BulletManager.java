package com.talrenia.hedgehog.module.bullet;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bullet.Bullet;
import com.talrenia.hedgehog.bullet.BulletPattern;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.module.particle.ParticleManager;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * Add-in 9: holds the bullet patterns and the bullets of the running level. A level keeps the list
 * from getBullets and indexes into it, so bullets stay in place while they live and inactive ones
 * are skipped; a new bullet takes the first inactive slot. The pattern table is the asset
 * keys[6]+keys[13]+parts[10]: s16 count, then that many BulletPattern records. Without the table
 * there are no patterns. Bullets animate from the stage's bank (add-in 6).
 */
public final class BulletManager extends AnimationContext {

	private final ArrayList bullets = new ArrayList();
	private BulletPattern[] patterns = new BulletPattern[0];
	private StageManager stage;
	private ParticleManager particles;

	@Override
	public void setup(GameEngine engine) {
		try {
			DataInputStream dis = new DataInputStream(AssetLoader.openAsset(AssetLoader.appendSegmentEleven(new StringBuilder()).toString()));
			BulletPattern[] read = new BulletPattern[dis.readShort()];
			for (int i = 0; i < read.length; i++) {
				read[i] = new BulletPattern(dis);
			}
			dis.close();
			patterns = read;
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < patterns.length; i++) {
			patterns[i].link(particles, this);
		}
		super.register(this);
	}

	@Override
	public void setContext(Object context) {
		if (context instanceof StageManager) {
			stage = (StageManager) context;
		} else if (context instanceof ParticleManager) {
			particles = (ParticleManager) context;
		}
	}

	/**
	 * Starts pattern id at the unit's position for it, aimed at no unit in particular, hitting
	 * units of other groups (side 0) at the pattern's power unscaled, without range or target limit.
	 * A script's global mode passes no unit: the bullet then comes from the player, the level's
	 * active object, and with no player nothing starts.
	 */
	public void spawn(BattleUnit unit, byte id) {
		if (unit == null) {
			unit = Level.getActiveObject();
		}
		if (unit != null) {
			add(id, unit, null, unit.states[7], unit.states[8], (byte) 0, (short) -32768, (short) -1, false, -1);
		}
	}

	/** Starts a bullet of pattern id owned by owner; the other values go to Bullet.initialize. */
	public void add(int id, BattleUnit owner, BattleUnit target, short x, short y, byte side, short scale,
			short width, boolean aimed, int layer) {
		Bullet bullet = null;
		for (int i = 0; i < bullets.size() && bullet == null; i++) {
			if (!((Bullet) bullets.get(i)).isActive()) {
				bullet = (Bullet) bullets.get(i);
			}
		}
		if (bullet == null) {
			bullet = new Bullet(stage.getAnimationBank());
			bullets.add(bullet);
		}
		bullet.initialize(x, y, patterns[id], owner, target, side, scale, width, false, false, false, false, false,
				false, false, false, false, false, false, false, false, false, aimed, layer);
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
