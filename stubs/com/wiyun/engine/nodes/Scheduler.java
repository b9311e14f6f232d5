// Stand-in for WiEngine (com.wiyun.engine): the global scheduler; its timers fire on every frame of the Director, whatever scene runs, until unscheduled.
package com.wiyun.engine.nodes;

import java.util.ArrayList;

public class Scheduler {
	private static final Scheduler INSTANCE = new Scheduler();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();

	public static Scheduler getInstance() {
		return INSTANCE;
	}

	public void schedule(Timer timer) {
		if (!timers.contains(timer))
			timers.add(timer);
	}

	public void unschedule(Timer timer) {
		timers.remove(timer);
	}

	void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers))
			if (timers.contains(t))
				t.tick(dt);
	}

	void clear() {
		timers.clear();
	}
}
