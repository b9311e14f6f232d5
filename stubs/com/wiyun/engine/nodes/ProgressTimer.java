// Stand-in for WiEngine (com.wiyun.engine): shows a percentage of a sprite.
package com.wiyun.engine.nodes;

public class ProgressTimer extends Node {
	private final Sprite sprite;
	private float percentage;

	protected ProgressTimer(Sprite sprite) {
		this.sprite = sprite;
		setContentSize(sprite.getWidth(), sprite.getHeight());
	}

	public static ProgressTimer make(Sprite sprite) {
		return new ProgressTimer(sprite);
	}

	public static ProgressTimer from(int pointer) {
		return (ProgressTimer) fromPointer(pointer);
	}

	public void setStyle(int style) {
	}

	public void setPercentage(float p) {
		percentage = p;
	}

	@Override
	String describe() {
		return sprite.describe() + " " + Math.round(percentage) + "%";
	}
}
