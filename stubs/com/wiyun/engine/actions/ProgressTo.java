// Stand-in for WiEngine (com.wiyun.engine): moves a ProgressTimer's percentage from one value to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

public class ProgressTo extends IntervalAction {
	private final float from, to;

	protected ProgressTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ProgressTo make(float duration, float from, float to) {
		return new ProgressTo(duration, from, to);
	}

	@Override
	public void update(float t) {
		if (target instanceof ProgressTimer)
			((ProgressTimer) target).setPercentage(from + (to - from) * t);
	}
}
