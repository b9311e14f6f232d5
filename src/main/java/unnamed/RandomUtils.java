package unnamed;

import java.util.Random;

public final class RandomUtils {

	private static final Random random = new Random();

	public static int nextRandom(int n) {

		return random.nextInt(n);

	}

}
