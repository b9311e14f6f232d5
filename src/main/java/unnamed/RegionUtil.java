package unnamed;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Chooses between the China and the overseas parameter sets (cn_server, cn_b_ctrl, cn_ngs_ctrl).
 */
public final class RegionUtil {

	public static final class Region {
		/* a Chinese locale on a clock that is not on China's time: a user abroad */
		public final boolean overseas;
		private final boolean china;

		private Region(Locale locale, TimeZone zone) {
			china = Locale.CHINA.equals(locale);
			overseas = china && zone.getRawOffset() != 8 * 60 * 60 * 1000;
		}

		public static Region getCurrent() {
			return new Region(Locale.getDefault(), TimeZone.getDefault());
		}

		public boolean isChina() {
			return china;
		}
	}
}
