// Stand-in for WiEngine (com.wiyun.engine): a slider whose value (0..100) sets the bar's visible length and puts the thumb at the bar's end.
package com.wiyun.engine.nodes;

public class Slider extends Node {
	private final Sprite bar, thumb;
	private final float barWidth;
	private float value;
	private final float min = 0f, max = 100f;

	protected Slider(Sprite background, Sprite bar, Sprite thumb) {
		this.bar = bar;
		this.thumb = thumb;
		barWidth = bar.getWidth();
		setContentSize(barWidth, Math.max(bar.getHeight(), background == null ? 0 : background.getHeight()));
		if (background != null) {
			background.setAnchor(0f, 0.5f);
			background.setPosition(0f, height / 2);
			addChild(background, -1);
		}
		bar.setAnchor(0f, 0.5f);
		bar.setPosition(0f, height / 2);
		addChild(bar, 0);
		addChild(thumb, 1);
		setValue(0f);
	}

	public static Slider make(Sprite background, Sprite bar, Sprite thumb) {
		return new Slider(background, bar, thumb);
	}

	public void setValue(float v) {
		value = Math.max(min, Math.min(max, v));
		float len = barWidth * (value - min) / (max - min);
		bar.setContentSize(len, bar.getHeight());
		thumb.setPosition(len, height / 2);
	}

	public float getValue() {
		return value;
	}

	@Override
	String describe() {
		return "value " + value;
	}
}
