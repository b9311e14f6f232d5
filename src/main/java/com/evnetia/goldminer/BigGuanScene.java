package com.evnetia.goldminer;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

public class BigGuanScene extends Scene {

	public BigGuanScene() {
		WYSize winSize = Director.getInstance().getWindowSize();
		Sprite s = Sprite.make(Texture2D.make("menubk.jpg"));
		s.setPosition(winSize.width / 2, winSize.height / 2);
		s.setContentSize(winSize.width, winSize.height);
		s.setAutoFit(true);
		s.autoRelease();
		addChild(s, -10);

		// 普通模式
		Button b = Button.make(Sprite.make(Texture2D.make("bigguan1.png")), Sprite.make(Texture2D.make("bigguan1.png")),
				Sprite.make(Texture2D.make("bigguan1.png")), Sprite.make(Texture2D.make("bigguan1.png")), this, "onNormal");
		b.setPosition(winSize.width / 2, winSize.height / 2 + 100);
		b.setClickScale(1.2f);
		addChild(b);

		// 挑战模式
		b = Button.make(Sprite.make(Texture2D.make("bigguan2.png")), Sprite.make(Texture2D.make("bigguan2.png")),
				Sprite.make(Texture2D.make("bigguan2.png")), Sprite.make(Texture2D.make("bigguan2.png")), this, "onTiaoZhan");
		b.setPosition(winSize.width / 2, winSize.height / 2 - 50);
		b.setClickScale(1.2f);
		addChild(b);

		b = Button.make(Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back1.png")),
				Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back1.png")), this, "onBack");
		b.setPosition(100, 145);
		addChild(b);
	}

	public void onNormal() {
		Scene s = Scene.make();
		s.addChild(new XuanGuan());
		Director.getInstance().replaceScene(s);
	}

	public void onTiaoZhan() {
		TiaoZhanGameScene.paused = false;
		TiaoZhanGameScene.score = 0;
		TiaoZhanGameScene.level = 1;
		Scene s = Scene.make();
		s.addChild(new TiaoZhanGameScene());
		Director.getInstance().replaceScene(s);
	}

	public void onBack() {
		Scene s = Scene.make();
		s.addChild(new MainMenu());
		Director.getInstance().replaceScene(s);
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			onBack();
		return true;
	}
}
