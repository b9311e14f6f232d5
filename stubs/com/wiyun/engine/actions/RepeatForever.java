// Stand-in for WiEngine (com.wiyun.engine): restarts an action each time it ends, forever.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final FiniteTimeAction inner;

	protected RepeatForever(FiniteTimeAction inner) {
		this.inner = inner;
	}

	public static RepeatForever make(FiniteTimeAction inner) {
		return new RepeatForever(inner);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			float left = inner instanceof IntervalAction ? ((IntervalAction) inner).overshoot() : 0f;
			inner.stop();
			inner.start(target);
			if (left > 0 && inner.getDuration() > 0)
				inner.step(left % inner.getDuration());
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
