package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.evnetia.star.GameApplication;

import java.io.File;

/**
 * The SDK's images: a memory cache over the files in GameApplication.BITMAPCACHE,
 * named "img-" + hash of the image's file name.
 */
public final class BitmapCache {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static Bitmap getBitmap(String key) {
		Bitmap bm = cache.get(key);
		if (bm == null) {
			File f = new File(GameApplication.BITMAPCACHE + File.separator + key);
			if (f.isFile()) {
				bm = BitmapFactory.decodeFile(f.getPath());
				if (bm != null) {
					cache.put(key, bm);
				}
			}
		}
		return bm;
	}

	public static void save(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
