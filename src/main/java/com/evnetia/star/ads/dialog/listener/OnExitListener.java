/*
 * Callback that SDK.exit hands on to the exit dialog.
 */
package com.evnetia.star.ads.dialog.listener;

public interface OnExitListener {
	public void onExitEvent();
}
