// Stand-in for WiEngine (com.wiyun.engine): a scene-graph node (position, anchor, scale, clockwise rotation, z-order,
// visibility, enabled, tag), its per-frame schedules and running actions. Nothing is drawn.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Node extends BaseWYObject {
	Node parent;
	final ArrayList<Node> children = new ArrayList<Node>();
	int zOrder;
	float x, y;
	float anchorX = 0.5f, anchorY = 0.5f;
	float scaleX = 1f, scaleY = 1f;
	// a pressed Button's click scale, on top of its own scale
	float pressScale = 1f;
	float rotation;
	float width, height;
	boolean visible = true;
	boolean enabled = true;
	boolean touchEnabled;
	boolean gestureEnabled;
	int touchPriority;
	// false for layers: their position is the bottom-left corner, not the anchor
	boolean relativeAnchor = true;
	int tag;
	INodeVirtualMethods virtualMethods;
	final ArrayList<TargetSelector> schedules = new ArrayList<TargetSelector>();
	final ArrayList<Action> actions = new ArrayList<Action>();

	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	// a node that already has this parent stays where it is; one with another parent moves here
	public void addChild(Node child, int z) {
		if (child.parent == this)
			return;
		if (child.parent != null)
			child.parent.children.remove(child);
		child.parent = this;
		child.zOrder = z;
		children.add(child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (cleanup)
			child.cleanup();
	}

	void cleanup() {
		actions.clear();
		schedules.clear();
		for (Node c : children)
			c.cleanup();
	}

	public List<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	// children in drawing order: by z, then by the order they were added
	List<Node> sortedChildren() {
		ArrayList<Node> l = new ArrayList<Node>(children);
		Collections.sort(l, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				return Integer.compare(a.zOrder, b.zOrder);
			}
		});
		return l;
	}

	public void setZOrder(int z) {
		zOrder = z;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void scale(float s) {
		setScale(scaleX * s);
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setTouchEnabled(boolean b) {
		touchEnabled = b;
	}

	public void setGestureEnabled(boolean b) {
		gestureEnabled = b;
	}

	public void setTouchPriority(int p) {
		touchPriority = p;
	}

	public void setNoDraw(boolean b) {
	}

	public void setJavaVirtualMethods(INodeVirtualMethods m) {
		virtualMethods = m;
	}

	// fires every frame while the node is in the running scene, with the frame time as first argument
	public void schedule(TargetSelector sel) {
		schedules.add(sel);
	}

	public void runAction(Action action) {
		actions.add(action);
		action.start(this);
	}

	public void stopAllActions() {
		actions.clear();
	}

	void tick(float dt) {
		for (TargetSelector s : new ArrayList<TargetSelector>(schedules))
			if (schedules.contains(s))
				s.invoke(dt);
		for (Action a : new ArrayList<Action>(actions)) {
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.stop();
		}
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}

	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	// node-to-parent affine transform {a, b, c, d, tx, ty}: x' = a*x + c*y + tx, y' = b*x + d*y + ty
	float[] transform() {
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float sx = scaleX * pressScale, sy = scaleY * pressScale;
		float a = cos * sx, b = -sin * sx, c = sin * sy, d = cos * sy;
		float ax = anchorX * width, ay = anchorY * height;
		float tx = x, ty = y;
		if (!relativeAnchor) {
			tx += ax;
			ty += ay;
		}
		return new float[] { a, b, c, d, tx - (a * ax + c * ay), ty - (b * ax + d * ay) };
	}

	float[] worldTransform() {
		float[] m = transform();
		for (Node p = parent; p != null; p = p.parent) {
			float[] q = p.transform();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1], q[0] * m[2] + q[2] * m[3],
					q[1] * m[2] + q[3] * m[3], q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		float[] m = worldTransform();
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		float[][] corners = { { 0, 0 }, { width, 0 }, { 0, height }, { width, height } };
		for (float[] p : corners) {
			float wx = m[0] * p[0] + m[2] * p[1] + m[4], wy = m[1] * p[0] + m[3] * p[1] + m[5];
			minX = Math.min(minX, wx);
			minY = Math.min(minY, wy);
			maxX = Math.max(maxX, wx);
			maxY = Math.max(maxY, wy);
		}
		return WYRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	// whether a world point lies on the node's content rectangle
	public boolean hitTest(float wx, float wy) {
		float[] m = worldTransform();
		float det = m[0] * m[3] - m[2] * m[1];
		if (det == 0)
			return false;
		float px = wx - m[4], py = wy - m[5];
		float lx = (m[3] * px - m[2] * py) / det, ly = (-m[1] * px + m[0] * py) / det;
		return lx >= 0 && ly >= 0 && lx <= width && ly <= height;
	}

	// visible and enabled, with every ancestor
	boolean isActive() {
		for (Node n = this; n != null; n = n.parent)
			if (!n.visible || !n.enabled)
				return false;
		return true;
	}

	// one line for the scene dump; "" for a plain container
	String describe() {
		return "";
	}
}
