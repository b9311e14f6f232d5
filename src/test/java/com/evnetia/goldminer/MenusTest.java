package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

import unnamed.AdFlags;

// The pause menu, the help screen, the shop, the sound setting, interstitials.
public class MenusTest extends GameTestBase {

	@Test
	public void pauseStopsTheClockAndResumesRestartsOrLeaves() {
		GameScene gs = openLevel(1);
		tap(450, 770); // pause
		PauseLayer pause = find(PauseLayer.class);
		assertTrue(pause.isVisible());
		AtlasLabel time = (AtlasLabel) get(gs, "timeLabel");
		String t = time.getText();
		waitS(2);
		assertEquals(t, time.getText());
		tap(240, 490); // resume
		assertFalse(pause.isVisible());
		waitS(2);
		assertTrue(!t.equals(time.getText()));

		back(); // BACK pauses too
		assertTrue(pause.isVisible());
		waitS(1);
		tap(240, 394); // restart
		GameScene again = find(GameScene.class);
		assertTrue(again != gs);
		assertEquals("60", ((AtlasLabel) get(again, "timeLabel")).getText());
		waitS(4);
		tap(450, 770);
		waitS(1);
		tap(240, 310); // menu
		assertNotNull(find(XuanGuan.class));
		assertEquals(3, pref("liGoldGameScenePauseCount"));
	}

	@Test
	public void helpScreenReturnsToThePausedLevel() {
		openLevel(1);
		tap(450, 770);
		tap(330, 690); // help
		assertNotNull(find(HelpScene.class));
		assertTrue(scene().contains("infobook.png"));
		tap(100, 145); // its back button
		assertTrue(find(PauseLayer.class).isVisible());
		tap(330, 690);
		back();
		assertTrue(find(PauseLayer.class).isVisible());
	}

	@Test
	public void shopSellsOnlyWhatTheGoldPays() {
		pref("liGoldGameTiaoZhanGold", 30000);
		openLevel(1);
		tap(450, 770);
		tap(420, 690); // shop
		MyShopBest shop = find(MyShopBest.class);
		AtlasLabel gold = (AtlasLabel) get(shop, "goldLabel");
		assertEquals("30000", gold.getText());
		tap(211, 493); // + time, 20000
		tap(211, 493); // a second one is past the gold
		tap(381, 493); // + bomb, 8000
		assertEquals("2000", gold.getText());
		tap(240, 220); // buy
		assertEquals(1, pref("TimeCount"));
		assertEquals(1, pref("ZhaDanCount"));
		assertEquals(28000, pref("liGoldGameJianGold"));
		assertEquals("2000", gold.getText());
		assertTrue(scene().contains("buybt1.png -> onBuy [disabled]")); // less than the cheapest item
		tap(410, 610); // exit
		assertTrue(find(PauseLayer.class).isVisible());
	}

	@Test
	public void soundSettingMutesAndRestores() {
		openLevel(1);
		tap(450, 770);
		tap(240, 690); // sound off
		assertEquals(1, pref("li_GoldGameSound"));
		assertEquals(0f, AudioManager.getEffectVolume(), 0);
		assertEquals(0f, AudioManager.getBackgroundVolume(), 0);
		assertTrue(scene().contains("soundoff.png"));
		tap(240, 690); // on again
		assertEquals(0, pref("li_GoldGameSound"));
		assertEquals(1f, AudioManager.getEffectVolume(), 0);
		assertEquals(0.4f, AudioManager.getBackgroundVolume(), 0);
	}

	@Test
	public void everyThirdPauseShowsAnInterstitial() {
		openLevel(1);
		int shown = AdFlags.ngsTimes;
		for (int i = 1; i <= 3; i++) {
			tap(450, 770);
			waitS(1.2); // the buttons pop in, then the "after" slot
			assertEquals(i == 3 ? shown + 1 : shown, AdFlags.ngsTimes);
			tap(240, 490);
		}
	}
}
