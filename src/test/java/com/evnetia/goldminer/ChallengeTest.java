package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.AdHelper;

// The challenge mode and its tutorial: stages with the score carried over, pause, game over, the last stage.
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

	@Test
	public void anEndedStageStopsItsHookAndTheWinLayerGoesOnToTheNextStage() {
		TiaoZhanGameScene tz = openChallenge();
		Slider rope = (Slider) get(tz, "rope");
		waitS(4); // the target banner
		tap(240, 400); // the hook is out as the stage ends
		TiaoZhanGameScene.score = 600;
		clearField(tz);
		waitS(1.1);
		TiaoZhanGameScene stage2 = find(TiaoZhanGameScene.class);
		assertTrue(stage2 != tz);
		float v = rope.getValue();
		waitS(0.5);
		assertEquals(v, rope.getValue(), 0);

		((WinLayer) get(stage2, "winLayer")).onNext();
		assertEquals(3, TiaoZhanGameScene.level);
		assertTrue(find(TiaoZhanGameScene.class) != stage2);
		assertNull(find(GameScene.class));
	}

	@Test
	public void aBombedCatchScoresNothing() {
		pref("ZhaDanCount", 1);
		TiaoZhanGameScene tz = openChallenge();
		Sprite hook = (Sprite) get(tz, "hook");
		Slider rope = (Slider) get(tz, "rope");
		waitS(4);
		Sprite near = null;
		for (Sprite s : (List<Sprite>) get(tz, "itemSprites"))
			if (((List<AdHelper>) get(tz, "items")).get(s.getTag()).type != 17
					&& (near == null || Math.hypot(s.getPositionX() - 284, s.getPositionY() - 650) < Math.hypot(near.getPositionX() - 284, near.getPositionY() - 650)))
				near = s;
		aimAndThrow(near);
		for (int f = 0; f < 600 && hook.getTag() == 0; f++)
			waitS(1 / 60.0);
		assertTrue(hook.getTag() > 0);
		tap(454, 439); // bomb
		assertEquals(0, pref("ZhaDanCount"));
		for (int i = 0; i < 40 && (Boolean) get(tz, "hookExtending"); i++)
			waitS(0.5);
		assertEquals(8f, rope.getValue(), 0.01f);
		assertEquals(0, TiaoZhanGameScene.score);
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
		for (Sprite s : (List<Sprite>) get(tz, "itemSprites"))
			s.setPosition(-100, -100);
	}

	private static Sprite rabbit(TiaoZhanGameScene tz) {
		for (Sprite s : (List<Sprite>) get(tz, "itemSprites"))
			if (s.getTexture().getPath().startsWith("tuzi"))
				return s;
		throw new AssertionError("no rabbit");
	}
}
