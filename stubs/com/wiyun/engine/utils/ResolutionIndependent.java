// Stand-in for WiEngine (com.wiyun.engine): in the 480x800 base size one dp is one unit.
package com.wiyun.engine.utils;

public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		return dp;
	}
}
