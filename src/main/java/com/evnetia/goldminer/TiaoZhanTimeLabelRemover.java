/*
 * Removes a floating time label once its MoveTo ends: the action's tag holds the label's handle,
 * which is turned back into an AtlasLabel and removed from the scene with cleanup.
 */
package com.evnetia.goldminer;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.AtlasLabel;

final class TiaoZhanTimeLabelRemover implements Action.Callback
{
	private TiaoZhanGameScene scene;
	
	TiaoZhanTimeLabelRemover(TiaoZhanGameScene scn)
	{
		scene = scn;
	}
	
	@Override
	public final void onStart(int action)
	{	
		
	}
	
	@Override
	public final void onStop(int action)
	{
		MoveTo moveToAction = MoveTo.from(action);
		
		AtlasLabel tempLabel = AtlasLabel.from(moveToAction.getTag());
		
		scene.removeChild(tempLabel, true);
	}
	
	@Override
	public final void onUpdate(int action, float dt)
	{
		
	}
}
