/*
 * Builds and runs the level-cleared dialog for two game modes: a normal level scene and a
 * challenge scene, chosen by which constructor is used. After construction, the owner calls
 * animateButtons to pop the three main buttons in with staggered scale animations. It also calls
 * showResult, which reveals the earned stars, totals the stored level scores, reports the win to
 * analytics and submits the score. The layer is its own Action.Callback: popSprite raises
 * actionCount for each animation and onStop lowers it, so the win ad for the active mode appears
 * once the counter drops back to zero. Button handlers change or push scenes and update the static
 * level and input-lock fields shared with the game scenes.
 */
package com.evnetia.goldminer;

import android.app.Activity;

import com.evnetia.star.SDK;
import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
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
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.HashMap;

public class WinLayer extends Layer implements Action.Callback {
	// 计分板
	private AtlasLabel scoreLabel = null;
	// 重新开始
	private Button restartButton = null;
	// 下一关
	private Button nextButton = null;
	// 主菜单
	private Button menuButton = null;

	/**
	 * Number of button pop-in sequences still running. popSprite raises it and onStop lowers it,
	 * and the win ad is shown when it reaches zero.
	 */
	private int actionCount = 0;

	// 3 颗星星
	private Sprite star1;
	/**
	 * star1 to star3 are filled stars drawn over the empty outlines at the same spots; showResult
	 * toggles their visibility to show the rating.
	 */
	private Sprite star2;
	private Sprite star3;

	/**
	 * Exactly one of gameScene and tiaozhanGameScene is set, depending on the constructor used,
	 * and the other stays null. onNext and onStop branch on which one is non-null.
	 */
	private GameScene gameScene = null;
	private TiaoZhanGameScene tiaozhanGameScene = null;

	/**
	 * Builds the dialog for the normal mode. The challenge constructor below repeats every step,
	 * so any layout change has to be made in both.
	 */
	public WinLayer(GameScene s) {
		gameScene = s;

		WYSize size = Director.getInstance().getWindowSize();

		Sprite sprite = Sprite.make(Texture2D.make("dlgbk.png"));
		sprite.setPosition(size.width / 2, size.height / 2);
		sprite.autoRelease();
		// Stretches the backdrop to the whole window and adds it at z -10, so every other child
		// draws above it.
		sprite.setContentSize(size.width, size.height);
		sprite.setAutoFit(true);
		this.addChild(sprite, -10);

		sprite = Sprite.make(Texture2D.make("great.png"));
		sprite.setPosition(size.width / 2, size.height / 2 + 100);
		this.addChild(sprite);

		// ===============三个按钮==================

		// 菜单
		menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")),
				Sprite.make(Texture2D.make("menu.png")),
				Sprite.make(Texture2D.make("menu.png")),
				Sprite.make(Texture2D.make("menu.png")), this, "onMenu");
		menuButton.setPosition(size.width / 2 - 90, size.height / 2 + 20);
		menuButton.setClickScale(1.2f);
		this.addChild(menuButton);

		// 下一关
		nextButton = Button.make(Sprite.make(Texture2D.make("next.png")),
				Sprite.make(Texture2D.make("next.png")),
				Sprite.make(Texture2D.make("next.png")),
				Sprite.make(Texture2D.make("next.png")), this, "onNext");
		nextButton.setPosition(size.width / 2 + 80, size.height / 2 + 20);
		nextButton.setClickScale(1.2f);
		this.addChild(nextButton);

		restartButton = Button.make(Sprite.make(Texture2D.make("restart.png")),
				Sprite.make(Texture2D.make("restart.png")),
				Sprite.make(Texture2D.make("restart.png")),
				Sprite.make(Texture2D.make("restart.png")), this, "onRestart");
		// Restart sits on exactly the same spot as the next button and starts hidden, so the two
		// never show at once there. It is still scaled and counted by animateButtons even while
		// hidden.
		restartButton.setPosition(size.width / 2 + 80, size.height / 2 + 20);
		restartButton.setClickScale(1.2f);
		this.addChild(restartButton);
		restartButton.setVisible(false);

		// 帮助、商店
		Button helpBt = Button.make(Sprite.make(Texture2D.make("helpbt1.png")),
				Sprite.make(Texture2D.make("helpbt2.png")),
				Sprite.make(Texture2D.make("helpbt1.png")),
				Sprite.make(Texture2D.make("helpbt1.png")), this, "onHelp");
		helpBt.setPosition(size.width / 2 + 60, size.height / 2 + 290);
		helpBt.setClickScale(1.2f);
		this.addChild(helpBt);

		Button shopBt = Button.make(Sprite.make(Texture2D.make("shopbt.png")),
				Sprite.make(Texture2D.make("shopbt.png")),
				Sprite.make(Texture2D.make("shopbt.png")),
				Sprite.make(Texture2D.make("shopbt.png")), this, "onShop");
		shopBt.setPosition(size.width / 2 + 150, size.height / 2 + 290);
		shopBt.setClickScale(1.2f);
		this.addChild(shopBt);

		// =============3个星星=============
		// 空的星星
		sprite = Sprite.make(Texture2D.make("star2.png"));
		sprite.setPosition(size.width / 2 - 100, size.height / 2 + 110);
		this.addChild(sprite);

		sprite = Sprite.make(Texture2D.make("star2.png"));
		sprite.setPosition(size.width / 2, size.height / 2 + 110);
		this.addChild(sprite);

		sprite = Sprite.make(Texture2D.make("star2.png"));
		sprite.setPosition(size.width / 2 + 100, size.height / 2 + 110);
		this.addChild(sprite);

		// 实心星星
		star1 = Sprite.make(Texture2D.make("star1.png"));
		star1.setPosition(size.width / 2 - 100, size.height / 2 + 110);
		this.addChild(star1);

		star2 = Sprite.make(Texture2D.make("star1.png"));
		star2.setPosition(size.width / 2, size.height / 2 + 110);
		this.addChild(star2);

		star3 = Sprite.make(Texture2D.make("star1.png"));
		star3.setPosition(size.width / 2 + 100, size.height / 2 + 110);
		this.addChild(star3);

		// =============计分板=============
		CharMap m = CharMap.make();
		m.autoRelease();
		// Each mapChar pairs a glyph rectangle in the fenshu.png strip with a character code. The
		// rectangle is given as x offset, width and a fixed 30 height, all scaled by resolveDp.
		// The codes used are 48 through 57 for the digits, so the label can only render digit
		// characters, which matches the decimal text that showResult sets.
		m.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(20),
				ResolutionIndependent.resolveDp(30)), 48);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(22), 0,
				ResolutionIndependent.resolveDp(12),
				ResolutionIndependent.resolveDp(30)), 49);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(41), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 50);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(61), 0,
				ResolutionIndependent.resolveDp(16),
				ResolutionIndependent.resolveDp(30)), 51);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(82), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 52);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(100), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 53);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(120), 0,
				ResolutionIndependent.resolveDp(20),
				ResolutionIndependent.resolveDp(30)), 54);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(140), 0,
				ResolutionIndependent.resolveDp(19),
				ResolutionIndependent.resolveDp(30)), 55);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 56);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(181), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 57);

		// The starting text is only shown until showResult replaces it with the summed score.
		scoreLabel = AtlasLabel.make("1234567890", Texture2D.make("fenshu.png"),
				m);
		scoreLabel.setAnchor(0, 0);
		scoreLabel.setPosition(size.width / 2, size.height / 2);
		scoreLabel.setScale(0.8f);
		this.addChild(scoreLabel, 2);
		
		//金币的底板
		sprite = Sprite.make(Texture2D.make("di.png"));
		sprite.setPosition(size.width / 2, size.height / 2 - 130);
		sprite.setScale(0.8f);
		this.addChild(sprite, 1);
		
		// Overrides the earlier position. With anchor (0,0) the label's lower-left corner goes 50
		// left of and 30 below the coin plate's centre. For example, a plate at (240, 270) puts
		// the label at (190, 240).
		scoreLabel.setPosition(sprite.getPositionX()-50, sprite.getPositionY()-30);
		
		Button rank = Button.make(Sprite.make(Texture2D.make("ranks.png")),
				Sprite.make(Texture2D.make("ranks.png")),
				Sprite.make(Texture2D.make("ranks.png")),
				Sprite.make(Texture2D.make("ranks.png")), this, "on_Rank");
		rank.setClickScale(1.2f);
		rank.setScale(0.8f);
		// Places the leaderboard button 90 to the right of the plate centre, at z 2 so it draws
		// above the plate at z 1.
		rank.setPosition(sprite.getPositionX()+90, sprite.getPositionY());
		this.addChild(rank, 2);

	}
	
	//挑战赛
	public WinLayer(TiaoZhanGameScene s) {
		// Challenge-mode version of the constructor. It stores only tiaozhanGameScene and leaves
		// gameScene null, which sends onNext and onStop down their challenge branches.
		tiaozhanGameScene = s;

		WYSize size = Director.getInstance().getWindowSize();

		Sprite sprite = Sprite.make(Texture2D.make("dlgbk.png"));
		sprite.setPosition(size.width / 2, size.height / 2);
		sprite.autoRelease();
		sprite.setContentSize(size.width, size.height);
		sprite.setAutoFit(true);
		this.addChild(sprite, -10);

		sprite = Sprite.make(Texture2D.make("great.png"));
		sprite.setPosition(size.width / 2, size.height / 2 + 100);
		this.addChild(sprite);

		// ===============三个按钮==================

		// 菜单
		menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")),
				Sprite.make(Texture2D.make("menu.png")),
				Sprite.make(Texture2D.make("menu.png")),
				Sprite.make(Texture2D.make("menu.png")), this, "onMenu");
		menuButton.setPosition(size.width / 2 - 90, size.height / 2 + 20);
		menuButton.setClickScale(1.2f);
		this.addChild(menuButton);

		// 下一关
		nextButton = Button.make(Sprite.make(Texture2D.make("next.png")),
				Sprite.make(Texture2D.make("next.png")),
				Sprite.make(Texture2D.make("next.png")),
				Sprite.make(Texture2D.make("next.png")), this, "onNext");
		nextButton.setPosition(size.width / 2 + 80, size.height / 2 + 20);
		nextButton.setClickScale(1.2f);
		this.addChild(nextButton);

		restartButton = Button.make(Sprite.make(Texture2D.make("restart.png")),
				Sprite.make(Texture2D.make("restart.png")),
				Sprite.make(Texture2D.make("restart.png")),
				Sprite.make(Texture2D.make("restart.png")), this, "onRestart");
		restartButton.setPosition(size.width / 2 + 80, size.height / 2 + 20);
		restartButton.setClickScale(1.2f);
		this.addChild(restartButton);
		restartButton.setVisible(false);

		// 帮助、商店
		Button helpBt = Button.make(Sprite.make(Texture2D.make("helpbt1.png")),
				Sprite.make(Texture2D.make("helpbt2.png")),
				Sprite.make(Texture2D.make("helpbt1.png")),
				Sprite.make(Texture2D.make("helpbt1.png")), this, "onHelp");
		helpBt.setPosition(size.width / 2 + 60, size.height / 2 + 290);
		helpBt.setClickScale(1.2f);
		this.addChild(helpBt);

		Button shopBt = Button.make(Sprite.make(Texture2D.make("shopbt.png")),
				Sprite.make(Texture2D.make("shopbt.png")),
				Sprite.make(Texture2D.make("shopbt.png")),
				Sprite.make(Texture2D.make("shopbt.png")), this, "onShop");
		shopBt.setPosition(size.width / 2 + 150, size.height / 2 + 290);
		shopBt.setClickScale(1.2f);
		this.addChild(shopBt);

		// =============3个星星=============
		// 空的星星
		sprite = Sprite.make(Texture2D.make("star2.png"));
		sprite.setPosition(size.width / 2 - 100, size.height / 2 + 110);
		this.addChild(sprite);

		sprite = Sprite.make(Texture2D.make("star2.png"));
		sprite.setPosition(size.width / 2, size.height / 2 + 110);
		this.addChild(sprite);

		sprite = Sprite.make(Texture2D.make("star2.png"));
		sprite.setPosition(size.width / 2 + 100, size.height / 2 + 110);
		this.addChild(sprite);

		// 实心星星
		star1 = Sprite.make(Texture2D.make("star1.png"));
		star1.setPosition(size.width / 2 - 100, size.height / 2 + 110);
		this.addChild(star1);

		star2 = Sprite.make(Texture2D.make("star1.png"));
		star2.setPosition(size.width / 2, size.height / 2 + 110);
		this.addChild(star2);

		star3 = Sprite.make(Texture2D.make("star1.png"));
		star3.setPosition(size.width / 2 + 100, size.height / 2 + 110);
		this.addChild(star3);

		// =============计分板=============
		CharMap m = CharMap.make();
		m.autoRelease();
		m.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(20),
				ResolutionIndependent.resolveDp(30)), 48);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(22), 0,
				ResolutionIndependent.resolveDp(12),
				ResolutionIndependent.resolveDp(30)), 49);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(41), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 50);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(61), 0,
				ResolutionIndependent.resolveDp(16),
				ResolutionIndependent.resolveDp(30)), 51);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(82), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 52);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(100), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 53);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(120), 0,
				ResolutionIndependent.resolveDp(20),
				ResolutionIndependent.resolveDp(30)), 54);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(140), 0,
				ResolutionIndependent.resolveDp(19),
				ResolutionIndependent.resolveDp(30)), 55);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 56);
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(181), 0,
				ResolutionIndependent.resolveDp(18),
				ResolutionIndependent.resolveDp(30)), 57);

		scoreLabel = AtlasLabel.make("1234567890", Texture2D.make("fenshu.png"),
				m);
		scoreLabel.setAnchor(0, 0);
		scoreLabel.setPosition(size.width / 2, size.height / 2);
		scoreLabel.setScale(0.8f);
		this.addChild(scoreLabel, 2);
		
		//金币的底板
		sprite = Sprite.make(Texture2D.make("di.png"));
		sprite.setPosition(size.width / 2, size.height / 2 - 130);
		sprite.setScale(0.8f);
		this.addChild(sprite, 1);
		
		scoreLabel.setPosition(sprite.getPositionX()-50, sprite.getPositionY()-30);
		
		Button rank = Button.make(Sprite.make(Texture2D.make("ranks.png")),
				Sprite.make(Texture2D.make("ranks.png")),
				Sprite.make(Texture2D.make("ranks.png")),
				Sprite.make(Texture2D.make("ranks.png")), this, "on_Rank");
		rank.setClickScale(1.2f);
		rank.setScale(0.8f);
		rank.setPosition(sprite.getPositionX()+90, sprite.getPositionY());
		this.addChild(rank, 2);

	}

	/**
	 * Queues a pop-in for one button: it waits delayTime, then runs four 0.2 s scale steps, 0 to
	 * 1, 1 to 0.8, 0.8 to 1.1 and 1.1 to 1.0. The whole sequence therefore lasts delayTime plus
	 * 0.8 s. The counter goes up before the action starts, and the sequence reports back to this
	 * layer, so the decrement in onStop pairs with this increment.
	 */
	private void popSprite(float delayTime, Button sprite) {
		actionCount++;
		IntervalAction action1 = (IntervalAction) ScaleTo.make(0.2f, 0, 1)
				.autoRelease();
		IntervalAction action2 = (IntervalAction) ScaleTo.make(0.2f, 1, 0.8f)
				.autoRelease();
		IntervalAction action3 = (IntervalAction) ScaleTo.make(0.2f, 0.8f, 1.1f)
				.autoRelease();
		IntervalAction action4 = (IntervalAction) ScaleTo.make(0.2f, 1.1f, 1.0f)
				.autoRelease();

		IntervalAction seq = (IntervalAction) Sequence.make(
				(FiniteTimeAction) (DelayTime.make(delayTime).autoRelease()),
				action1, action2, action3, action4).autoRelease();

		sprite.runAction(seq);

		seq.setCallback(this);
	}

	/**
	 * Scales are zeroed first so the buttons stay invisible during their start delays. With delays
	 * of 0, 0.2 and 0.4 s, the menu, next and restart sequences finish at 0.8, 1.0 and 1.2 s; the
	 * last to finish brings actionCount to zero and triggers the win ad.
	 */
	public final void animateButtons() {
		menuButton.setScale(0f);
		restartButton.setScale(0f);
		nextButton.setScale(0f);
		popSprite(0f, menuButton);
		popSprite(0.2f, nextButton);
		popSprite(0.4f, restartButton);
	}

	public final void showResult(int nstars) {

		// The window size is kept only so the menu button can be re-centred in the level-50 case.
		final WYSize size = Director.getInstance().getWindowSize();

		// All filled stars are hidden first, so any nstars other than 1 to 3 shows only empty
		// outlines. The switch then lights stars from the left; for example, 2 shows star1 and
		// star2.
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);

		switch (nstars) {
			case 3: {
				star1.setVisible(true);
				star2.setVisible(true);
				star3.setVisible(true);
				break;
			}
			case 2: {
				star1.setVisible(true);
				star2.setVisible(true);
				break;
			}
			case 1: {
				star1.setVisible(true);
				break;
			}
		}
		//从清单里读出数据加起来
		int totalScore = 0;
		// Sums saved per-level scores under keys liGoldGameLevScore0 through liGoldGameLevScore99,
		// reading 0 for any key never written. The total therefore covers all stored levels, not
		// just the current one.
		for(int i = 0; i < 100; i++){
			totalScore += PrefUtil.getIntPref("liGoldGameLevScore"+i, 0);
		}		
		scoreLabel.setText(String.valueOf(totalScore));
		
		// At level 50 the next and restart buttons are hidden and the menu button moves to the
		// horizontal centre, keeping its height. The check reads GameScene.level in both modes.
		if(GameScene.level == 50){
			restartButton.setVisible(false);
			nextButton.setVisible(false);
			menuButton.setPosition(size.width / 2, menuButton.getPositionY());
		}
		
		//============================= 发送成功等级
		int n_level = GameScene.level;
		// Pads the level to three digits for the analytics label. For example, 7 gives "007", 42
		// gives "042" and 120 gives "120".
		String levelStr = "00";
		if (n_level>9) {
			levelStr = "0";
		}
		if (n_level>99) {
			levelStr = "";
		}
		
		levelStr = levelStr+n_level;
		
		// The "win" event carries the game name and the padded level, and is sent through
		// MobclickAgent with Director's context cast to the Activity it needs. Afterwards the same
		// total is handed to the score-submit handler.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Name", "Gold Miner");
		map.put("Level", "Level_" + levelStr);
		MobclickAgent.onEvent((Activity) Director.getInstance().getContext(),
				"win", map);
	
		//上传积分》
		MainActivity.NetworkChecker.of_submit_score_handler(1,totalScore);
	}

	// 帮助
	public void onHelp() {
		// Pushes the help scene rather than replacing the current one, so popping it returns to
		// this dialog. SDK.gameAgain is then posted to the Android UI thread through
		// runOnUiThread.
		Scene scene = Scene.make();
		scene.addChild(new HelpScene());
		Director.getInstance().pushScene(scene);

		((Activity) Director.getInstance().getContext())
				.runOnUiThread(new Runnable() {
					public void run() {
						SDK.gameAgain((Activity) Director.getInstance()
								.getContext());
					}
				});
	}

	// 主菜单
	public void onMenu() {
		
		// Clears the shared input lock before leaving, because replaceScene discards this dialog
		// for a fresh level-select scene, unlike the pushes in onHelp and onShop.
		GameScene.inputLocked = false;
		Scene scene = Scene.make();
		scene.addChild(new XuanGuan());
		Director.getInstance().replaceScene(scene);
		
		((Activity) Director.getInstance().getContext())
		.runOnUiThread(new Runnable() {
			public void run() {
				SDK.gameAgain((Activity) Director.getInstance()
						.getContext());
			}
		});
	}

	// 商店
	public void onShop() {
		// Like onHelp, this pushes the shop so that this dialog stays underneath and can be
		// returned to.
		Scene scene = Scene.make();
		scene.addChild(new MyShopBest());
		Director.getInstance().pushScene(scene);

		((Activity) Director.getInstance().getContext())
				.runOnUiThread(new Runnable() {
					public void run() {
						SDK.gameAgain((Activity) Director.getInstance()
								.getContext());
					}
				});
	}

	// 下一关
	public void onNext() {
		// Releases the input lock, then advances the static level of whichever mode built this
		// layer. The new scene of the same kind is created only after the increment.
		GameScene.inputLocked = false;
		if (tiaozhanGameScene != null)
			TiaoZhanGameScene.level++;
		else
			GameScene.level = GameScene.level + 1;
		Scene scene = Scene.make();
		scene.addChild(tiaozhanGameScene != null ? new TiaoZhanGameScene() : new GameScene());
		Director.getInstance().replaceScene(scene);
		((Activity) Director.getInstance().getContext())
				.runOnUiThread(new Runnable() {
					public void run() {
						SDK.gameAgain((Activity) Director.getInstance()
								.getContext());
					}
				});
	}

	/**
	 * Required by Action.Callback; nothing needs to happen when a sequence starts.
	 */
	public void onStart(int actionId) {

	}

	/**
	 * Called as each pop-in sequence ends. The counter is clamped at zero so that extra stop calls
	 * cannot drive it negative. The win ad is shown for whichever scene field is set.
	 */
	public void onStop(int actionId) {
		actionCount--;

		if (actionCount <= 0) {
			actionCount = 0;
			if (gameScene != null) {
				GameScene.showWinAd();
			}
			if (tiaozhanGameScene != null) {
				TiaoZhanGameScene.showWinAd();
			}
		}
	}

	/**
	 * Per-frame progress is ignored; only the end of each sequence matters here.
	 */
	public void onUpdate(int actionId, float dt) {

	}
	//高分榜》
	public void on_Rank() {
		// Opens the leaderboard through the MainActivity.NetworkChecker handler; showResult
		// submits this layer's score through the same handler object.
		MainActivity.NetworkChecker.of_show_leaderboard_handler();
	}
}
