/*
 * Runs a tap-through tutorial over the challenge game. Seven hint sprites are shown one at a time,
 * and each is moved to x 240 while a pointing hand marks its original spot. Every touch calls
 * advanceStep, which also keeps the game paused. After the last hint a play button replaces the
 * tap prompt, and onPlay unpauses the game, saves a learned flag and hides the layer.
 */
package com.evnetia.goldminer;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

import java.util.ArrayList;

public class TiaoZhanHelpLayer extends Layer {
	/**
	 * Runs parallel to hintSprites: index i holds the starting position of hint i, kept so the
	 * hand can point there after the hint moves to x 240.
	 */
	private ArrayList<WYPoint> hintPosition = new ArrayList<WYPoint>();
	private ArrayList<Sprite> hintSprites = new ArrayList<Sprite>();
	/**
	 * Index of the hint on show. It starts at -1 so the constructor's first advanceStep shows hint
	 * 0.
	 */
	private int step = -1;
	private Sprite touchHint = null;
	// 指示手
	private Sprite hand = null;
	private Button playButton = null;

	public TiaoZhanHelpLayer() {
		setTouchEnabled(true);
		WYSize size = Director.getInstance().getWindowSize();

		Sprite bg = Sprite.make(Texture2D.make("dlgbklearn.png"));
		bg.setPosition(size.width / 2, size.height / 2);
		addChild(bg, -10);

		touchHint = Sprite.make(Texture2D.make("infotouch01.png"));
		touchHint.setPosition(size.width / 2, size.height / 2 - 110);
		addChild(touchHint);

		// Three frames at 0.05 s each, looped forever as the tap prompt until the last step stops
		// it.
		Animation idleAnim = (Animation) new Animation(0, 0.05f,
				Texture2D.make("infotouch01.png"),
				Texture2D.make("infotouch02.png"),
				Texture2D.make("infotouch03.png")).autoRelease();
		Animate idleAction = (Animate) Animate.make(idleAnim).autoRelease();
		touchHint.runAction((RepeatForever) RepeatForever.make(idleAction).autoRelease());

		playButton = Button.make(Sprite.make(Texture2D.make("kaishi1.png")),
				Sprite.make(Texture2D.make("kaishi1.png")), Sprite.make(Texture2D.make("kaishi1.png")),
				Sprite.make(Texture2D.make("kaishi1.png")), this, "onPlay");
		playButton.setPosition(size.width / 2, size.height / 2 - 110);
		playButton.setClickScale(1.2f);
		addChild(playButton);
		// Stays hidden until the last step.
		playButton.setVisible(false);

		Sprite hintFlower = Sprite.make(Texture2D.make("infoflower.png"));
		hintFlower.setPosition(60, 540);
		addChild(hintFlower, 15);
		hintSprites.add(hintFlower);
		hintPosition.add(WYPoint.make(60, 540));

		Sprite hintTime = Sprite.make(Texture2D.make("infotime.png"));
		hintTime.setPosition(60, 472);
		addChild(hintTime, 15);
		hintSprites.add(hintTime);
		hintPosition.add(WYPoint.make(60, 472));

		Sprite hintBag = Sprite.make(Texture2D.make("infobag.png"));
		hintBag.setPosition(60, 404);
		addChild(hintBag, 15);
		hintSprites.add(hintBag);
		hintPosition.add(WYPoint.make(60, 404));


		Sprite hintOil = Sprite.make(Texture2D.make("infooil.png"));
		hintOil.setPosition(420, 540);
		addChild(hintOil, 15);
		hintSprites.add(hintOil);
		hintPosition.add(WYPoint.make(420, 540));

		Sprite hintBook = Sprite.make(Texture2D.make("infobook.png"));
		hintBook.setPosition(420, 472);
		addChild(hintBook, 15);
		hintSprites.add(hintBook);
		hintPosition.add(WYPoint.make(420, 472));
	

		// 炸弹
		Sprite hintBomb = Sprite.make(Texture2D.make("infoboom.png"));
		hintBomb.setPosition(420, 404);
		addChild(hintBomb, 15);
		hintSprites.add(hintBomb);
		hintPosition.add(WYPoint.make(420, 404));

		Sprite hintMove = Sprite.make(Texture2D.make("infomove.png"));
		hintMove.setPosition(size.width / 2 - 140, 693);
		addChild(hintMove);
		hintSprites.add(hintMove);
		hintPosition.add(WYPoint.make(size.width / 2 - 140, 693));

		hand = Sprite.make(Texture2D.make("hand.png"));
		hand.setPosition(-100, -100);
		addChild(hand, 100);
		hand.setZOrder(10000);

		for (Sprite s : this.hintSprites)
			s.setVisible(false);

		advanceStep();
	}

	private void advanceStep() {
		this.step += 1;
		// Steps past 6 do nothing, so later touches are ignored.
		if (this.step > 6) {
			return;
		}

		TiaoZhanGameScene.paused = true;
		for (Sprite s : this.hintSprites) {
			s.setVisible(false);
		}

		// From step 3 on, the hand switches to hand1.png. For example, step 3 shows infooil.png at
		// (240, 540) with the hand at (420, 540).
		if(this.step > 2){
			hand.setTexture(Texture2D.make("hand1.png"));
		}
		
		hand.setPosition(this.hintPosition.get(this.step));
		hintSprites.get(this.step).setVisible(true);
		hintSprites.get(this.step).setPosition(240, hintSprites.get(this.step).getPositionY());

		// The final hint also drops 120 below its centred spot.
		if (this.step == 6) {
			touchHint.stopAllActions();
			touchHint.setVisible(false);
			playButton.setVisible(true);
			hintSprites.get(this.step).setPosition(240, hintSprites.get(this.step).getPositionY() - 120);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		advanceStep();
		return false;
	}

	/**
	 * Stores liGoldGameLearn as 1 in preferences. The layer is only hidden, not removed.
	 */
	public void onPlay() {
		TiaoZhanGameScene.paused = false;
		PrefUtil.setIntPref("liGoldGameLearn", 1);
		this.setVisible(false);
	}

}
