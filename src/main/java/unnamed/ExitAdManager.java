package unnamed;

import com.evnetia.star.GameApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The exit dialog's promotions from config.json: the app rows of type 102 and
 * the big-image promos of type 103 (one is current while a dialog shows).
 */
public final class ExitAdManager {
	public static final List<NotificationInfo> items = Collections.synchronizedList(new ArrayList<NotificationInfo>());
	public static final List<AdSource> promos = Collections.synchronizedList(new ArrayList<AdSource>());
	static ExitAd current = null;

	public static final class ExitAd {
		public String title;
		/* what openMarket opens: market://, http(s):// or "autoinstall" */
		public String url;
		/* the apk's name in BITMAPCACHE for "autoinstall" */
		public String packageName;
		public String imagePath;
	}

	public static List<NotificationInfo> getItems() {
		return items;
	}

	/* a promo chosen by weight among those whose image is downloaded; null if none */
	public static ExitAd getCurrent() {
		if (current == null) {
			List<AdSource> ready = new ArrayList<AdSource>();
			int sum = 0;
			synchronized (promos) {
				for (AdSource p : promos) {
					if (p.weight > 0 && p.imageUrl != null && new File(imagePath(p.imageUrl)).isFile()) {
						ready.add(p);
						sum += p.weight;
					}
				}
			}
			if (sum > 0) {
				int r = RandomUtils.nextRandom(sum);
				for (AdSource p : ready) {
					r -= p.weight;
					if (r < 0) {
						ExitAd ad = new ExitAd();
						ad.title = p.text;
						ad.url = p.url;
						ad.packageName = p.name;
						ad.imagePath = imagePath(p.imageUrl);
						current = ad;
						break;
					}
				}
			}
		}
		return current;
	}

	private static String imagePath(String url) {
		return GameApplication.BITMAPCACHE + File.separator + "img-" + url.substring(url.lastIndexOf('/') + 1).hashCode();
	}
}
