// Stand-in for Tencent GDT's banner listener (com.qq.e.ads.AdListener).
package com.qq.e.ads;

public interface AdListener {
	void onAdReceive();

	void onFail();
}
