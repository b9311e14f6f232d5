// Stand-in for WiEngine (com.wiyun.engine): a label drawn from a font texture; keeps exactly the text set and is sized from the glyphs.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final Texture2D font;
	private final CharMap map;
	private String text;

	protected AtlasLabel(String text, Texture2D font, CharMap map) {
		this.font = font;
		this.map = map;
		setText(text);
	}

	public static AtlasLabel make(String text, Texture2D font, CharMap map) {
		return new AtlasLabel(text, font, map);
	}

	public static AtlasLabel from(int pointer) {
		return (AtlasLabel) fromPointer(pointer);
	}

	public void setText(String text) {
		this.text = text;
		float w = 0, h = 0;
		for (int i = 0; text != null && i < text.length(); i++) {
			WYRect g = map.glyph(text.charAt(i));
			if (g != null) {
				w += g.size.width;
				h = Math.max(h, g.size.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}

	@Override
	String describe() {
		return "\"" + text + "\" " + (font == null ? "" : font.getPath());
	}
}
