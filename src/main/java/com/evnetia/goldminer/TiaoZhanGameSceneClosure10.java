package com.evnetia.goldminer;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

/** TiaoZhanGameScene.java inline class */

final class TiaoZhanGameSceneClosure10 implements Animation.IAnimationCallback
{
	private TiaoZhanGameScene scene;
	
	TiaoZhanGameSceneClosure10(TiaoZhanGameScene scn)
	{
		scene = scn;
	}
	
	@Override
	public final void onAnimationEnded(int anim)
	{
		Animation animation = Animation.from(anim);
		
		String tag = animation.getName();
		
		int tagInt = Integer.valueOf(tag);
		
		Sprite hero = Sprite.from(tagInt);
		
		scene.removeChild(hero,true); 
	}

	@Override
	public final void onAnimationFrameChanged(int anim, int index)
	{

	}
}
