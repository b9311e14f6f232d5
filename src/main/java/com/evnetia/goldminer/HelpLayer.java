package com.evnetia.goldminer;

// 普通模式的新手教程: 和挑战赛的一样, 但锁住的是 GameScene
public class HelpLayer extends TiaoZhanHelpLayer {

	public HelpLayer() {
		GameScene.inputLocked = true;
	}

	@Override
	public void onPlay() {
		super.onPlay();
		GameScene.inputLocked = false;
	}
}
