// Stand-in for WiEngine (com.wiyun.engine): a button; on a tap that starts and ends on it, it calls its target's public
// method (or its TargetSelector), only while it and all its ancestors are visible and enabled.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.Arrays;

public class Button extends Node {
	private final Node normal, selected, disabled, focused;
	private final TargetSelector selector;
	private float clickScale = 1f;
	private boolean pressed;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.focused = focused;
		this.selector = selector;
		touchEnabled = true;
		if (normal != null)
			setContentSize(normal.getWidth(), normal.getHeight());
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Node target, String method) {
		return new Button(normal, selected, disabled, focused, new TargetSelector(target, method, null));
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	public void setClickScale(float scale) {
		clickScale = scale;
	}

	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		setTex(this.normal, normal);
		setTex(this.selected, selected);
		setTex(this.disabled, disabled);
		setTex(this.focused, focused);
		if (this.normal != null)
			setContentSize(this.normal.getWidth(), this.normal.getHeight());
	}

	private static void setTex(Node n, Texture2D t) {
		if (n instanceof TextureNode && t != null)
			((TextureNode) n).setTexture(t);
	}

	// press feedback: the click scale while pressed
	boolean press(float wx, float wy) {
		if (!isActive() || !hitTest(wx, wy))
			return false;
		pressed = true;
		pressScale = clickScale;
		return true;
	}

	void release(float wx, float wy, boolean click) {
		if (!pressed)
			return;
		pressed = false;
		pressScale = 1f;
		if (click && isActive() && hitTest(wx, wy))
			selector.invoke();
	}

	private Node shown() {
		Node n = !enabled ? disabled : pressed ? selected : normal;
		return n != null ? n : normal;
	}

	@Override
	String describe() {
		Node n = shown();
		String s = n == null ? "" : n.describe();
		Object[] args = selector.getArguments();
		s += " -> " + selector.getSignature() + (args.length > 0 ? " " + Arrays.toString(args) : "");
		return enabled ? s : s + " [disabled]";
	}
}
