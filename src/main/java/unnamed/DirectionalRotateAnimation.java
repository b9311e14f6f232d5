/*
 * Animation that turns a view about its centre through a 3D Camera, around the Y axis for LEFT and
 * RIGHT or the X axis for UP and DOWN, over the duration given at construction with linear timing.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class DirectionalRotateAnimation extends Animation {
	public static enum Direction {
        RIGHT, LEFT, UP, DOWN;
	}
	
	private Camera camera = null;  
	private float pivotX;  
	private float pivotY;  
	private int duration;
	private Direction direction = null;

	public DirectionalRotateAnimation(int duration, Direction direction) {  
		camera = new Camera(); 
		this.duration = duration;
		this.direction = direction;
	} 

	@Override  
	protected void applyTransformation(float interpolatedTime, Transformation t) {  
		super.applyTransformation(interpolatedTime, t);  
		Matrix matrix = t.getMatrix();  
		camera.save();  
		camera.translate(0.0f, 0.0f, 0); 
		int i;

		// The sign flips at the halfway point. For RIGHT, t=0.25 gives 90°, t=0.5 gives -180° (the
		// pose of 180°), t=0.75 gives -270° (the pose of 90°) and t=1 gives -360°, so the view
		// turns half a revolution and back; LEFT and DOWN use the negated angles of RIGHT and UP.
		switch (direction) {
            case RIGHT:
                i = (interpolatedTime>=0.5) ? -1 : 1;
                camera.rotateY(360 * interpolatedTime * i);
                break;
            case LEFT:
                i = (interpolatedTime>=0.5) ? 1 : -1;
                camera.rotateY(360 * interpolatedTime * i);
                break;
            case UP:
                i = (interpolatedTime>=0.5) ? -1 : 1;
                camera.rotateX(360 * interpolatedTime * i);
                break;
            case DOWN:
                i = (interpolatedTime>=0.5) ? 1 : -1;
                camera.rotateX(360 * interpolatedTime * i);
                break;
	    }

		camera.getMatrix(matrix);  
		// Shifting by -pivot before and +pivot after makes the rotation happen about the view's
		// centre rather than its top-left corner.
		matrix.preTranslate(- pivotX, - pivotY);  
		matrix.postTranslate(pivotX, pivotY);  
		camera.restore();  
	}  
	
	@Override  
	public void initialize(int width, int height, int parentWidth, int parentHeight) {  
		super.initialize(width, height, parentWidth, parentHeight);  
		pivotX = width / 2;  
		pivotY = height / 2;  
		setDuration(this.duration);  
		setInterpolator(new LinearInterpolator());  
	} 
}
