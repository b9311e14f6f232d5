// Stand-in for WiEngine (com.wiyun.engine): runs actions one after another; each inner action starts and stops with its own callback.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] actions;
	private int current;
	private boolean currentStarted;

	protected Sequence(FiniteTimeAction[] actions) {
		super(0);
		this.actions = actions;
		for (FiniteTimeAction a : actions)
			duration += a.getDuration();
	}

	public static Sequence make(FiniteTimeAction first, FiniteTimeAction... rest) {
		FiniteTimeAction[] all = new FiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new Sequence(all);
	}

	@Override
	public void start(Node target) {
		current = 0;
		currentStarted = false;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		float left = dt;
		while (current < actions.length) {
			FiniteTimeAction a = actions[current];
			if (!currentStarted) {
				a.start(target);
				currentStarted = true;
			}
			a.step(left);
			if (!a.isDone())
				break;
			a.stop();
			left = a instanceof IntervalAction ? ((IntervalAction) a).overshoot() : 0f;
			current++;
			currentStarted = false;
		}
		updated(duration <= 0 ? 1f : Math.min(1f, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void update(float t) {
	}
}
