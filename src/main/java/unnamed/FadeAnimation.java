package unnamed;

import android.view.animation.AlphaAnimation;

/**
 * Fades the welcome strip out before the pushed promo shows.
 */
public final class FadeAnimation extends AlphaAnimation {

	public FadeAnimation() {
		super(1.0f, 0.0f);
		setDuration(500);
		setFillAfter(true);
	}
}
