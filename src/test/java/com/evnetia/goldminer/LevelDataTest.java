package com.evnetia.goldminer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** The level data as GameScene.buildItems and TiaoZhanGameScene.buildItems read it. */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {
	// GameScene.targetScores; TiaoZhanGameScene.targetScores with 19 and 20 at 43200 and 46400
	static final int[] LEVEL = { 400, 600, 850, 1000, 1200, 1400, 1700, 2000, 2100, 2600, 2700, 2750, 2800, 2850,
			2900, 2950, 3000, 3050, 3100, 3200, 3300, 3400, 3500, 3550, 3600, 3650, 3700, 3800, 3900, 3950, 3900,
			3800, 3850, 3900, 3700, 3800, 3900, 4100, 4300, 4600, 4200, 4300, 4400, 4500, 4600, 4700, 4800, 4900,
			5000, 5500 };
	static final int[] STAGE = { 600, 1500, 2700, 4500, 6100, 7800, 9000, 11000, 14100, 16600, 19000, 22000, 25000,
			28200, 31200, 34000, 37100, 40000, 43200, 46400 };
	static final String[] IMAGE = { "jinkuang1", "jinkuang2", "jinkuang3", "baoshi1", "baoshi2", "baoshi3",
			"baoshi4", "baoshi5", "yanshi1", "yanshi2", "yanshi3", "beike", "shanhu", "wood", "yanggu", "youtong",
			"gutou", "tnt", "bag", "gujia", "tieqiu" };

	@Test
	public void everyLevelParsesLiesInTheMineAndCanReachItsTarget() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		int carried = 0;
		for (int i = 0; i < 70; i++) {
			String[] items = c.getResources().getStringArray(2131361792 + i);
			int reachable = 0;
			for (String line : items) {
				String[] f = line.split(",");
				int type = Integer.valueOf(f[0]), value = Integer.valueOf(f[1]);
				int x = Integer.valueOf(f[2]), y = Integer.valueOf(f[3]);
				Float.valueOf(f[5]);
				// only TNT lacks "Gold": anything else explodes on the hook
				assertEquals(line, type != 17, f[4].contains("Gold"));
				if (type == 21) {
					assertTrue(line, x >= 30 && x <= 450 && y > 100 && y < 600);
				} else {
					DataInputStream png = new DataInputStream(c.getAssets().open(IMAGE[type] + ".png"));
					png.skipBytes(16);
					int w = png.readInt(), h = png.readInt();
					png.close();
					// anchor (0,1): (x,y) is the top-left corner, below the hook's start, inside 480 wide
					assertTrue(line, x >= 0 && x + w <= 480 && y - h >= 0 && y <= 600);
				}
				if (type != 17)
					reachable += value;
			}
			carried += i < 50 ? 0 : reachable;
			if (i < 50)
				assertTrue("level " + (i + 1), reachable > LEVEL[i] * 14 / 10);
			else // the challenge score carries from stage to stage
				assertTrue("stage " + (i - 49), carried > STAGE[i - 50] * 14 / 10);
		}
	}
}
