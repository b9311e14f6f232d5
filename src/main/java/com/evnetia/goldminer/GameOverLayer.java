package com.evnetia.goldminer;

import android.app.Activity;

import com.evnetia.star.SDK;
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
import com.wiyun.engine.utils.PrefUtil;

// 普通模式的失败界面 (挑战赛的是 TiaoZhanGameOverLayer)
public class GameOverLayer extends Layer implements Action.Callback {

	private AtlasLabel scoreLabel = null;
	private Button menuButton = null;
	private Button retryButton = null;
	private int animationCount = 0;

	public GameOverLayer(GameScene game) {
		WYSize size = Director.getInstance().getWindowSize();

		Sprite bg = Sprite.make(Texture2D.make("dlgbk.png"));
		bg.setPosition(size.width / 2, size.height / 2);
		bg.autoRelease();
		bg.setContentSize(size.width, size.height);
		bg.setAutoFit(true);
		addChild(bg, -10);

		Sprite overSprite = Sprite.make(Texture2D.make("over.png"));
		overSprite.setPosition(size.width / 2, size.height / 2 + 100);
		addChild(overSprite);

		menuButton = makeButton("menu.png", "menu.png", "onMenu", size.width / 2 - 90, size.height / 2 + 30);
		retryButton = makeButton("retry.png", "retry.png", "onRetry", size.width / 2 + 90, size.height / 2 + 30);
		makeButton("helpbt1.png", "helpbt2.png", "onHelp", size.width / 2 + 60, size.height / 2 + 290);
		makeButton("shopbt.png", "shopbt.png", "onShop", size.width / 2 + 150, size.height / 2 + 290);

		// 分数: 本关最好成绩
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		int[] x = { 0, 22, 41, 61, 82, 100, 120, 140, 161, 181 };
		int[] w = { 20, 12, 18, 16, 18, 18, 20, 19, 18, 18 };
		for (int i = 0; i < 10; i++)
			charMap.mapChar(WYRect.make(x[i], 0, w[i], 30), '0' + i);
		scoreLabel = AtlasLabel.make("0", Texture2D.make("fenshu.png"), charMap);
		scoreLabel.setAnchor(0, 0);
		scoreLabel.setScale(0.8f);
		addChild(scoreLabel, 2);

		Sprite diSprite = Sprite.make(Texture2D.make("di.png"));
		diSprite.setPosition(size.width / 2, size.height / 2 - 130);
		diSprite.setScale(0.8f);
		addChild(diSprite, 1);
		scoreLabel.setPosition(diSprite.getPositionX() - 50, diSprite.getPositionY() - 30);

		Button ranks = makeButton("ranks.png", "ranks.png", "on_Rank", diSprite.getPositionX() + 90, diSprite.getPositionY());
		ranks.setScale(0.8f);
	}

	private Button makeButton(String normal, String pressed, String handler, float x, float y) {
		Button b = Button.make(Sprite.make(Texture2D.make(normal)), Sprite.make(Texture2D.make(pressed)),
				Sprite.make(Texture2D.make(normal)), Sprite.make(Texture2D.make(normal)), this, handler);
		b.setPosition(x, y);
		b.setClickScale(1.2f);
		addChild(b, 2);
		return b;
	}

	private void animateButton(float delay, Button button) {
		animationCount++;
		ScaleTo scaleA = (ScaleTo) ScaleTo.make(0.2f, 0, 1).autoRelease();
		ScaleTo scaleB = (ScaleTo) ScaleTo.make(0.2f, 1, 0.8f).autoRelease();
		ScaleTo scaleC = (ScaleTo) ScaleTo.make(0.2f, 0.8f, 1.1f).autoRelease();
		ScaleTo scaleD = (ScaleTo) ScaleTo.make(0.2f, 1.1f, 1).autoRelease();
		Sequence seq = (Sequence) Sequence.make((FiniteTimeAction) DelayTime.make(delay).autoRelease(), scaleA, scaleB, scaleC, scaleD).autoRelease();
		button.runAction(seq);
		seq.setCallback(this);
	}

	public final void animateMenuIn() {
		scoreLabel.setText(String.valueOf(PrefUtil.getIntPref("liGoldGameLevScore" + GameScene.level, 0)));
		menuButton.setScale(0);
		retryButton.setScale(0);
		animateButton(0, menuButton);
		animateButton(0.4f, retryButton);
	}

	private void gameAgain() {
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDK.gameAgain((Activity) Director.getInstance().getContext());
			}
		});
	}

	public void onHelp() {
		Scene scene = Scene.make();
		scene.addChild(new HelpScene());
		Director.getInstance().pushScene(scene);
		gameAgain();
	}

	public void onMenu() {
		GameScene.inputLocked = false;
		Scene scene = Scene.make();
		scene.addChild(new XuanGuan());
		Director.getInstance().replaceScene(scene);
		gameAgain();
	}

	public void onRetry() {
		GameScene.inputLocked = false;
		GameScene.stopTimer();
		Scene scene = Scene.make();
		scene.addChild(new GameScene());
		Director.getInstance().replaceScene(scene);
		gameAgain();
	}

	public void onShop() {
		Scene scene = Scene.make();
		scene.addChild(new MyShopBest());
		Director.getInstance().pushScene(scene);
		gameAgain();
	}

	public void on_Rank() {
		MainActivity.NetworkChecker.of_show_leaderboard_handler();
	}

	@Override
	public void onStart(int actionId) {
	}

	@Override
	public void onStop(int actionId) {
		animationCount--;
		if (animationCount <= 0) {
			animationCount = 0;
			GameScene.showWinAd();
		}
	}

	@Override
	public void onUpdate(int actionId, float dt) {
	}
}
