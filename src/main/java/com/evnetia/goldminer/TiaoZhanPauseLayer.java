/*
 * Builds the pause overlay for the challenge game: a full-window background, a pause banner,
 * resume, restart and menu buttons, and a top row of help, shop and sound-toggle buttons.
 * showButtons pops the three main buttons in one after another with scale sequences. The layer
 * counts those running sequences through its Action.Callback methods, and when the last one stops
 * it asks TiaoZhanGameScene to show its pause ad. The constructor and onSound read the same
 * integer preference, where 0 (also the default when unset) means sound on and any positive value
 * means muted. Each click handler except onSound posts SDK.gameAgain to the Android UI thread
 * after acting.
 */
package com.evnetia.goldminer;

import android.app.Activity;

import com.evnetia.star.SDK;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

/**
 * Registered as the callback of each button sequence so that onStop can count finished animations.
 */
public class TiaoZhanPauseLayer extends Layer implements Action.Callback {
	private Button soundOnButton=null,soundOffButton=null;
	private Button menuButton=null;
	private Button resumeButton=null;
	private Button restartButton=null;
	/**
	 * Number of sequences started by animateButton that have not yet stopped; onStop shows the ad
	 * when it falls back to zero.
	 */
	private int activeActions=0;
	public TiaoZhanPauseLayer(TiaoZhanGameScene scene) {
		gameScene=scene;
		WYSize size=Director.getInstance().getWindowSize();
		Sprite background=Sprite.make(Texture2D.make("dlgbk.png"));
		background.setPosition(size.width/2, size.height/2);
		background.autoRelease();
		// The background is stretched to the whole window so it covers the paused game underneath.
		background.setContentSize(size.width,size.height);
		background.setAutoFit(true);
		this.addChild(background,-10);
		Sprite pause=Sprite.make(Texture2D.make("pause.png"));
		pause.setPosition(size.width/2, size.height/2+30);
		addChild(pause);
		// Main Menu button
		Sprite normal=Sprite.make(Texture2D.make("menu.png"));
		Sprite selected=Sprite.make(Texture2D.make("menu.png"));
		Sprite disabled=Sprite.make(Texture2D.make("menu.png"));
		Sprite highlighted=Sprite.make(Texture2D.make("menu.png"));
		// The string names the method on this layer that a click invokes, so renaming onMenu means
		// changing it here too; all four state sprites share one texture, and the 1.2 click scale
		// is the only press feedback.
		menuButton=Button.make(normal, selected, disabled, highlighted,this,"onMenu");
		menuButton.setPosition(size.width/2,size.height/2-90);
		menuButton.setClickScale(1.2f);
		this.addChild(menuButton);
		// Resume button
		normal=Sprite.make(Texture2D.make("resume.png"));
		selected=Sprite.make(Texture2D.make("resume.png"));
		disabled=Sprite.make(Texture2D.make("resume.png"));
		highlighted=Sprite.make(Texture2D.make("resume.png"));
		resumeButton=Button.make(normal, selected, disabled, highlighted,this,"onResume");
		resumeButton.setPosition(size.width/2,size.height/2+90);
		resumeButton.setClickScale(1.2f);
		this.addChild(resumeButton);
		// Restart button
		normal=Sprite.make(Texture2D.make("restart.png"));
		selected=Sprite.make(Texture2D.make("restart.png"));
		disabled=Sprite.make(Texture2D.make("restart.png"));
		highlighted=Sprite.make(Texture2D.make("restart.png"));
		restartButton=Button.make(normal, selected, disabled, highlighted,this,"onRestart");
		restartButton.setPosition(size.width/2,size.height/2-6);
		restartButton.setClickScale(1.2f);
		this.addChild(restartButton);
		// Help button
		normal=Sprite.make(Texture2D.make("helpbt1.png"));
		// Unlike the other buttons, help shows a second texture while selected.
		selected=Sprite.make(Texture2D.make("helpbt2.png"));
		disabled=Sprite.make(Texture2D.make("helpbt1.png"));
		highlighted=Sprite.make(Texture2D.make("helpbt1.png"));
		Button helpButton=Button.make(normal, selected, disabled, highlighted,this,"onHelp");
		helpButton.setPosition(size.width/2+90,size.height/2+290);
		helpButton.setClickScale(1.2f);
		this.addChild(helpButton);
		// Shop button
		normal=Sprite.make(Texture2D.make("shopbt.png"));
		selected=Sprite.make(Texture2D.make("shopbt.png"));
		disabled=Sprite.make(Texture2D.make("shopbt.png"));
		highlighted=Sprite.make(Texture2D.make("shopbt.png"));
		Button shopButton=Button.make(normal, selected, disabled, highlighted,this,"onShop");
		shopButton.setPosition(size.width/2+180,size.height/2+290);
		shopButton.setClickScale(1.2f);
		this.addChild(shopButton);
		// Sound button ON
		normal=Sprite.make(Texture2D.make("soundon.png"));
		selected=Sprite.make(Texture2D.make("soundon.png"));
		disabled=Sprite.make(Texture2D.make("soundon.png"));
		highlighted=Sprite.make(Texture2D.make("soundon.png"));
		// Both sound buttons sit at the same spot and call onSound, and only one is made visible
		// at a time, so the icon shows the current state.
		soundOnButton=Button.make(normal, selected, disabled, highlighted,this,"onSound");
		soundOnButton.setPosition(size.width/2,size.height/2+290);
		soundOnButton.setClickScale(1.2f);
		this.addChild(soundOnButton);
		soundOnButton.setVisible(false);
		// Sound button OFF
		normal=Sprite.make(Texture2D.make("soundoff.png"));
		selected=Sprite.make(Texture2D.make("soundoff.png"));
		disabled=Sprite.make(Texture2D.make("soundoff.png"));
		highlighted=Sprite.make(Texture2D.make("soundoff.png"));
		soundOffButton=Button.make(normal, selected, disabled, highlighted,this,"onSound");
		soundOffButton.setPosition(size.width/2,size.height/2+290);
		soundOffButton.setClickScale(1.2f);
		this.addChild(soundOffButton);
		soundOffButton.setVisible(false);
		// The stored setting is applied to the volumes as well as the icons.
		int sound=PrefUtil.getIntPref("li_GoldGameSound",0);
		if (sound<=0) {
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
			// Enable sound
			AudioManager.setBackgroundVolume(0.4f);
			AudioManager.setEffectVolume(1.0f);
		} else {
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
			// Disable sound
			AudioManager.setBackgroundVolume(0.0f);
			AudioManager.setEffectVolume(0.0f);
		}

	}
	/**
	 * The counter is raised before the action runs so that its matching onStop decrement always
	 * finds it counted.
	 */
	private void animateButton(float delay,Button button) {
		activeActions++;
		IntervalAction scaleTo=(IntervalAction) ScaleTo.make(.2f,0,1).autoRelease();
		IntervalAction scaleTo1=(IntervalAction) ScaleTo.make(.2f,1,.8f).autoRelease();
		IntervalAction scaleTo2=(IntervalAction) ScaleTo.make(.2f,.8f,1.1f).autoRelease();
		IntervalAction scaleTo3=(IntervalAction) ScaleTo.make(.2f,1.1f,1.0f).autoRelease();
		// Delay, then grow 0→1, shrink to 0.8, overshoot to 1.1 and settle at 1.0, each step 0.2s,
		// so a button finishes delay+0.8s after the call: 1.2s for the menu button at a 0.4 delay.
		IntervalAction action=(IntervalAction) Sequence.make((FiniteTimeAction) DelayTime.make(delay).autoRelease(),scaleTo,scaleTo1,scaleTo2,scaleTo3).autoRelease();
		button.runAction(action);
		action.setCallback(this);
	}
	public final void showButtons() {
		// Scale 0 keeps each button hidden during its delay, before its sequence starts growing
		// it.
		menuButton.setScale(0);
		restartButton.setScale(0);
		resumeButton.setScale(0);
		animateButton(0,resumeButton);
		animateButton(.2f,restartButton);
		animateButton(.4f,menuButton);
	}
	@Override
	public void onStart(int actionId) {
	}
	@Override
	public void onStop(int actionId) {
		// After showButtons the count is 3; the stops take it to 2, 1 and 0, and only then is the
		// ad shown, while the clamp keeps extra stops from driving it negative.
		activeActions--;
		if (activeActions<=0) {
			activeActions=0;
			TiaoZhanGameScene.showPauseAd();
		}
	}
	@Override
	public void onUpdate(int actionId, float dt) {
	}
	public void onHelp(){
    	// Help is pushed over the current scene rather than replacing it, so popping it returns to
    	// the paused game.
    	final Scene ss=Scene.make();
    	HelpScene ohs=new HelpScene();
    	ss.addChild(ohs);
    	Director.getInstance().pushScene(ss);
    	Activity activity=(Activity) Director.getInstance().getContext();
		// The SDK call is handed to the Android UI thread instead of being run in this handler.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Activity activity=(Activity) Director.getInstance().getContext();
				SDK.gameAgain(activity);
			}
		});
    }
	public void onRestart() {
		// Countdown, pause flag, score and level are all reset before the fresh game scene is
		// built and swapped in.
		TiaoZhanGameScene.stopCountdown();
		TiaoZhanGameScene.paused=false;
		TiaoZhanGameScene.score=0;
		TiaoZhanGameScene.level=1;
    	final Scene ss=Scene.make();
    	Layer ohs=new TiaoZhanGameScene();
    	ss.addChild(ohs);
    	Director.getInstance().replaceScene(ss);
    	Activity activity=(Activity) Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Activity activity=(Activity) Director.getInstance().getContext();
				SDK.gameAgain(activity);
			}
		});
    }
	public void onMenu() {
		// Unlike onRestart, leaving to the menu keeps score and level as they are.
		TiaoZhanGameScene.stopCountdown();
		TiaoZhanGameScene.paused=false;
    	final Scene ss=Scene.make();
    	Layer ohs=new BigGuanScene();
    	ss.addChild(ohs);
    	Director.getInstance().replaceScene(ss);
    	Activity activity=(Activity) Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Activity activity=(Activity) Director.getInstance().getContext();
				SDK.gameAgain(activity);
			}
		});
	}
	public void onResume() {
		// The overlay is only hidden, not removed, so it stays a child and can be shown again on
		// the next pause.
		TiaoZhanGameScene.paused=false;
		this.setVisible(false);
    	Activity activity=(Activity) Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Activity activity=(Activity) Director.getInstance().getContext();
				SDK.gameAgain(activity);
			}
		});
	}
    public void onShop(){
    	final Scene ss=Scene.make();
    	MyShopBest ohs=new MyShopBest();
    	// The shop layer is marked autoRelease before being added to its scene; the help layer is
    	// not.
    	ohs.autoRelease();
    	ss.addChild(ohs);
    	Director.getInstance().pushScene(ss);
    	Activity activity=(Activity) Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Activity activity=(Activity) Director.getInstance().getContext();
				SDK.gameAgain(activity);
			}
		});
    }
	public void onSound() {
		// The flip: a stored 0 or less becomes 1 and mutes, anything else becomes 0 and restores
		// 0.4 background and 1.0 effect volume, while the visible icon swaps to match.
		int sound=PrefUtil.getIntPref("li_GoldGameSound",0);
		if (sound<=0) {
			PrefUtil.setIntPref("li_GoldGameSound",1);
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
			// Disable sound
			AudioManager.setBackgroundVolume(0.0f);
			AudioManager.setEffectVolume(0.0f);
		} else {
			PrefUtil.setIntPref("li_GoldGameSound",0);
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
			// Enable sound
			AudioManager.setBackgroundVolume(0.4f);
			AudioManager.setEffectVolume(1.0f);
		}
	}
	/**
	 * The scene passed to the constructor; the handlers reach the game through TiaoZhanGameScene's
	 * static members instead.
	 */
	private TiaoZhanGameScene gameScene=null;
}
