package unnamed;

import android.view.animation.Transformation;

/**
 * The promo dialog's way out: PageFlipAnimation run backwards (700 ms, as dismissLater waits).
 */
public final class DismissAnimation extends PageFlipAnimation {

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(1 - interpolatedTime, t);
	}
}
