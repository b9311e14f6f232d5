/*
 * Animation that swings a view in from the left: it starts turned 90° about its vertical axis and
 * shifted left by about its width, and ends flat in place after 700 ms, holding that final pose.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PageFlipAnimation extends Animation {
	
	private Camera camera = null;  
	private float pivotX;  
	private float pivotY;  

	public PageFlipAnimation() {  
		camera = new Camera(); 
	} 

	@Override  
	protected void applyTransformation(float interpolatedTime, Transformation t) {  
		super.applyTransformation(interpolatedTime, t);  
		Matrix matrix = t.getMatrix();  
		camera.save();  
		// Translations and rotations add up: at t=0.5 the net shift is -total/2 and the angle is
		// -45°, both reaching 0 at t=1; total is the width rounded down to an even number, so 301
		// gives 300.
		float total = 2 * pivotX;
		camera.translate(-total, 0.0f, 0.0f);
		camera.translate(total * interpolatedTime, 0.0f, 0);   

		camera.rotateY(-90.0f);   
		camera.rotateY(90.0f * interpolatedTime);   

		camera.getMatrix(matrix);  
		matrix.preTranslate(- pivotX, - pivotY);  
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
