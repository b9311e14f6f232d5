/*
 * One-method callback interface; implementers receive onMoreClick.
 */
package com.evnetia.star.ads.dialog.listener;

public interface OnMoreListener {

	void onMoreClick();
}
