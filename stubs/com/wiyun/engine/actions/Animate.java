// Stand-in for WiEngine (com.wiyun.engine): shows an Animation's frames on a sprite (textures or rectangles of its texture), keeping the last.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.TextureNode;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Animate extends IntervalAction {
	private final Animation animation;
	private int shown;

	protected Animate(Animation animation) {
		super(animation.getDuration());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	public void start(Node target) {
		shown = -1;
		super.start(target);
	}

	@Override
	public void update(float t) {
		int n = animation.getFrameCount();
		if (n == 0 || !(target instanceof TextureNode))
			return;
		int i = animation.frameAt(t * duration);
		if (i == shown)
			return;
		shown = i;
		Object f = animation.getFrame(i);
		if (f instanceof Texture2D)
			((TextureNode) target).setTexture((Texture2D) f);
		else
			((TextureNode) target).setTextureRect((WYRect) f);
		animation.frameChanged(i);
	}

	@Override
	public void stop() {
		super.stop();
		animation.ended();
	}
}
