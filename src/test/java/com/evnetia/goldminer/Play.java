package com.evnetia.goldminer;

import org.junit.Test;

// The start: launches the game and plays the steps of -Dplay="tap X Y; back; wait S; click N" (see README, Start).
// Not a *Test, so the default suite skips it: mvn -q test -Dtest=Play -Dplay="..."
public class Play extends GameTestBase {

	@Test
	public void play() throws InterruptedException {
		launch();
		System.out.println("== start\n" + screen());
		for (String step : System.getProperty("play", "").split(";")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty())
				continue;
			try {
				if (w[0].equals("tap"))
					tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("back"))
					back();
				else if (w[0].equals("wait")) // real time passes along, for the SDK's timers and threads
					for (long ms = Math.round(Double.parseDouble(w[1]) * 1000); ms > 0; ms -= 100) {
						waitS(Math.min(ms, 100) / 1000.0);
						Thread.sleep(Math.min(ms, 100));
					}
				else if (w[0].equals("click"))
					click(Integer.parseInt(w[1]));
				else
					throw new IllegalArgumentException("steps are: tap X Y, back, wait S, click N");
			} catch (RuntimeException e) {
				System.out.println("== " + step.trim() + ": " + e);
				continue;
			}
			System.out.println("== " + step.trim() + "\n" + screen());
		}
	}
}
