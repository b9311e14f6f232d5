// Stand-in for WiEngine (com.wiyun.engine): a sprite.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends TextureNode {
	protected Sprite(Texture2D texture, WYRect rect) {
		super(texture, rect);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture, null);
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect);
	}

	public static Sprite from(int pointer) {
		return (Sprite) fromPointer(pointer);
	}
}
