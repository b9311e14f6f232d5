// Stand-in for WiEngine (com.wiyun.engine): a layer, window-sized; its position is its bottom-left corner.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	public Layer() {
		relativeAnchor = false;
		WYSize size = Director.getInstance().getWindowSize();
		setContentSize(size.width, size.height);
	}
}
