// Stand-in for WiEngine (com.wiyun.engine): the view the host Activity shows; made, it attaches itself to the Director;
// it draws nothing and hands touches and keys to the Director.
// A key the running scene does not consume goes on to the Activity.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {
	private int consumedKey = -1;

	public WYGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Director.getInstance().attachInView(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Director.getInstance().onKeyDown(event)) {
			consumedKey = keyCode;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == consumedKey) {
			consumedKey = -1;
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
