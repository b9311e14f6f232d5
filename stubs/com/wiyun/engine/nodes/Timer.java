// Stand-in for WiEngine (com.wiyun.engine): fires a selector every n frames (int) or every s seconds (float).
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Timer {
	private final TargetSelector selector;
	private final int frames;
	private final float seconds;
	private int frameCount;
	private double elapsed;

	public Timer(TargetSelector selector, int frames) {
		this.selector = selector;
		this.frames = Math.max(1, frames);
		this.seconds = -1;
	}

	public Timer(TargetSelector selector, float seconds) {
		this.selector = selector;
		this.frames = 0;
		this.seconds = seconds;
	}

	void tick(float dt) {
		elapsed += dt;
		if (seconds < 0) {
			if (++frameCount < frames)
				return;
		} else if (elapsed < seconds - 1e-4)
			return;
		float delta = (float) elapsed;
		frameCount = 0;
		elapsed = seconds < 0 ? 0 : Math.max(0, elapsed - seconds);
		selector.invoke(delta);
	}
}
