// Stand-in for Tencent GDT's banner size (com.qq.e.ads.AdSize).
package com.qq.e.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
