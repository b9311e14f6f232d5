package com.evnetia.goldminer;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

// 帮助: 道具说明, 返回上一个场景
public class HelpScene extends Scene {

	public HelpScene() {
		WYSize size = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("dlgbklearn.png"));
		bg.setPosition(size.width / 2, size.height / 2);
		bg.setContentSize(size.width, size.height);
		bg.setAutoFit(true);
		addChild(bg, -10);

		String[] hints = { "infomove.png", "infoflower.png", "infotime.png", "infobag.png", "infooil.png",
				"infobook.png", "infoboom.png" };
		for (int i = 0; i < hints.length; i++) {
			Sprite s = Sprite.make(Texture2D.make(hints[i]));
			s.setPosition(size.width / 2, 700 - 75 * i);
			addChild(s);
		}

		Button back = Button.make(Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back1.png")),
				Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back1.png")), this, "onBack");
		back.setPosition(100, 145);
		addChild(back);
	}

	public void onBack() {
		Director.getInstance().popScene();
	}

	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			onBack();
		return true;
	}
}
