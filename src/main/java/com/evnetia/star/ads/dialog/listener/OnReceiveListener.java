/*
 * One-method callback interface; implementers receive onReceiveEvent.
 */
package com.evnetia.star.ads.dialog.listener;

public interface OnReceiveListener {
	public void onReceiveEvent();
}
