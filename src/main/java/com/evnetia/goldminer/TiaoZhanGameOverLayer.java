/*
 * Builds the challenge-mode game-over dialog with a background, a title, a score readout and
 * buttons for menu, retry, help, shop and leaderboard. Once the layer exists, showResult logs the
 * level as an analytics event and pops in the menu and retry buttons one after the other, and
 * updateScore sets the shown number. animationCount tracks how many button sequences are still
 * running, and onStop calls TiaoZhanGameScene.showWinAd when the last one ends. Each navigation
 * handler also posts SDK.gameAgain to the Android UI thread.
 */
package com.evnetia.goldminer;

import android.app.Activity;

import com.evnetia.star.SDK;
import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.HashMap;

public class TiaoZhanGameOverLayer extends Layer implements Action.Callback{
	
	private TiaoZhanGameScene gameScene;
	private AtlasLabel scoreLabel = null;
	
	private Button menuButton = null;
	private Button retryButton = null;
	
	/**
	 * Counts animateButton sequences that have not yet stopped. animateButton raises it, and
	 * onStop lowers it and clamps it at zero.
	 */
	private int animationCount = 0;
	
	public TiaoZhanGameOverLayer(TiaoZhanGameScene game){
		gameScene = game;
		
    	WYSize size = Director.getInstance().getWindowSize();
    	
    	Sprite bg =  Sprite.make(Texture2D.make("dlgbk.png"));
		bg.setPosition(size.width/2, size.height/2);
		bg.autoRelease();
		bg.setContentSize(size.width, size.height);
		bg.setAutoFit(true);
		addChild(bg,-10);
    	
		Sprite overSprite =  Sprite.make(Texture2D.make("over.png"));
		overSprite.setPosition(size.width/2, size.height/2 +100);
		addChild(overSprite);
		
    
    	
    	
		 // menu
		menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")),this, "onMenu");
		menuButton.setPosition(size.width/2 -90, size.height/2 + 30);
		menuButton.setClickScale(1.2f);
		addChild(menuButton);
		
		retryButton = Button.make(Sprite.make(Texture2D.make("retry.png")), Sprite.make(Texture2D.make("retry.png")), Sprite.make(Texture2D.make("retry.png")), Sprite.make(Texture2D.make("retry.png")),this, "onRetry");
		retryButton.setPosition(size.width/2+ 90, size.height/2 + 30);
		retryButton.setClickScale(1.2f);
		addChild(retryButton);
		
		
		Button helpButton =
			Button.make(Sprite.make(Texture2D.make("helpbt1.png")), 
						Sprite.make(Texture2D.make("helpbt2.png")),
						Sprite.make(Texture2D.make("helpbt1.png")), 
						Sprite.make(Texture2D.make("helpbt1.png")),
						this, 
						"onHelp");
		helpButton.setPosition(size.width/2+ 60, size.height/2 + 290);
		helpButton.setClickScale(1.2f);
		addChild(helpButton);

		Button shopButton =
				Button.make(Sprite.make(Texture2D.make("shopbt.png")), 
							Sprite.make(Texture2D.make("shopbt.png")),
							Sprite.make(Texture2D.make("shopbt.png")), 
							Sprite.make(Texture2D.make("shopbt.png")),
							this, 
							"onShop");
		shopButton.setPosition(size.width/2 + 150, size.height/2 + 290);
		shopButton.setClickScale(1.2f);
		addChild(shopButton);
		
		
		// score label
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
	    // Each digit is cut from fenshu.png by an x offset and a width in dp, and every cell is 30
	    // dp tall. Only 0 to 9 are mapped, so text set on scoreLabel should hold digits alone.
	    charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(20), ResolutionIndependent.resolveDp(30)), '0');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(22), 0, ResolutionIndependent.resolveDp(12), ResolutionIndependent.resolveDp(30)), '1');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(41), 0, ResolutionIndependent.resolveDp(18), ResolutionIndependent.resolveDp(30)), '2');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(61), 0, ResolutionIndependent.resolveDp(16), ResolutionIndependent.resolveDp(30)), '3');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(82), 0, ResolutionIndependent.resolveDp(18), ResolutionIndependent.resolveDp(30)), '4');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(100), 0, ResolutionIndependent.resolveDp(18), ResolutionIndependent.resolveDp(30)), '5');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(120), 0, ResolutionIndependent.resolveDp(20), ResolutionIndependent.resolveDp(30)), '6');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(140), 0, ResolutionIndependent.resolveDp(19), ResolutionIndependent.resolveDp(30)), '7');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0, ResolutionIndependent.resolveDp(18), ResolutionIndependent.resolveDp(30)), '8');
	    charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(181), 0, ResolutionIndependent.resolveDp(18), ResolutionIndependent.resolveDp(30)), '9');
	    // The starting text is a placeholder until updateScore runs, and the position set here is
	    // replaced once diSprite exists.
	    scoreLabel= AtlasLabel.make("1234567890", Texture2D.make("fenshu.png"), charMap);
	    scoreLabel.setAnchor(0, 0);
	    scoreLabel.setPosition(size.width/2, size.height/2);
	    scoreLabel.setScale(0.8f);
	    addChild(scoreLabel, 2);

		Sprite diSprite = Sprite.make(Texture2D.make("di.png"));
		diSprite.setPosition(size.width/2, size.height/2 - 130);
		diSprite.setScale(0.8f);
		addChild(diSprite, 1);
		// With its anchor at the bottom-left, the score starts 50 left of and 30 below the centre
		// of di.png.
		scoreLabel.setPosition(diSprite.getPositionX() - 50, diSprite.getPositionY() -30);
		

		Button ranks= Button.make(Sprite.make(Texture2D.make("ranks.png")), 
				Sprite.make(Texture2D.make("ranks.png")), 
				Sprite.make(Texture2D.make("ranks.png")), 
				Sprite.make(Texture2D.make("ranks.png")),this, "on_Rank");
		ranks.setClickScale(1.2f);
		ranks.setScale(0.8f);
		ranks.setPosition(diSprite.getPositionX() + 90, diSprite.getPositionY());
		addChild(ranks,2);
	}
	
	
	/**
	 * Pops a button in after delay seconds. Four 0.2 s scales run 0 to 1, then 0.8, then 1.1, then
	 * back to 1, so the bounce lasts 0.8 s after the delay. The count is raised first, and the
	 * layer is set as the sequence's callback so that onStop sees it end.
	 */
	private void animateButton(float delay, Button button){
		animationCount++;
		
		ScaleTo scaleA = (ScaleTo) ScaleTo.make(0.2f, 0, 1).autoRelease();
		ScaleTo scaleB = (ScaleTo) ScaleTo.make(0.2f, 1, 0.8f).autoRelease();
		ScaleTo scaleC = (ScaleTo) ScaleTo.make(0.2f, 0.8f, 1.1f).autoRelease();
		ScaleTo scaleD = (ScaleTo) ScaleTo.make(0.2f, 1.1f, 1).autoRelease();
		
		Sequence seq = (Sequence) Sequence.make((FiniteTimeAction) DelayTime.make(delay).autoRelease(), scaleA, scaleB, scaleC, scaleD).autoRelease();
		button.runAction(seq);
		seq.setCallback(this);
	}
	
	
	
	/**
	 * Reads the level from GameScene.level, pads it to three digits and sends it with the game
	 * name as the TiaoZhan analytics event, then starts the button animations.
	 */
	public final void showResult(){
		int level = GameScene.level;
		
		// Level 7 gives 007, 42 gives 042 and 123 gives 123, because the later checks override the
		// earlier ones.
		String levelStr = "00"+ level;
		if (level > 9){
			levelStr = "0" +level;
		}

		if (level > 99){
			levelStr = "" +level;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Name", "Gold Miner");
		map.put("Level", "Level_" + levelStr);
		MobclickAgent.onEvent((Activity) Director.getInstance().getContext(), "TiaoZhan", map);
		
		//动画
		menuButton.setScale(0);
		retryButton.setScale(0);
		
		// The menu button starts at once and the retry button 0.4 s later, so menu ends at 0.8 s
		// and retry at 1.2 s. The count reaches zero at 1.2 s.
		animateButton(0, menuButton);
		animateButton(0.4f, retryButton);
	}
	
	/**
	 * Replaces the placeholder digits with the earned score.
	 */
	public final void updateScore(int scoreEarnt){
		scoreLabel.setText(String.valueOf(scoreEarnt));
	}
	
	
	
	/**
	 * Pushes the help scene on top, so popping it returns to this dialog; onMenu and onRetry
	 * replace the current scene instead.
	 */
	public void onHelp(){
		Scene scene = Scene.make();
		HelpScene helpScene = new HelpScene();
		scene.addChild(helpScene);
		Director.getInstance().pushScene(scene);
		
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDK.gameAgain((Activity)Director.getInstance().getContext());
				
			}
		});
	}
	
	/**
	 * Clears the shared pause flag before replacing this scene with a BigGuanScene.
	 */
	public void onMenu(){
		TiaoZhanGameScene.paused = false;
		Scene scene = Scene.make();
		scene.addChild(new BigGuanScene());
		Director.getInstance().replaceScene(scene);
		
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDK.gameAgain((Activity)Director.getInstance().getContext());
				
			}
		});
	}
	
	/**
	 * Resets the shared static pause flag, score and level to false, 0 and 1 before building a
	 * fresh TiaoZhanGameScene to replace this one.
	 */
	public void onRetry(){
		TiaoZhanGameScene.paused = false;
		TiaoZhanGameScene.score = 0;
		TiaoZhanGameScene.level = 1;
		Scene scene = Scene.make();
		scene.addChild(new TiaoZhanGameScene());
		Director.getInstance().replaceScene(scene);
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDK.gameAgain((Activity)Director.getInstance().getContext());
				
			}
		});
	}
	
	/**
	 * Like onHelp, this pushes the shop scene so the dialog stays beneath it.
	 */
	public void onShop(){
		Scene scene = Scene.make();
		MyShopBest shop = new MyShopBest();
		scene.addChild(shop);
		Director.getInstance().pushScene(scene);
		
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SDK.gameAgain((Activity)Director.getInstance().getContext());
				
			}
		});
	}
	
	@Override
	public void onStart(int actionId) {
		
	}
	/**
	 * Runs when a button sequence ends. The ad is shown only when no sequences remain, and the
	 * count is set back to zero in case it went below.
	 */
	@Override
	public void onStop(int actionId) {
		animationCount--;
		if(animationCount <= 0){
			animationCount = 0;
			TiaoZhanGameScene.showWinAd();
			
		}
	}
	@Override
	public void onUpdate(int actionId, float dt) {
		
	}

	
	/**
	 * Hands off to the static handler on MainActivity.NetworkChecker to show the leaderboard.
	 */
	public void on_Rank(){
        MainActivity.NetworkChecker.of_show_leaderboard_handler();
	}

}
