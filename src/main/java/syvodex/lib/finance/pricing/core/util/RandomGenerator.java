/*
 * Wraps one seeded java.util.Random so that every normal and uniform draw of a run comes from a
 * single stream.
 */
package syvodex.lib.finance.pricing.core.util;

import java.io.Serializable;
import java.util.Random;

/**
 * The source of the random numbers the models draw: standard normal and uniform numbers from one
 * seeded {@link Random}, so a run is reproduced by the same seed.
 */
public class RandomGenerator implements Serializable {
	private Random random;

	public RandomGenerator(long seed) {
		// The same seed with the same order of nextGaussian and nextUniform calls repeats a run
		// exactly.
		random = new Random(seed);
	}

	/** A standard normal number. */
	public double nextGaussian() {
		return random.nextGaussian();
	}

	/** A number uniform on [0, 1). */
	public double nextUniform() {
		return random.nextDouble();
	}
}
