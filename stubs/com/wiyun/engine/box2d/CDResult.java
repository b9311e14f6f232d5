// Stand-in for WiEngine (com.wiyun.engine): the result of a collision test.
package com.wiyun.engine.box2d;

public class CDResult {
	public int pointCount;

	public void clear() {
		pointCount = 0;
	}
}
