package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.evnetia.star.Sdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

// Launch and the daily sign-in, the push check in the background, main menu, mode hub, BACK to the exit dialog, the leaderboard.
public class StartTest extends GameTestBase {

	@Test
	public void firstLaunchOfTheDaySignsInOnce() {
		launch();
		assertNotNull(find(QianDaoLayer.class));
		assertEquals(5000, pref("liGoldGameTiaoZhanGold"));
		assertEquals(1, pref("liGoldGameDayGold0"));
		close();

		launch();
		assertNotNull(find(MainMenu.class));
		assertNull(find(QianDaoLayer.class));
		assertEquals(5000, pref("liGoldGameTiaoZhanGold"));
	}

	@Test
	public void signInLadderClimbsThenStartsOver() {
		for (int i = 0; i < 4; i++)
			pref("liGoldGameDayGold" + i, 1);
		launch();
		assertEquals(30000, pref("liGoldGameTiaoZhanGold"));
		assertEquals(1, pref("liGoldGameDayGold4"));
		assertTrue(pref("liGoldGameDayGold5") <= 0);
		close();

		for (int i = 0; i < 7; i++)
			pref("liGoldGameDayGold" + i, 1);
		pref(today(), 0); // another day
		launch();
		assertEquals(30000 + 5000, pref("liGoldGameTiaoZhanGold"));
		assertEquals(1, pref("liGoldGameDayGold0"));
		assertEquals(0, pref("liGoldGameDayGold1"));
		assertEquals(0, pref("liGoldGameDayGold6"));
	}

	@Test
	public void menusLeadToBothModesAndBackToTheExitDialog() {
		launch();
		tap(240, 220); // sign-in OK
		assertNotNull(find(MainMenu.class));
		tap(240, 300); // play
		assertNotNull(find(BigGuanScene.class));
		tap(240, 500); // normal mode
		assertNotNull(find(XuanGuan.class));
		back();
		assertNotNull(find(BigGuanScene.class));
		assertNull(ShadowDialog.getLatestDialog());
		tap(240, 350); // challenge mode
		assertNotNull(find(TiaoZhanGameScene.class));
		assertEquals(1, TiaoZhanGameScene.level);
		assertEquals(0, TiaoZhanGameScene.score);
		close();

		launchToMenu();
		tap(240, 300);
		tap(100, 145); // hub's back
		assertNotNull(find(MainMenu.class));
		tap(240, 300);
		back();
		assertNotNull(find(MainMenu.class));
		assertNull(ShadowDialog.getLatestDialog());
		back();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(screen().contains("[1] ImageButton evnetia_btns_yes"));
		click(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leaderboardKeepsTheBestOfEachBoard() {
		launchToMenu();
		MainActivity.NetworkChecker.of_submit_score_handler(1, 500);
		MainActivity.NetworkChecker.of_submit_score_handler(1, 300);
		MainActivity.NetworkChecker.of_submit_score_handler(2, 900);
		MainActivity.NetworkChecker.of_show_leaderboard_handler();
		idle();
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.contains("500") && text.contains("900") && !text.contains("300"));
	}

	@Test
	public void goingToTheBackgroundChecksForAPush() throws Exception {
		Sdk.params("op_push = {id=p1}{type=op}{pname=com.example.other}{title=New game}{message=Try it}\n");
		try {
			launchToMenu();
			NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(0, shadowOf(nm).getAllNotifications().size());
			controller.pause().stop();
			assertEquals(1, shadowOf(nm).getAllNotifications().size());
		} finally {
			System.clearProperty("umeng.params");
		}
	}
}
