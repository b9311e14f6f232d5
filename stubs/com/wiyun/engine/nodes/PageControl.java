// Stand-in for WiEngine (com.wiyun.engine): pages side by side, the current one centred in the control; a horizontal
// swipe (when touch is enabled) or gotoPage changes page and calls onPageChanged(control pointer, page).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int index);

		void onPageClicked(int pageControlPointer, int index);

		void onPagePositionChanged(int pageControlPointer, int index, float offset);
	}

	private static final float SWIPE = 40f;
	private final ArrayList<Node> pages = new ArrayList<Node>();
	private IPageControlCallback callback;
	private float spacing;
	private int current;
	private DotPageIndicator indicator;

	protected PageControl() {
		WYSize size = Director.getInstance().getWindowSize();
		setContentSize(size.width, size.height);
		setAnchor(0f, 0f);
		touchEnabled = true;
	}

	public static PageControl make() {
		return new PageControl();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
		layout();
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
		layout();
	}

	public void setPageIndicator(DotPageIndicator indicator) {
		this.indicator = indicator;
		addChild(indicator, 1);
		layout();
	}

	public int getPageCount() {
		return pages.size();
	}

	public void setInitialPage(int page) {
		current = page;
		layout();
	}

	public void gotoPage(int page) {
		if (page < 0 || page >= pages.size())
			return;
		current = page;
		layout();
		if (callback != null)
			callback.onPageChanged(getPointer(), page);
	}

	// a swipe by dx (game units) turns the page; true when it did
	boolean swipe(float dx) {
		if (!touchEnabled || Math.abs(dx) < SWIPE)
			return false;
		int page = dx < 0 ? current + 1 : current - 1;
		if (page < 0 || page >= pages.size())
			return false;
		gotoPage(page);
		return true;
	}

	private void layout() {
		float px = 0, shift = 0;
		for (int i = 0; i < pages.size(); i++) {
			Node p = pages.get(i);
			float w = p.getWidth() > 0 ? p.getWidth() : width;
			if (i == current)
				shift = px - (width - w) / 2;
			px += w + spacing;
		}
		px = 0;
		for (Node p : pages) {
			p.setPosition(px - shift, p.getPositionY());
			px += (p.getWidth() > 0 ? p.getWidth() : width) + spacing;
		}
		if (indicator != null)
			indicator.update(pages.size(), current);
	}
}
