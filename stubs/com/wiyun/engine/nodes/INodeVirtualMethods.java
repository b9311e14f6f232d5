// Stand-in for WiEngine (com.wiyun.engine): Java hooks a node calls on enter, exit and draw.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jDraw();

	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();
}
