/*
 * Acts as the completion callback for a MoveTo whose tag holds a rabbit sprite's handle: when the
 * move stops, the handle is turned back into the Sprite and passed to the scene's moveRabbitRight.
 */
package com.evnetia.goldminer;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Sprite;

final class TiaoZhanRabbitTurnRight implements Action.Callback
{
	private TiaoZhanGameScene scene;
	
	TiaoZhanRabbitTurnRight(TiaoZhanGameScene scn)
	{
		scene = scn;
	}	
    
    @Override
	public final void onStart(int action){}
    
    @Override
	public final void onStop(int action)
	{
		MoveTo moveToAction = MoveTo.from(action);
    	
    	Sprite sprite = Sprite.from(moveToAction.getTag());
    	
    	scene.moveRabbitRight(sprite);
	}
    
    @Override
	public final void onUpdate(int action , float dt){}
}
