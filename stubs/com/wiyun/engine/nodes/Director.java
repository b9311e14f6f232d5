// Stand-in for WiEngine (com.wiyun.engine): the Director runs the scene stack and, once a scene runs, 60 frames a second
// on the Android main looper (so Robolectric's clock drives the game: ShadowLooper.idleFor). Nothing is drawn.
//
// Host API (what MainActivity calls):
//   WYGLSurfaceView view = new WYGLSurfaceView(this);   // com.wiyun.engine.opengl; attaches itself (attachInView): getContext()
//   setContentView(view);                               // is then this Activity; the stack, timers and pointers start empty.
//   Director.getInstance().setBaseSize(480, 800);       // the game's space (the default), y up
//   Director.getInstance().runWithScene(scene);
//   Director.getInstance().pause() / resume()           // from onPause / onResume: frames stop and go on
//   Director.getInstance().end()                        // from onDestroy: frames stop, the scenes are dropped
// Input from tests: a tap at game (x, y) is a MotionEvent DOWN then UP at view pixels
//   (x * view.getWidth() / 480, (800 - y) * view.getHeight() / 800) given to view.dispatchTouchEvent (or Director.onTouchEvent);
//   BACK is activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK)) then ACTION_UP (or Director.onKeyDown).
// Touches: a Button (visible and enabled, with its ancestors) clicks when a tap starts and ends on it; other touch-enabled
// nodes get wyTouchesBegan; gesture-enabled nodes get onSingleTapUp. Keys go to the Scene nodes of the running scene
// (wyKeyDown, top first); one none consumes goes on to the Activity (onBackPressed for BACK).
// dump() describes the running scene as text.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Director {
	private static final Director INSTANCE = new Director();
	private static final float FRAME = 1f / 60f;
	private static final float TAP_SLOP = 20f;
	private final ArrayList<Scene> stack = new ArrayList<Scene>();
	private Context context;
	private View view;
	private Handler handler;
	private float baseWidth = 480f, baseHeight = 800f;
	private boolean paused;
	private long frameBase, frameCount;
	private float downX, downY;
	private Button pressed;
	private final ArrayList<PageControl> swiping = new ArrayList<PageControl>();
	private final ArrayList<Node> gestures = new ArrayList<Node>();
	private final Runnable frameTask = new Runnable() {
		public void run() {
			frameCount++;
			handler.postAtTime(this, frameBase + frameCount * 1000 / 60);
			frame(FRAME);
		}
	};

	public static Director getInstance() {
		return INSTANCE;
	}

	public void attachInView(View view) {
		stopFrames();
		handler = new Handler(Looper.getMainLooper());
		this.view = view;
		context = view.getContext();
		stack.clear();
		Scheduler.getInstance().clear();
		BaseWYObject.clearPointers();
		pressed = null;
		swiping.clear();
		gestures.clear();
		paused = false;
	}

	public void setBaseSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		return WYSize.make(baseWidth, baseHeight);
	}

	// view pixels (y down) to the base-size space (y up)
	public WYPoint convertToGL(float x, float y) {
		float vw = view != null && view.getWidth() > 0 ? view.getWidth() : baseWidth;
		float vh = view != null && view.getHeight() > 0 ? view.getHeight() : baseHeight;
		return WYPoint.make(x * baseWidth / vw, baseHeight - y * baseHeight / vh);
	}

	public Scene getRunningScene() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public void runWithScene(Scene scene) {
		if (!stack.isEmpty()) {
			replaceScene(scene);
			return;
		}
		stack.add(scene);
		enter(scene, true);
		startFrames();
	}

	public void replaceScene(Scene scene) {
		if (stack.isEmpty()) {
			runWithScene(scene);
			return;
		}
		enter(stack.remove(stack.size() - 1), false);
		stack.add(scene);
		enter(scene, true);
	}

	// the covered scene stays as it is, without frames, until popScene
	public void pushScene(Scene scene) {
		if (stack.isEmpty()) {
			runWithScene(scene);
			return;
		}
		enter(getRunningScene(), false);
		stack.add(scene);
		enter(scene, true);
	}

	public void popScene() {
		if (stack.size() < 2) {
			Log.w("WiEngine", "popScene with no scene under the running one");
			return;
		}
		enter(stack.remove(stack.size() - 1), false);
		enter(getRunningScene(), true);
	}

	public void pause() {
		paused = true;
		stopFrames();
	}

	public void resume() {
		paused = false;
		startFrames();
	}

	public void end() {
		stopFrames();
		for (int i = stack.size() - 1; i >= 0; i--)
			enter(stack.get(i), false);
		stack.clear();
		Scheduler.getInstance().clear();
	}

	private void startFrames() {
		if (paused || stack.isEmpty())
			return;
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		if (handler.hasCallbacks(frameTask))
			return;
		frameBase = SystemClock.uptimeMillis();
		frameCount = 1;
		handler.postAtTime(frameTask, frameBase + 1000 / 60);
	}

	private void stopFrames() {
		if (handler != null)
			handler.removeCallbacks(frameTask);
	}

	private static void enter(Scene scene, boolean on) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		collect(scene, nodes, false);
		for (Node n : nodes) {
			INodeVirtualMethods m = n.virtualMethods;
			if (m != null && on) {
				m.jOnEnter();
				m.jOnEnterTransitionDidFinish();
			} else if (m != null)
				m.jOnExit();
		}
	}

	// global timers, then the schedules and actions of every node of the running scene
	void frame(float dt) {
		Scheduler.getInstance().tick(dt);
		Scene scene = getRunningScene();
		if (scene == null)
			return;
		ArrayList<Node> nodes = new ArrayList<Node>();
		collect(scene, nodes, false);
		for (Node n : nodes) {
			if (getRunningScene() != scene)
				break;
			if (root(n) == scene)
				n.tick(dt);
		}
	}

	// a node inside a node of higher priority (a Button in a Button) goes with it, and being drawn on top, before it
	private static int priority(Node n) {
		int p = n.touchPriority;
		for (Node a = n.parent; a != null; a = a.parent)
			p = Math.min(p, a.touchPriority);
		return p;
	}

	private static Node root(Node n) {
		while (n.parent != null)
			n = n.parent;
		return n;
	}

	// nodes in drawing order (children with z < 0 before their parent); visibleOnly skips hidden subtrees
	private static void collect(Node n, List<Node> out, boolean visibleOnly) {
		if (visibleOnly && !n.visible)
			return;
		List<Node> kids = n.sortedChildren();
		int i = 0;
		for (; i < kids.size() && kids.get(i).zOrder < 0; i++)
			collect(kids.get(i), out, visibleOnly);
		out.add(n);
		for (; i < kids.size(); i++)
			collect(kids.get(i), out, visibleOnly);
	}

	// visible nodes, the one drawn on top first
	private static List<Node> topFirst(Scene scene) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		collect(scene, nodes, true);
		Collections.reverse(nodes);
		return nodes;
	}

	// Touch: by touch priority (lower first), then top first. A Button hit (active) takes the touch and clicks on release
	// over it; other touch-enabled nodes get wyTouchesBegan until one returns true; PageControls watch for a swipe;
	// a tap (little movement) goes to gesture-enabled nodes' onSingleTapUp.
	public boolean onTouchEvent(MotionEvent event) {
		Scene scene = getRunningScene();
		if (scene == null)
			return false;
		WYPoint p = convertToGL(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = p.x;
			downY = p.y;
			pressed = null;
			swiping.clear();
			gestures.clear();
			List<Node> order = topFirst(scene);
			for (Node n : order)
				if (n.gestureEnabled)
					gestures.add(n);
			ArrayList<Node> touchable = new ArrayList<Node>();
			for (Node n : order)
				if (n.touchEnabled)
					touchable.add(n);
			Collections.sort(touchable, (a, b) -> Integer.compare(priority(a), priority(b)));
			for (Node n : touchable) {
				if (root(n) != getRunningScene())
					break;
				if (n instanceof PageControl)
					swiping.add((PageControl) n);
				else if (n instanceof Button) {
					if (((Button) n).press(p.x, p.y)) {
						pressed = (Button) n;
						break;
					}
				} else if (n.wyTouchesBegan(event))
					break;
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean paged = false;
			for (PageControl pc : swiping)
				if (root(pc) == getRunningScene() && pc.swipe(p.x - downX))
					paged = true;
			if (!paged && Math.abs(p.x - downX) < TAP_SLOP && Math.abs(p.y - downY) < TAP_SLOP)
				for (Node n : gestures)
					if (root(n) == scene && getRunningScene() == scene && n.onSingleTapUp(event))
						break;
			if (pressed != null)
				pressed.release(p.x, p.y, !paged && root(pressed) == getRunningScene());
			pressed = null;
			swiping.clear();
			gestures.clear();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pressed != null)
				pressed.release(p.x, p.y, false);
			pressed = null;
			break;
		default:
			break;
		}
		return true;
	}

	// Keys go to the visible Scenes of the running scene, top first, until one returns true from wyKeyDown.
	public boolean onKeyDown(KeyEvent event) {
		Scene scene = getRunningScene();
		if (scene == null)
			return false;
		for (Node n : topFirst(scene)) {
			if (getRunningScene() != scene)
				break;
			if (n instanceof Scene && n.wyKeyDown(event))
				return true;
		}
		return false;
	}

	// The running scene as text: one line per visible node (class, texture, label text, button handler, world centre
	// and size), indented by depth, leaving out hidden nodes and nodes wholly off the screen (with their children);
	// then the sound effects played since the last dump.
	public String dump() {
		StringBuilder sb = new StringBuilder();
		Scene scene = getRunningScene();
		sb.append("scenes: ").append(stack.size()).append(paused ? " (paused)" : "").append('\n');
		if (scene != null)
			dump(scene, 1, sb);
		for (String e : AudioManager.takePlayedEffects())
			sb.append("effect ").append(effectName(e)).append('\n');
		return sb.toString();
	}

	private void dump(Node n, int depth, StringBuilder sb) {
		if (!n.visible)
			return;
		WYRect r = n.getBoundingBoxRelativeToWorld();
		boolean sized = n.width > 0 || n.height > 0;
		if (sized && (r.origin.x >= baseWidth || r.origin.y >= baseHeight || r.origin.x + r.size.width <= 0
				|| r.origin.y + r.size.height <= 0))
			return;
		for (int i = 0; i < depth; i++)
			sb.append("  ");
		Class<?> c = n.getClass();
		while (c.getSimpleName().length() == 0)
			c = c.getSuperclass();
		sb.append(c.getSimpleName());
		String d = n.describe();
		if (d.length() > 0)
			sb.append(' ').append(d);
		if (sized) {
			sb.append(" @").append(Math.round(r.origin.x + r.size.width / 2)).append(',')
					.append(Math.round(r.origin.y + r.size.height / 2)).append(' ').append(Math.round(r.size.width))
					.append('x').append(Math.round(r.size.height));
		}
		if (n.rotation != 0)
			sb.append(" rot ").append(Math.round(n.rotation));
		sb.append('\n');
		for (Node k : n.sortedChildren())
			dump(k, depth + 1, sb);
	}

	private String effectName(String e) {
		int at = e.indexOf('@');
		try {
			return context.getResources().getResourceEntryName(Integer.parseInt(e.substring(0, at))) + e.substring(at);
		} catch (RuntimeException ex) {
			return e;
		}
	}
}
