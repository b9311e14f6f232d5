package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdFlags;

// Level select, playing a level, its end won or lost, the first-play tutorial.
public class LevelTest extends GameTestBase {

	@Test
	public void levelSelectShowsStarsAndLocksAndStartsOnlyOpenLevels() {
		pref("liGoldGameLevXing1", 3);
		pref("liGoldGameLevXing2", 1);
		launchToMenu();
		tap(240, 300);
		tap(240, 500);
		String s = scene();
		assertTrue(s, s.contains("xing3.png -> onXuanGuan(int) [1] @95,630") && s.contains("xing1.png -> onXuanGuan(int) [2] @235,630")
				&& s.contains("suo.png -> onXuanGuanSuo @375,630") && s.contains("page 1/4"));
		tap(375, 630);
		assertNotNull(find(XuanGuan.class));
		tap(235, 630);
		assertEquals(2, GameScene.level);
		assertNotNull(find(GameScene.class));
		close();

		for (int i = 1; i <= 24; i++)
			pref("liGoldGameLevXing" + i, 1);
		launchToMenu();
		tap(240, 300);
		tap(240, 500);
		assertTrue(scene().contains("page 3/4")); // level 25, the first without stars
		close();

		for (int i = 25; i <= 48; i++)
			pref("liGoldGameLevXing" + i, 1);
		launchToMenu();
		tap(240, 300);
		tap(240, 500);
		assertTrue(scene().contains("page 4/4")); // levels 1-48 won: the last page, not one past it
	}

	@Test
	public void bannerThenTheHookGrabsAndTheCartMoves() {
		pref("liGoldGameLearn", 1);
		launchToMenu();
		tap(240, 300);
		tap(240, 500);
		tap(95, 630);
		GameScene gs = find(GameScene.class);
		Slider rope = find(Slider.class);
		assertEquals(1, sprites("targetk.png").size());
		tap(240, 400);
		waitS(1);
		assertEquals(8f, rope.getValue(), 0.01f); // input locked under the banner
		waitS(3);
		assertEquals(0, sprites("targetk.png").size());

		Sprite target = item(gs, 0, 21);
		int value = value(gs, target);
		aimAndThrow(target);
		waitS(0.2);
		assertTrue(rope.getValue() > 8f);
		waitUntilHookBack(gs);
		assertEquals(value, score(gs));
		assertEquals(-100f, target.getPositionX(), 0);
		assertTrue(scene().contains(value < 100 ? "effect smallscore" : "effect bigscore"));

		tap(100, 720); // the cart follows the finger along the top
		tap(240, 400); // no throw while it moves
		assertEquals(8f, rope.getValue(), 0.01f);
		waitS(2.1);
		assertEquals(100f, ((Node) get(gs, "miner")).getPositionX(), 0.5f);
	}

	@Test
	public void tntBlowsUpWhatLiesAroundForNothing() {
		GameScene gs = openLevel(5);
		Sprite tnt = sprites("tnt.png").get(0);
		List<Sprite> near = new ArrayList<Sprite>();
		for (Sprite s : (List<Sprite>) get(gs, "itemSprites"))
			if (Math.abs(s.getPositionX() - tnt.getPositionX()) < 70 && Math.abs(s.getPositionY() - tnt.getPositionY()) < 70)
				near.add(s);
		assertTrue(near.size() > 1);
		aimAndThrow(tnt);
		waitUntilHookBack(gs);
		assertTrue(scene().contains("effect explode"));
		for (Sprite s : near)
			assertEquals(-100f, s.getPositionX(), 0);
		assertEquals(0, score(gs));
	}

	@Test
	public void levelWonPaysStarsGoldBestScoreAndUnlocksTheNextOnce() {
		GameScene gs = openLevel(1);
		int ads = AdFlags.ngsTimes;
		clearField(gs);
		set(gs, "score", 701); // every item taken with the target reached: won before the time is up
		waitS(1.1);
		WinLayer win = find(WinLayer.class);
		assertTrue(win.isVisible());
		assertEquals(3, sprites("star1.png").size());
		assertTrue(scene().contains("effect win"));
		assertEquals(701, pref("liGoldGameLevScore1"));
		assertEquals(3, pref("liGoldGameLevXing1"));
		assertEquals(3000, pref("liGoldGameLevGold1"));
		assertEquals(0, pref("liGoldGameLevXing2"));
		assertEquals(701, pref("liGoldGameTiaoZhanGold"));
		assertEquals(1, pref("liGoldGameSceneWinCount"));

		tap(330, 270); // rank: the total of the best scores
		String board = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(board, board.contains("701"));
		ShadowDialog.getLatestDialog().dismiss();

		replay(1, 500);
		assertEquals(1, sprites("star1.png").size());
		assertEquals(ads, AdFlags.ngsTimes);
		replay(1, 700);
		assertEquals(2, sprites("star1.png").size());
		assertEquals(ads + 1, AdFlags.ngsTimes); // every third level end
		assertEquals(701, pref("liGoldGameLevScore1"));
		assertEquals(3, pref("liGoldGameLevXing1"));
		assertEquals(3000, pref("liGoldGameLevGold1"));
		assertEquals(701 + 500 + 700, pref("liGoldGameTiaoZhanGold"));

		tap(320, 420); // next
		assertEquals(2, GameScene.level);
		assertTrue(find(GameScene.class) != gs);
	}

	@Test
	public void targetMissedFailsAndUnlocksNothingEvenWithTheFieldCleared() {
		GameScene gs = openLevel(1);
		clearField(gs);
		endLevel(gs, 399);
		GameOverLayer over = find(GameOverLayer.class);
		assertTrue(over.isVisible());
		assertFalse(find(WinLayer.class).isVisible());
		assertTrue(scene().contains("effect fail"));
		assertEquals(399, pref("liGoldGameLevScore1"));
		assertEquals(-1, pref("liGoldGameLevXing2"));
		assertEquals(-1, pref("liGoldGameTiaoZhanGold"));
		assertEquals(1, pref("liGoldGameSceneWinCount"));

		tap(300, 690); // help over the game-over screen, and back to it
		assertNotNull(find(HelpScene.class));
		tap(100, 145);
		assertTrue(find(GameOverLayer.class).isVisible());
		tap(390, 690); // shop, and back
		assertNotNull(find(MyShopBest.class));
		tap(410, 610);
		assertTrue(find(GameOverLayer.class).isVisible());
		tap(330, 430); // retry
		GameScene again = find(GameScene.class);
		assertTrue(again != gs);
		assertEquals(1, GameScene.level);
		waitS(4);
		endLevel(again, 0);
		tap(150, 430); // menu
		assertNotNull(find(XuanGuan.class));
	}

	@Test
	public void tutorialHoldsTheLevelUntilPlay() {
		pref("liGoldGameLearn", 0);
		GameScene gs = openLevel(1);
		Slider rope = find(Slider.class);
		assertTrue(find(HelpLayer.class).isVisible());
		assertEquals(0, sprites("targetk.png").size());
		tap(240, 400);
		waitS(1);
		assertEquals(8f, rope.getValue(), 0.01f);
		assertEquals("60", ((AtlasLabel) get(gs, "timeLabel")).getText());
		for (int i = 0; i < 5; i++)
			tap(240, 400);
		tap(240, 290); // play
		assertFalse(find(HelpLayer.class).isVisible());
		assertEquals(1, pref("liGoldGameLearn"));
		waitS(0.5);
		tap(240, 400);
		waitS(0.5);
		assertTrue(rope.getValue() > 8f);
	}

	private void replay(int level, int score) {
		tap(150, 420); // menu
		tap(-45 + 140 * ((level - 1) % 3 + 1), 760 - 130 * ((level - 1) / 3 + 1));
		waitS(4);
		endLevel(find(GameScene.class), score);
	}

	private void endLevel(GameScene gs, int score) {
		set(gs, "score", score);
		set(gs, "timeLeft", 1);
		waitS(2.5); // the countdown's next second, and the buttons popped in
	}
}
