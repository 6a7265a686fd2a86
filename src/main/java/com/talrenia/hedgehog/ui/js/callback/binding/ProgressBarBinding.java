package com.talrenia.hedgehog.ui.js.callback.binding;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.ui.widget.Gauge;
import com.talrenia.ui.control.Control;

/**
 * Shows the value as a gauge's fill. The maximum is fixed, or is another bound value; with a
 * natural limit as well, the fill stops at the smaller of the two limits.
 */
public class ProgressBarBinding implements UpdateUIHandler.Binding {
	private final Gauge bar;
	private int fixedMax;
	private Object natOwner, maxOwner;
	private byte natType, maxType;
	private int natIndex, maxIndex;

	public ProgressBarBinding(Gauge bar, int max, int color) {
		this.bar = bar;
		this.fixedMax = max;
	}

	public ProgressBarBinding(Gauge bar, BattleUnit maxOwner, byte maxType, int maxIndex) {
		this(bar, (Object) maxOwner, maxType, maxIndex);
	}

	public ProgressBarBinding(Gauge bar, short maxOwner, byte maxType, int maxIndex) {
		this(bar, (Object) maxOwner, maxType, maxIndex);
	}

	public ProgressBarBinding(Gauge bar, BattleUnit natOwner, byte natType, int natIndex,
			BattleUnit maxOwner, byte maxType, int maxIndex) {
		this(bar, (Object) maxOwner, maxType, maxIndex);
		setNatural(natOwner, natType, natIndex);
	}

	public ProgressBarBinding(Gauge bar, short natOwner, byte natType, int natIndex,
			short maxOwner, byte maxType, int maxIndex) {
		this(bar, (Object) maxOwner, maxType, maxIndex);
		setNatural(natOwner, natType, natIndex);
	}

	private ProgressBarBinding(Gauge bar, Object maxOwner, byte maxType, int maxIndex) {
		this.bar = bar;
		this.maxOwner = maxOwner;
		this.maxType = maxType;
		this.maxIndex = maxIndex;
	}

	private void setNatural(Object owner, byte type, int index) {
		natOwner = owner;
		natType = type;
		natIndex = index;
	}

	@Override
	public Control getControl() {
		return bar;
	}

	@Override
	public void update(UpdateUIHandler handler, Object value) {
		int max = maxOwner == null ? fixedMax : UpdateUIHandler.toInt(handler.valueOf(maxOwner, maxType, maxIndex));
		int current = UpdateUIHandler.toInt(value);
		if (natOwner != null) {
			current = Math.min(current, UpdateUIHandler.toInt(handler.valueOf(natOwner, natType, natIndex)));
		}
		bar.setValues(0, max, current);
	}
}
