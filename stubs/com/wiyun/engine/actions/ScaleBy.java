// Stand-in for WiEngine (com.wiyun.engine): multiplies a node's scale by a factor over the duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleBy extends IntervalAction {
	private final float factor;
	private float start;

	protected ScaleBy(float duration, float factor) {
		super(duration);
		this.factor = factor;
	}

	public static ScaleBy make(float duration, float factor) {
		return new ScaleBy(duration, factor);
	}

	@Override
	public void start(Node target) {
		start = target.getScale();
		super.start(target);
	}

	@Override
	public void update(float t) {
		target.setScale(start * (1f + (factor - 1f) * t));
	}
}
