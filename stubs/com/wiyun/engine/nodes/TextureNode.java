// Stand-in for WiEngine (com.wiyun.engine): a node showing a texture (or a rectangle of it), sized from it unless auto-fit.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class TextureNode extends Node {
	Texture2D texture;
	WYRect rect;
	boolean autoFit;

	TextureNode(Texture2D texture, WYRect rect) {
		this.texture = texture;
		if (rect != null)
			setTextureRect(rect);
		else if (texture != null)
			setContentSize(texture.getWidth(), texture.getHeight());
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		rect = null;
		if (!autoFit && texture != null)
			setContentSize(texture.getWidth(), texture.getHeight());
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTextureRect(WYRect rect) {
		this.rect = rect;
		if (!autoFit)
			setContentSize(rect.size.width, rect.size.height);
	}

	// with auto-fit the texture stretches to the content size
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	@Override
	String describe() {
		String s = texture == null ? "(no texture)" : texture.getPath();
		if (rect != null)
			s += " rect " + (int) rect.origin.x + "," + (int) rect.origin.y;
		return s;
	}
}
