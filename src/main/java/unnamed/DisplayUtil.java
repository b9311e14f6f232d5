package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's metrics, taken from the Activity the SDK works in.
 */
public final class DisplayUtil {
	private static DisplayMetrics metrics = null;
	private static int smallestWidthDp = 0;

	public static void prepare(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		metrics = dm;
		smallestWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
	}

	private static DisplayMetrics metrics() {
		return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
	}

	/* dp to px */
	public static float getDensity() {
		return metrics().density;
	}

	/* dp to px for the exit dialog's 320-dp layout */
	public static float getScale() {
		return getDensity();
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static boolean isLandscape() {
		return metrics().widthPixels > metrics().heightPixels;
	}

	/* a screen at least 600 dp on its short side */
	public static boolean isTablet() {
		int sw = smallestWidthDp;
		if (sw == 0 || sw == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
			DisplayMetrics dm = metrics();
			sw = (int) (Math.min(dm.widthPixels, dm.heightPixels) / dm.density);
		}
		return sw >= 600;
	}
}
