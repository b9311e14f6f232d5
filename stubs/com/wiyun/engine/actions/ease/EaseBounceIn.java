// Stand-in for WiEngine (com.wiyun.engine): runs an action with bounce-in easing; the inner action starts and stops with its own callback.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

public class EaseBounceIn extends IntervalAction {
	private final IntervalAction inner;

	protected EaseBounceIn(IntervalAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	public static EaseBounceIn make(IntervalAction inner) {
		return new EaseBounceIn(inner);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void update(float t) {
		inner.update(1f - bounceOut(1f - t));
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}

	private static float bounceOut(float t) {
		if (t < 1 / 2.75f)
			return 7.5625f * t * t;
		if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		}
		if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		}
		t -= 2.625f / 2.75f;
		return 7.5625f * t * t + 0.984375f;
	}
}
