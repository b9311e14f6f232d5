package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

// Job 12 (and the challenge half of job 9): stages with the score carried over, pause, game over, the last stage.
public class ChallengeTest extends GameTestBase {

	@Test
	public void stagesAdvanceOnceCarryingTheScoreUntilGameOver() {
		TiaoZhanGameScene tz = openChallenge();
		assertEquals("45", ((AtlasLabel) get(tz, "timeLabel")).getText());
		TiaoZhanGameScene.score = 600; // stage 1's target, and the field cleared in the same second
		clearField(tz);
		waitS(1.1);
		TiaoZhanGameScene stage2 = find(TiaoZhanGameScene.class);
		assertTrue(stage2 != tz);
		assertEquals(2, TiaoZhanGameScene.level);
		assertEquals(600, TiaoZhanGameScene.score);
		assertEquals(10, pref("liGoldGameTiaoZhanGold"));

		tap(450, 770); // pause
		TiaoZhanPauseLayer pause = find(TiaoZhanPauseLayer.class);
		assertTrue(pause.isVisible());
		String t = ((AtlasLabel) get(stage2, "timeLabel")).getText();
		waitS(2);
		assertEquals(t, ((AtlasLabel) get(stage2, "timeLabel")).getText());
		tap(240, 490); // resume
		assertFalse(pause.isVisible());

		set(stage2, "timeCount", 1); // time up short of 1500
		waitS(2.5);
		assertTrue(find(TiaoZhanGameOverLayer.class).isVisible());
		assertTrue(scene().contains("effect fail"));
		assertEquals(600, pref("liGoldGameTiaoZhanScore"));
		assertEquals(610, pref("liGoldGameTiaoZhanGold"));
		assertEquals(1, pref("liGoldTiaoZhanGameSceneWinCount"));
		tap(330, 270); // rank
		String board = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(board, board.contains("Challenge: 600"));
		ShadowDialog.getLatestDialog().dismiss();

		tap(330, 430); // retry: stage 1, score 0
		assertEquals(1, TiaoZhanGameScene.level);
		assertEquals(0, TiaoZhanGameScene.score);
		set(find(TiaoZhanGameScene.class), "timeCount", 1);
		waitS(2.5);
		tap(150, 430); // menu
		assertNotNull(find(BigGuanScene.class));
	}

	@Test
	public void stageTwentyIsTheLast() {
		TiaoZhanGameScene tz = openChallenge();
		TiaoZhanGameScene.level = 18;
		TiaoZhanGameScene.score = 600;
		waitS(1.1);
		tz = find(TiaoZhanGameScene.class);
		assertEquals(19, TiaoZhanGameScene.level);
		assertEquals(43200, get(tz, "TargetScore"));
		TiaoZhanGameScene.score = 43200;
		waitS(1.1);
		tz = find(TiaoZhanGameScene.class);
		assertEquals(20, TiaoZhanGameScene.level);
		assertEquals(46400, get(tz, "TargetScore"));

		TiaoZhanGameScene.score = 50000; // reached, and the field cleared: no stage 21
		clearField(tz);
		waitS(2);
		assertTrue(find(TiaoZhanGameScene.class) == tz);
		assertEquals(20, TiaoZhanGameScene.level);
		set(tz, "timeCount", 1);
		waitS(2.5);
		assertTrue(find(TiaoZhanGameOverLayer.class).isVisible());
		assertEquals(50000, pref("liGoldGameTiaoZhanScore"));
	}

	@Test
	public void rabbitsWalkBackAndForth() {
		openChallenge();
		TiaoZhanGameScene.level = 3;
		TiaoZhanGameScene.score = 600;
		waitS(1.1);
		assertEquals(4, TiaoZhanGameScene.level); // its rabbit starts on the right, walking left
		Sprite rabbit = rabbit(find(TiaoZhanGameScene.class));
		tap(450, 770); // paused: the clock stops, the rabbit walks on
		waitS(53);
		assertTrue(rabbit.getTexture().getPath().startsWith("tuziyou"));
		float x = rabbit.getPositionX();
		waitS(2);
		assertTrue(rabbit.getPositionX() > x);
	}

	@Test
	public void tutorialPausesTheFirstStage() {
		pref("liGoldGameLearn", 0);
		TiaoZhanGameScene tz = openChallenge();
		assertTrue(find(TiaoZhanHelpLayer.class).isVisible());
		waitS(2);
		assertEquals("45", ((AtlasLabel) get(tz, "timeLabel")).getText());
		for (int i = 0; i < 6; i++)
			tap(240, 400);
		tap(240, 290); // play
		assertFalse(TiaoZhanGameScene.paused);
		assertEquals(1, pref("liGoldGameLearn"));
		waitS(1.1);
		assertEquals("44", ((AtlasLabel) get(tz, "timeLabel")).getText());
	}

	private TiaoZhanGameScene openChallenge() {
		if (pref("liGoldGameLearn") < 0)
			pref("liGoldGameLearn", 1);
		launchToMenu();
		tap(240, 300);
		tap(240, 350);
		return find(TiaoZhanGameScene.class);
	}

	private static void clearField(TiaoZhanGameScene tz) {
		for (Sprite s : (List<Sprite>) get(tz, "items2"))
			s.setPosition(-100, -100);
	}

	private static Sprite rabbit(TiaoZhanGameScene tz) {
		for (Sprite s : (List<Sprite>) get(tz, "items2"))
			if (s.getTexture().getPath().startsWith("tuzi"))
				return s;
		throw new AssertionError("no rabbit");
	}
}
