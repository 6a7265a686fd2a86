/*
 * A Level that plays a transition over its own drawing: mode 0 clears to white, 1 and 2 shake
 * until idle, 3 and 4 grow or shrink black bars at top and bottom, and 5 and 6 raise or lower a
 * full-view fill alpha. The call order is setParams, then refreshPositions, then update2 once per
 * frame. update2 returns true while the effect runs, and amount carries the bar height or alpha
 * from update2 to draw.
 */
package com.talrenia.hedgehog.level;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.tilemap.TileMap;

/**
 * 过场布景
 */
public final class WipeLayer extends Level {
	/** 过场类型 */
	private byte mode;
	/** 时间 */
	private short duration;
	/** 速度 */
	private short speed;
	/* 单位距离 */
	private int amount;
	/* 单位时间 */
	private int elapsed;

	/** 构造一个过场布景 */
	public WipeLayer(StageManager host, SaveManager o) {
		super(host, o);
	}

	/** 设置过场类型、速度与时间 */
	public final void setParams(byte effect, short speed, short time) {
		mode = effect;
		this.speed = speed;
		duration = time;
	}

	/** 重置过场状态 */
	public final void refreshPositions() {
		elapsed = 0;
		switch (mode) {
		case 1:
			startShake(1, speed, duration, (byte) 1);
			break;
		case 2:
			startShake(1, speed, duration, (byte) 1);
			break;
		case 3:
			amount = 0;
			break;
		case 4:
			// Modes 4 and 5 keep a positive amount from an earlier run, so mode 4 can shrink bars
			// from where mode 3 stopped; otherwise mode 4 starts at half the view height.
			if (amount <= 0)
				amount = TileMap.getViewHeight() >> 1;
			break;
		case 5:
			if (amount <= 0)
				amount = 0;
			break;
		case 6:
			amount = 0xff;
			break;
		}
	}

	/** 更新过场，过场结束时返回false */
	public final boolean update2() {
		if (isDisposed())
			return true;
		// 恢复所有动画的数据
		resetAnimations();
		rebuildVisibility();
		// 计时
		elapsed++;
		boolean mark = true;
		switch (mode) {
		case 0:
			mark = false;
			break;
		case 3: {
			final int h = TileMap.getViewHeight() >> 1;
			amount += speed;
			// Example: view height 240 gives h = 120; at speed 25, amount goes 25, 50, 75, 100,
			// then 125, clamped to 120 on the fifth tick unless elapsed reaches duration first.
			if (elapsed >= duration || amount >= h) {
				if (amount > h) {
					amount = h;
				}
				mark = false;
			} else {
				mark = true;
			}
			break;
		}
		case 4: {
			amount -= speed;
			if (elapsed >= duration || amount <= 0) {
				if (amount < 0) {
					amount = 0;
				}
				mark = false;
			} else {
				mark = true;
			}
			break;
		}
		case 5: {
			amount += speed;
			if (elapsed >= duration || amount >= 0xff) {
				if (amount > 0xff) {
					amount = 0xff;
				}
				mark = false;
			} else {
				mark = true;
			}
			break;
		}
		case 6: {
			amount -= speed;
			if (elapsed >= duration || amount <= 0) {
				if (amount < 0) {
					amount = 0;
				}
				mark = false;
			} else {
				mark = true;
			}
			break;
		}
		case 1:
			mark = !isIdle();
			break;
		case 2:
			mark = !isIdle();
			break;
		}
		return mark;
	}

	/* 转场方式：3、4-上下黑幕，5、6-透明度渐变 */
	/** 绘制自身于画布 */
	@Override
	public final void draw(Canvas c) {
		final int w, h;
		switch (mode) {
		case 0:
			c.clear(0xffffffff);
		default:
		case 1:
		case 2:
			super.draw(c);
			break;
		case 3: {
			super.draw(c);
			c.setColor(0xff000000);
			w = TileMap.getViewWidth();
			h = TileMap.getViewHeight();
			c.fillRect(0, 0, w, amount);
			c.fillRect(0, h - amount, w, amount);
			break;
		}
		case 4: {
			super.draw(c);
			c.setColor(0xff000000);
			w = TileMap.getViewWidth();
			h = TileMap.getViewHeight();
			c.fillRect(0, 0, w, amount);
			c.fillRect(0, h - amount, w, amount);
			break;
		}
		case 5:
		case 6: {
			super.draw(c);
			w = TileMap.getViewWidth();
			h = TileMap.getViewHeight();
			c.setAlpha(amount);
			c.fillRect(0, 0, w, h);
			break;
		}
		}
	}
}
