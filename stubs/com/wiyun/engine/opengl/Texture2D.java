// Stand-in for WiEngine (com.wiyun.engine): a texture named by its asset path, sized from the PNG or JPEG header of that asset. Nothing is loaded to a GPU.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.nodes.Director;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Texture2D extends BaseWYObject {
	private static final HashMap<String, int[]> SIZES = new HashMap<String, int[]>();
	private final String path;
	private final int width;
	private final int height;

	private Texture2D(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public static Texture2D make(String path) {
		int[] size = SIZES.get(path);
		if (size == null) {
			size = readSize(path);
			if (Director.getInstance().getContext() != null)
				SIZES.put(path, size);
		}
		return new Texture2D(path, size[0], size[1]);
	}

	public String getPath() {
		return path;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	private static int[] readSize(String path) {
		Context context = Director.getInstance().getContext();
		if (context == null || path == null || path.length() == 0) {
			Log.w("WiEngine", "texture without asset: '" + path + "'");
			return new int[] { 0, 0 };
		}
		try (InputStream in = context.getAssets().open(path)) {
			int[] size = headerSize(new DataInputStream(in));
			if (size == null)
				Log.w("WiEngine", "not a PNG or JPEG: " + path);
			return size != null ? size : new int[] { 0, 0 };
		} catch (IOException e) {
			Log.w("WiEngine", "missing texture asset: " + path);
			return new int[] { 0, 0 };
		}
	}

	private static int[] headerSize(DataInputStream in) throws IOException {
		int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
		if (b0 == 0x89 && b1 == 'P') {
			in.skipBytes(14); // rest of the signature, IHDR length and type
			return new int[] { in.readInt(), in.readInt() };
		}
		if (b0 != 0xFF || b1 != 0xD8)
			return null;
		while (true) {
			int m = in.readUnsignedByte();
			if (m != 0xFF)
				continue;
			int marker = in.readUnsignedByte();
			while (marker == 0xFF)
				marker = in.readUnsignedByte();
			if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7))
				continue;
			int len = in.readUnsignedShort();
			if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
				in.readUnsignedByte(); // precision
				int h = in.readUnsignedShort();
				int w = in.readUnsignedShort();
				return new int[] { w, h };
			}
			in.skipBytes(len - 2);
		}
	}
}
