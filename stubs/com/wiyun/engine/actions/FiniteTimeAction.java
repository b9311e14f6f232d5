// Stand-in for WiEngine (com.wiyun.engine): an action with a duration.
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
	protected float duration;
	protected float elapsed;

	public float getDuration() {
		return duration;
	}
}
