/*
 * Tests MonteCarlo by pricing contracts whose values are known in closed form: a call with and
 * without dividends, its delta and vega, a two-asset exchange option, discretely sampled average
 * and extreme payoffs, and the exceptions raised on bad input. Fixed-count runs and runs that stop
 * at a target confidence half-width are both exercised, and each random figure gets a band sized
 * from its own standard error.
 */
package syvodex.lib.finance.options.exotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The simulation draws from Math.random, so each figure is checked within about 4.5 standard
 * errors (S = K = 100, r = 0.05, sigma = 0.2, T = 1; a call's payoff has a standard deviation
 * near 14.7).
 */
public class MonteCarloTest {

	/**
	 * Passed in the path-dependency slot by every run priced on terminal prices alone; the path
	 * test passes 2, 4 and 5 there, and 9 is rejected.
	 */
	static final int NON_SPD = -1;

	static MonteCarlo call(double strike) throws Exception {
		return new MonteCarlo(new SimplePayoff(ExoticOptionsConstants.CALL, ExoticOptionsConstants.LONG, strike));
	}

	@Test
	public void singleAssetCallMatchesBlackScholes() throws Exception {
		double bs = ClosedForms.call(100, 100, 0.05, 0.2, 1);
		// Stops once the 95% half-width is 2% of the price, so it lies within 6% of it.
		double controlled = call(100).singleMonteCarloWithErrorControl(200000, NON_SPD, 1.0, 100, 0.0, 0.05, 0.2, 4,
				0.95, 0.02);
		// The Black-Scholes value is about 10.45, so the band is about 0.63.
		assertEquals(bs, controlled, 0.06 * bs);
		// A dividend yield of 0.03 lowers the drift to 0.02: S e^{-qT} N(d1) - K e^{-rT} N(d2), d1 at r - q.
		// 20000 walks: standard error near 0.09.
		double d1 = ClosedForms.d1(100, 100, 0.02, 0.2, 1);
		// Here d1 = (0.02 + 0.02) / 0.2 = 0.2 and d2 = 0, giving about 97.04 × 0.579 − 95.12 × 0.5
		// ≈ 8.66.
		double withDividend = 100 * Math.exp(-0.03) * ClosedForms.n(d1) - 100 * Math.exp(-0.05) * ClosedForms.n(d1 - 0.2);
		assertEquals(withDividend, call(100).singleMonteCarlo(20000, NON_SPD, 1.0, 100, 0.03, 0.05, 0.2, 4), 0.4);
	}

	@Test
	public void deltaAndVegaMatchTheClosedForms() throws Exception {
		// d1 = (0.05 + 0.02) / 0.2 = 0.35, so delta is N(0.35) ≈ 0.637 and vega 100 φ(0.35) ≈
		// 37.5; the bands 0.05 and 2.4 are near 4.8 and 4.6 standard errors.
		double d1 = ClosedForms.d1(100, 100, 0.05, 0.2, 1);
		// Two independent runs of 40000 walks: standard error 0.0104 for delta (bump 5) and 0.52
		// for vega (bump 0.1).
		assertEquals(ClosedForms.n(d1), call(100).singleMonteCarloDelta(40000, NON_SPD, 1.0, 100, 5, 0.0, 0.05, 0.2, 4),
				0.05);
		double vega = 100 * Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
		assertEquals(vega, call(100).singleMonteCarloVega(40000, NON_SPD, 1.0, 100, 0.0, 0.05, 0.2, 0.1, 4), 2.4);
	}

	@Test
	public void twoAssetExchangeOptionMatchesMargrabe() throws Exception {
		// max(S1 - S2, 0) with sigmas 0.2 and 0.3 and correlation 0.5 is a call with sigma
		// sqrt(0.04 + 0.09 - 0.06) and the rate 0: 100 (N(d) - N(-d)), d = sigma / 2.
		double d = Math.sqrt(0.07) / 2, margrabe = 100 * (ClosedForms.n(d) - ClosedForms.n(-d));
		// The payoff reads only the two final prices and ignores the time and accumulator
		// arguments; with d ≈ 0.132 its value is about 10.5 whatever the rate, since both assets
		// drift at it.
		MonteCarlo mc = new MonteCarlo((t, s, acc) -> Math.max(s[0] - s[1], 0));
		double v = mc.multiMonteCarlo(20000, NON_SPD, 1.0, new double[] { 100, 100 }, 2, new double[] { 0, 0 }, 0.05,
				new double[] { 0.2, 0.3 }, new double[][] { { 1, 0.5 }, { 0.5, 1 } }, 4);
		assertEquals(margrabe, v, 0.5);
		// Null dividend yields are expected to price like the zeros above; the 9% band is about
		// 0.95.
		double controlled = mc.multiMonteCarloWithErrorControl(200000, NON_SPD, 1.0, new double[] { 100, 100 }, 2, null,
				0.05, new double[] { 0.2, 0.3 }, new double[][] { { 1, 0.5 }, { 0.5, 1 } }, 4, 0.95, 0.03);
		assertEquals(margrabe, controlled, 0.09 * margrabe);
	}

	@Test
	public void pathDependentPayoffsSeeTheRunningAverageAndExtremes() throws Exception {
		// 20 steps of 0.05. Reference figures from an independent 4-million-path simulation of the
		// discrete contract (S = K = 100, r = 0.05, sigma = 0.2, T = 1, 20 fixings; standard error
		// 0.005): the arithmetic average of the 20 fixings 6.002, the maximum including the spot
		// 16.453 and, for a put, the minimum 10.327.
		ExoticOptionsConstants call = ExoticOptionsConstants.CALL, put = ExoticOptionsConstants.PUT;
		// Each row holds the path-dependency code, 0 for a call or 1 for a put, the reference
		// value and the band; codes 2, 4 and 5 pair with the average, maximum and minimum figures
		// above.
		double[][] cases = { { 2, 0, 6.002, 0.4 }, { 4, 0, 16.453, 0.7 }, { 5, 1, 10.327, 0.35 } };
		for (double[] c : cases) {
			MonteCarlo mc = new MonteCarlo(new StronglyPathDependentPayoff(c[1] == 0 ? call : put,
					ExoticOptionsConstants.LONG, ExoticOptionsConstants.RATE, 100));
			assertEquals(c[2], mc.singleMonteCarlo(10000, (int) c[0], 1.0, 100, 0.0, 0.05, 0.2, 20), c[3]);
		}
	}

	@Test
	public void invalidInputsAreRejected() throws Exception {
		String[] expected = { "Invalid strong path dependency type", "Invalid number of variables",
				"Maximum number of simulations exceeded", "Error in Cholesky decomposition" };
		for (int i = 0; i < expected.length; i++) {
			try {
				// Each index triggers one fault: code 9, zero variables, a 1e-4 relative target
				// that 50 simulations cannot reach, and an all-ones correlation matrix, which is
				// singular.
				if (i == 0)
					call(100).singleMonteCarlo(10, 9, 1.0, 100, 0, 0.05, 0.2, 1);
				else if (i == 1)
					call(100).multiMonteCarlo(10, NON_SPD, 1.0, new double[] { 100 }, 0, null, 0.05,
							new double[] { 0.2 }, new double[][] { { 1 } }, 1);
				else if (i == 2)
					call(100).singleMonteCarloWithErrorControl(50, NON_SPD, 1.0, 100, 0, 0.05, 0.2, 1, 0.95, 1e-4);
				else
					call(100).multiMonteCarlo(10, NON_SPD, 1.0, new double[] { 100, 100 }, 2, null, 0.05,
							new double[] { 0.2, 0.2 }, new double[][] { { 1, 1 }, { 1, 1 } }, 1);
				// fail throws an AssertionError, which the catch below does not take, so a call
				// that returns ends the test.
				fail(expected[i]);
			} catch (ExoticOptionsException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(expected[i]));
			}
		}
	}
}
