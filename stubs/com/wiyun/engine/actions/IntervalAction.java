// Stand-in for WiEngine (com.wiyun.engine): an action that runs over its duration, update(t) with t from 0 to 1.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends FiniteTimeAction {
	private static final float EPS = 1e-4f;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(Node target) {
		elapsed = 0;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		float t = duration <= 0 || elapsed >= duration - EPS ? 1f : elapsed / duration;
		update(t);
		updated(t);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration - EPS;
	}

	// time past the end, handed on by Sequence and RepeatForever
	float overshoot() {
		return Math.max(0f, elapsed - duration);
	}

	public abstract void update(float t);
}
