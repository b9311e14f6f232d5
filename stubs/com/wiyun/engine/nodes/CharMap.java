// Stand-in for WiEngine (com.wiyun.engine): where each character's glyph lies in a font texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

public class CharMap extends BaseWYObject {
	private final HashMap<Integer, WYRect> glyphs = new HashMap<Integer, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, int charCode) {
		glyphs.put(charCode, rect);
	}

	WYRect glyph(int charCode) {
		return glyphs.get(charCode);
	}
}
