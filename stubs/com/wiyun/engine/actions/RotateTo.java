// Stand-in for WiEngine (com.wiyun.engine): turns a node (degrees, clockwise) from one angle to another.
package com.wiyun.engine.actions;

public class RotateTo extends IntervalAction {
	private final float from, to;

	protected RotateTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static RotateTo make(float duration, float from, float to) {
		return new RotateTo(duration, from, to);
	}

	public RotateTo reverse() {
		return new RotateTo(duration, to, from);
	}

	@Override
	public void update(float t) {
		target.setRotation(from + (to - from) * t);
	}
}
