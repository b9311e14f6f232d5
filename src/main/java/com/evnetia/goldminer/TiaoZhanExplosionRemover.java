/*
 * Deletes an explosion sprite from the game scene when its animation ends; the animation's name
 * holds the sprite's handle as decimal text, which is parsed back into a Sprite.
 */
package com.evnetia.goldminer;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

final class TiaoZhanExplosionRemover implements Animation.IAnimationCallback
{
	private TiaoZhanGameScene scene;
	
	TiaoZhanExplosionRemover(TiaoZhanGameScene scn)
	{
		scene = scn;
	}
	
	@Override
	public final void onAnimationEnded(int anim)
	{
		Animation animation = Animation.from(anim);
		
		String tag = animation.getName();
		
		// A name that is not a decimal number throws NumberFormatException here.
		int tagInt = Integer.valueOf(tag);
		
		Sprite explosion = Sprite.from(tagInt);
		
		scene.removeChild(explosion,true); 
	}

	@Override
	public final void onAnimationFrameChanged(int anim, int index)
	{

	}
}
