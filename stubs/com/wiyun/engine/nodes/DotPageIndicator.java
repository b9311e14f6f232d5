// Stand-in for WiEngine (com.wiyun.engine): one dot per page of a PageControl, the current one selected.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class DotPageIndicator extends Node {
	private final Texture2D dot, selectedDot;
	int pages, current;

	protected DotPageIndicator(Texture2D dot, Texture2D selectedDot) {
		this.dot = dot;
		this.selectedDot = selectedDot;
	}

	public static DotPageIndicator make(Texture2D dot, Texture2D selectedDot) {
		return new DotPageIndicator(dot, selectedDot);
	}

	void update(int pages, int current) {
		this.pages = pages;
		this.current = current;
		setContentSize(dot.getWidth() * pages, Math.max(dot.getHeight(), selectedDot.getHeight()));
	}

	@Override
	String describe() {
		return "page " + (current + 1) + "/" + pages;
	}
}
