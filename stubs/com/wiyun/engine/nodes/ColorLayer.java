// Stand-in for WiEngine (com.wiyun.engine): a layer filled with a colour.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	private final WYColor4B color;

	protected ColorLayer(WYColor4B color) {
		this.color = color;
	}

	public static ColorLayer make(WYColor4B color) {
		return new ColorLayer(color);
	}

	@Override
	String describe() {
		return "rgba " + color.r + "," + color.g + "," + color.b + "," + color.a;
	}
}
