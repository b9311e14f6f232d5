// Stand-in for WiEngine (com.wiyun.engine): animation frames (textures, or rectangles of the sprite's texture), each with its delay.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class Animation extends BaseWYObject {
	public interface IAnimationCallback {
		void onAnimationEnded(int animationPointer);

		void onAnimationFrameChanged(int animationPointer, int frameIndex);
	}

	private final ArrayList<Object> frames = new ArrayList<Object>();
	private final ArrayList<Float> delays = new ArrayList<Float>();
	private IAnimationCallback callback;

	public Animation(int id, float delay, Texture2D... textures) {
		for (Texture2D t : textures) {
			frames.add(t);
			delays.add(delay);
		}
	}

	// adds frames that are rectangles of the sprite's texture
	public void addFrame(float delay, WYRect... rects) {
		for (WYRect r : rects) {
			frames.add(r);
			delays.add(delay);
		}
	}

	public static Animation from(int pointer) {
		return (Animation) fromPointer(pointer);
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public float getDuration() {
		float d = 0;
		for (float f : delays)
			d += f;
		return d;
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Object getFrame(int i) {
		return frames.get(i);
	}

	public int frameAt(float time) {
		float t = 0;
		for (int i = 0; i < delays.size(); i++) {
			t += delays.get(i);
			if (time < t)
				return i;
		}
		return frames.size() - 1;
	}

	public void frameChanged(int i) {
		if (callback != null)
			callback.onAnimationFrameChanged(getPointer(), i);
	}

	public void ended() {
		if (callback != null)
			callback.onAnimationEnded(getPointer());
	}
}
