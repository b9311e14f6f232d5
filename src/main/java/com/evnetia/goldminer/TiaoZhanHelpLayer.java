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
	private ArrayList<WYPoint> hintPosition = new ArrayList<WYPoint>();
	private ArrayList<Sprite> hintSprites = new ArrayList<Sprite>();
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
		playButton.setVisible(false);

		Sprite hintHeart = Sprite.make(Texture2D.make("infoflower.png"));
		hintHeart.setPosition(60, 540);
		addChild(hintHeart, 15);
		hintSprites.add(hintHeart);
		hintPosition.add(WYPoint.make(60, 540));

		Sprite hintTime = Sprite.make(Texture2D.make("infotime.png"));
		hintTime.setPosition(60, 472);
		addChild(hintTime, 15);
		hintSprites.add(hintTime);
		hintPosition.add(WYPoint.make(60, 472));

		Sprite hintBelt = Sprite.make(Texture2D.make("infobag.png"));
		hintBelt.setPosition(60, 404);
		addChild(hintBelt, 15);
		hintSprites.add(hintBelt);
		hintPosition.add(WYPoint.make(60, 404));


		Sprite hintKick = Sprite.make(Texture2D.make("infooil.png"));
		hintKick.setPosition(420, 540);
		addChild(hintKick, 15);
		hintSprites.add(hintKick);
		hintPosition.add(WYPoint.make(420, 540));

		Sprite hintGlue = Sprite.make(Texture2D.make("infobook.png"));
		hintGlue.setPosition(420, 472);
		addChild(hintGlue, 15);
		hintSprites.add(hintGlue);
		hintPosition.add(WYPoint.make(420, 472));
	

		// 炸弹
		Sprite hinEye = Sprite.make(Texture2D.make("infoboom.png"));
		hinEye.setPosition(420, 404);
		addChild(hinEye, 15);
		hintSprites.add(hinEye);
		hintPosition.add(WYPoint.make(420, 404));

		Sprite hintPress = Sprite.make(Texture2D.make("infomove.png"));
		hintPress.setPosition(size.width / 2 - 140, 693);
		addChild(hintPress);
		hintSprites.add(hintPress);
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
		if (this.step > 6) {
			return;
		}

		TiaoZhanGameScene.paused = true;
		for (Sprite s : this.hintSprites) {
			s.setVisible(false);
		}

		if(this.step > 2){
			hand.setTexture(Texture2D.make("hand1.png"));
		}
		
		hand.setPosition(this.hintPosition.get(this.step));
		hintSprites.get(this.step).setVisible(true);
		hintSprites.get(this.step).setPosition(240, hintSprites.get(this.step).getPositionY());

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

	public void onPlay() {
		TiaoZhanGameScene.paused = false;
		PrefUtil.setIntPref("liGoldGameLearn", 1);
		this.setVisible(false);
	}

}
