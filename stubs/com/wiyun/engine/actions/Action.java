// Stand-in for WiEngine (com.wiyun.engine): an action run by a node, frame by frame, with an optional callback.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseWYObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	private int tag;
	private Callback callback;
	protected Node target;

	public static Action from(int pointer) {
		return (Action) fromPointer(pointer);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	// engine side: Node.runAction starts, each frame steps, and a finished action is stopped (onStop)
	public void start(Node target) {
		this.target = target;
		if (callback != null)
			callback.onStart(getPointer());
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public void stop() {
		if (callback != null)
			callback.onStop(getPointer());
	}

	protected void updated(float t) {
		if (callback != null)
			callback.onUpdate(getPointer(), t);
	}
}
