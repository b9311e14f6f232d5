// Stand-in for WiEngine (com.wiyun.engine): a nine-patch sprite, stretched to its content size.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends TextureNode {
	protected NinePatchSprite(Texture2D texture) {
		super(texture, null);
		autoFit = true;
	}

	public static NinePatchSprite make(Texture2D texture, WYRect patchRect) {
		return new NinePatchSprite(texture);
	}
}
