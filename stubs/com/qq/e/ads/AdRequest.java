// Stand-in for Tencent GDT's banner request (com.qq.e.ads.AdRequest).
package com.qq.e.ads;

public final class AdRequest {
}
