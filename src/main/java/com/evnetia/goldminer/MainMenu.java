package com.evnetia.goldminer;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

public class MainMenu extends Scene {

	public MainMenu() {
		WYSize winSize = Director.getInstance().getWindowSize();
		Sprite s = Sprite.make(Texture2D.make("menubk.jpg"));
		s.setPosition(winSize.width / 2, winSize.height / 2);
		s.setContentSize(winSize.width, winSize.height);
		s.setAutoFit(true);
		s.autoRelease();
		addChild(s, -10);

		// 开始游戏
		Button b = Button.make(Sprite.make(Texture2D.make("kaishi1.png")), Sprite.make(Texture2D.make("kaishi1.png")),
				Sprite.make(Texture2D.make("kaishi1.png")), Sprite.make(Texture2D.make("kaishi1.png")), this, "onPlay");
		b.setPosition(winSize.width / 2, winSize.height / 2 - 100);
		b.setClickScale(1.2f);
		addChild(b);
	}

	public void onPlay() {
		Scene s = Scene.make();
		s.addChild(new BigGuanScene());
		Director.getInstance().replaceScene(s);
	}

	// BACK 交给 MainActivity (退出对话框)
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		return event.getKeyCode() != KeyEvent.KEYCODE_BACK;
	}
}
