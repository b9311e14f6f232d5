/*
 * One-method callback interface; implementers receive onCancelEvent.
 */
package com.evnetia.star.ads.dialog.listener;

public interface OnNoListener {
	public void onCancelEvent();
}
