package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

// The six items, each spending one from its counter.
public class ItemsTest extends GameTestBase {

	@Test
	public void timePotionAndBombSpendOneEachAndNeedTheirMoment() {
		pref("TimeCount", 1);
		pref("SpeedCount", 1);
		pref("ZhaDanCount", 2);
		GameScene gs = openLevel(1);
		int time = (Integer) get(gs, "timeLeft");
		tap(25, 507); // time
		tap(25, 507);
		assertEquals(time + 10, get(gs, "timeLeft"));
		assertEquals(0, pref("TimeCount"));

		tap(454, 575); // potion: the hook goes faster for 15 s
		assertEquals(0, pref("SpeedCount"));
		assertEquals(0.2f, (Float) get(gs, "speedBoost"), 0);
		assertFalse(((Button) get(gs, "speedButton")).isVisible());
		assertTrue(scene().contains("effect speedup"));
		waitS(15.2);
		assertEquals(0f, (Float) get(gs, "speedBoost"), 0);
		assertTrue(((Button) get(gs, "speedButton")).isVisible());

		tap(454, 439); // bomb with nothing on the hook: kept
		assertEquals(2, pref("ZhaDanCount"));
		Sprite hook = (Sprite) get(gs, "hook");
		aimAndThrow(item(gs, 0, 21));
		for (int i = 0; i < 300 && hook.getTag() == 0; i++)
			waitS(1 / 60.0);
		tap(454, 439); // bomb on what the hook carries
		assertEquals(1, pref("ZhaDanCount"));
		assertTrue(scene().contains("effect explode"));
		waitUntilHookBack(gs);
		assertEquals(0, score(gs));
	}

	@Test
	public void flowerBookAndBagAddTheirBonuses() {
		pref("RockCount", 1);
		GameScene gs = openLevel(1);
		tap(25, 575); // flower: +50 for rocks
		tap(25, 575);
		assertEquals(0, pref("RockCount"));
		Sprite rock = item(gs, 8, 10);
		assertEquals(value(gs, rock) + 50, grab(gs, rock));
		close();

		pref("Diamond", 1);
		pref("BagCount", 1);
		gs = openLevel(4);
		tap(454, 507); // book: +50 for gems
		tap(25, 439); // bag: +500..999 for bags
		assertEquals(0, pref("Diamond"));
		assertEquals(0, pref("BagCount"));
		Sprite gem = item(gs, 3, 7);
		assertEquals(value(gs, gem) + 50, grab(gs, gem));
		Sprite bag = item(gs, 18, 18);
		int before = score(gs);
		int bonus = grab(gs, bag) - before - value(gs, bag);
		assertTrue("bag bonus " + bonus, bonus >= 500 && bonus <= 999);
	}

	private int grab(GameScene gs, Sprite s) {
		aimAndThrow(s);
		waitUntilHookBack(gs);
		assertEquals(-100f, s.getPositionX(), 0);
		return score(gs);
	}

}
