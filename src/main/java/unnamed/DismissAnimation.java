package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The promo dialog's way out: PageFlipAnimation run backwards (700 ms, as dismissLater waits).
 */
public final class DismissAnimation extends Animation {
	private final Camera camera = new Camera();
	private float pivotX;
	private float pivotY;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(-2 * pivotX * interpolatedTime, 0.0f, 0.0f);
		camera.rotateY(-90.0f * interpolatedTime);
		camera.getMatrix(matrix);
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		camera.restore();
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width / 2;
		pivotY = height / 2;
		setDuration(1000 - 300);
		setFillAfter(true);
	}
}
