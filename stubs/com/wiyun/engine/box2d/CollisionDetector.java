// Stand-in for WiEngine (com.wiyun.engine): tests whether two nodes' world bounding boxes overlap; only a hit writes the result.
package com.wiyun.engine.box2d;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;

public class CollisionDetector {
	public static CollisionDetector make() {
		return new CollisionDetector();
	}

	public boolean isCollided(Node a, Node b, CDResult result) {
		WYRect r = a.getBoundingBoxRelativeToWorld(), s = b.getBoundingBoxRelativeToWorld();
		boolean hit = r.origin.x < s.origin.x + s.size.width && s.origin.x < r.origin.x + r.size.width
				&& r.origin.y < s.origin.y + s.size.height && s.origin.y < r.origin.y + r.size.height;
		if (hit && result != null)
			result.pointCount = 1;
		return hit;
	}
}
