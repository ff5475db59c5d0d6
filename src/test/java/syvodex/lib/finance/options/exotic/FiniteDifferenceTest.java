/*
 * Checks the FiniteDifference PDE solver against independent prices: Black-Scholes closed forms, a
 * binomial tree for American puts, and quoted simulation figures for path-dependent contracts.
 * Each FiniteDifference pairs a payoff with boundary conditions. The finiteDifferencing calls take
 * the scheme code, the exercise code, time to expiry, spot, rate, dividend yield, volatility, grid
 * top, time steps, price steps and 1e-8. The helpers price, simple and pathDependent fix a common
 * grid, so each test changes only the feature it probes, and SCHEMES repeats most checks under
 * explicit, fully implicit and Crank-Nicolson stepping.
 */
package syvodex.lib.finance.options.exotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.GregorianCalendar;

import org.junit.Test;

import syvodex.lib.finance.options.Bs;

public class FiniteDifferenceTest {

	static final ExoticOptionsConstants CALL = ExoticOptionsConstants.CALL, PUT = ExoticOptionsConstants.PUT,
			LONG = ExoticOptionsConstants.LONG, EUROPEAN = ExoticOptionsConstants.EUROPEAN,
			AMERICAN = ExoticOptionsConstants.AMERICAN, RATE = ExoticOptionsConstants.RATE;
	/**
	 * The solver takes the int form of each scheme, so these are the value() codes and not the
	 * constants themselves.
	 */
	static final int[] SCHEMES = { ExoticOptionsConstants.EXPLICIT.value(),
			ExoticOptionsConstants.FULLY_IMPLICIT.value(), ExoticOptionsConstants.CRANCK_NICHOLSON.value() };
	static final int CN = ExoticOptionsConstants.CRANCK_NICHOLSON.value();

	// S = K = 100, r = 0.05, sigma = 0.2, T = 1 on a grid to 200 in steps of 2; 400 time steps keep
	// the explicit scheme stable.
	static double price(int scheme, PayoffFunction payoff, Boundaries boundaries, ExoticOptionsConstants exercise)
			throws Exception {
		return new FiniteDifference(payoff, boundaries).finiteDifferencing(scheme, exercise.value(), 1.0, 100, 0.05,
				0.0, 0.2, 200, 400, 100, 1e-8);
	}

	static SimpleBoundaries simple(ExoticOptionsConstants exercise, ExoticOptionsConstants callPut) throws Exception {
		// The boundaries carry the same strike 100, grid top 200, rate 0.05 and zero yield as
		// price uses, so the edges agree with the grid they are applied to.
		return new SimpleBoundaries(exercise, callPut, LONG, 100, 200, 0.05, 0.0);
	}

	@Test
	public void europeanCallAndPutMatchBlackScholesForEachSchemeAndBoundary() throws Exception {
		// A tolerance of 0.03 covers the error from 100 price steps of 2.
		double call = ClosedForms.call(100, 100, 0.05, 0.2, 1), put = ClosedForms.put(100, 100, 0.05, 0.2, 1);
		for (int scheme : SCHEMES) {
			assertEquals(call, price(scheme, new SimplePayoff(CALL, LONG, 100), simple(EUROPEAN, CALL), EUROPEAN), 0.03);
			assertEquals(put, price(scheme, new SimplePayoff(PUT, LONG, 100), simple(EUROPEAN, PUT), EUROPEAN), 0.03);
			// SecondOrderBoundaries takes no contract data, so the same kind of object serves
			// calls, puts and the strategy payoffs below.
			assertEquals(call, price(scheme, new SimplePayoff(CALL, LONG, 100), new SecondOrderBoundaries(), EUROPEAN), 0.03);
		}
		// A short position is the negative of the long one.
		assertEquals(-put, price(CN, new SimplePayoff(PUT, ExoticOptionsConstants.SHORT, 100),
				new SimpleBoundaries(EUROPEAN, PUT, ExoticOptionsConstants.SHORT, 100, 200, 0.05, 0.0), EUROPEAN), 0.03);
	}

	@Test
	public void dividendYieldDriftsAtRMinusQAndDiscountsAtR() throws Exception {
		// q = 0.03, sigma = 0.25: Black-Scholes with yield gives 10.549 and 8.628 (10.863 and 8.883
		// when r - q also discounted). 800 steps keep the explicit scheme stable.
		for (int scheme : SCHEMES) {
			assertEquals(Bs.call(100, 100, 0.05, 0.03, 0.25, 1), new FiniteDifference(new SimplePayoff(CALL, LONG, 100),
					new SecondOrderBoundaries()).finiteDifferencing(scheme, EUROPEAN.value(), 1.0, 100, 0.05, 0.03, 0.25, 200, 800, 100, 1e-8), 0.03);
			assertEquals(Bs.put(100, 100, 0.05, 0.03, 0.25, 1), new FiniteDifference(new SimplePayoff(PUT, LONG, 100),
					new SecondOrderBoundaries()).finiteDifferencing(scheme, EUROPEAN.value(), 1.0, 100, 0.05, 0.03, 0.25, 200, 800, 100, 1e-8), 0.03);
		}
	}

	@Test
	public void vectorHoldsThePriceAtEveryNode() throws Exception {
		// This variant takes no spot; it returns the value at each of the 100 price nodes, where
		// node i sits at S = 2i.
		double[] v = new FiniteDifference(new SimplePayoff(CALL, LONG, 100), new SecondOrderBoundaries())
				.finiteDifferencingVector(CN, EUROPEAN.value(), 1.0, 0.05, 0.0, 0.2, 200, 400, 100, 1e-8);
		// There is one entry per price step, so the nodes run from 0 to 198 and the top edge at
		// 200 is left out.
		assertEquals(100, v.length);
		// Nodes 30 to 70 are spots 60 to 140, well away from both edges of the grid.
		for (int i = 30; i <= 70; i += 10)
			assertEquals(ClosedForms.call(2 * i, 100, 0.05, 0.2, 1), v[i], 0.03);
		// At t = 0 the vector is the payoff itself.
		assertEquals(20.0, new FiniteDifference(new SimplePayoff(CALL, LONG, 100), new SecondOrderBoundaries())
				.finiteDifferencingVector(CN, EUROPEAN.value(), 0.0, 0.05, 0.0, 0.2, 200, 400, 100, 1e-8)[60], 1e-12);
	}

	@Test
	public void americanPutIsWorthItsBinomialValue() throws Exception {
		// The 2000-step tree is the reference. The check that it beats the European put by more
		// than 0.4 makes sure a solver that ignored early exercise would fail.
		double american = binomialAmericanPut(100, 100, 0.05, 0.2, 1, 2000);
		assertTrue(american > ClosedForms.put(100, 100, 0.05, 0.2, 1) + 0.4);
		for (int scheme : SCHEMES)
			assertEquals(american, price(scheme, new SimplePayoff(PUT, LONG, 100), simple(AMERICAN, PUT), AMERICAN), 0.03);
		// Deep in the money it is exercised at once: S = 60 is worth 40.
		double[] v = new FiniteDifference(new SimplePayoff(PUT, LONG, 100), simple(AMERICAN, PUT))
				.finiteDifferencingVector(CN, AMERICAN.value(), 1.0, 0.05, 0.0, 0.2, 200, 400, 100, 1e-8);
		// Node 30 is S = 60, where immediate exercise gives 100 - 60 = 40.
		assertEquals(40.0, v[30], 1e-6);
	}

	@Test
	public void americanCallKeepsItsDirichletEdgeAfterTheFirstStep() throws Exception {
		// With no dividend it is the European call, whose value at the top node 198 is
		// 198 - 100 e^{-0.05 t}: Black-Scholes gives 64.913 at 160 and 84.882 at 180 (64.09 and
		// 82.39 when the edge was dropped after the first step).
		for (int scheme : new int[] { ExoticOptionsConstants.FULLY_IMPLICIT.value(), CN }) {
			// European call boundaries up to the top node 198 are paired with American exercise
			// and 200 time steps; with no dividend the two values coincide.
			double[] v = new FiniteDifference(new SimplePayoff(CALL, LONG, 100), new SimpleBoundaries(EUROPEAN, CALL, LONG,
					100, 198, 0.05, 0.0)).finiteDifferencingVector(scheme, AMERICAN.value(), 1.0, 0.05, 0.0, 0.2, 200, 200, 100, 1e-8);
			// Nodes 80 and 90 are S = 160 and S = 180.
			assertEquals(ClosedForms.call(160, 100, 0.05, 0.2, 1), v[80], 0.03);
			assertEquals(ClosedForms.call(180, 100, 0.05, 0.2, 1), v[90], 0.03);
		}
	}

	/** Cox-Ross-Rubinstein tree. */
	static double binomialAmericanPut(double s, double k, double r, double v, double t, int n) {
		// Cox-Ross-Rubinstein: u = e^(v sqrt dt), d = 1/u, and the risk-neutral p = (e^(r dt) - d)
		// / (u - d).
		double dt = t / n, u = Math.exp(v * Math.sqrt(dt)), p = (Math.exp(r * dt) - 1 / u) / (u - 1 / u);
		double[] w = new double[n + 1];
		for (int j = 0; j <= n; j++)
			w[j] = Math.max(k - s * Math.pow(u, 2 * j - n), 0);
		for (int i = n - 1; i >= 0; i--)
			for (int j = 0; j <= i; j++)
				w[j] = Math.max(Math.exp(-r * dt) * (p * w[j + 1] + (1 - p) * w[j]), k - s * Math.pow(u, 2 * j - i));
		return w[0];
	}

	@Test
	public void dateOverloadCountsWeekdaysOver252() throws Exception {
		// Monday 1 January 2024 to Monday 30 December 2024: 52 weeks, 260 weekdays.
		FiniteDifference fd = new FiniteDifference(new SimplePayoff(CALL, LONG, 100), simple(EUROPEAN, CALL));
		// 260 weekdays over a 252-day year, the count the date overload is expected to use.
		double t = 260 / 252.0;
		// GregorianCalendar months are zero-based, so 0 and 11 are January and December.
		double byDates = fd.finiteDifferencing(CN, EUROPEAN.value(), new GregorianCalendar(2024, 0, 1).getTime(),
				new GregorianCalendar(2024, 11, 30).getTime(), 100, 0.05, 0.0, 0.2, 200, 400, 100, 1e-8, null);
		// The tolerance of 0 asks that the date overload be exactly the plain call at t = 260/252,
		// not merely close to it.
		assertEquals(fd.finiteDifferencing(CN, EUROPEAN.value(), t, 100, 0.05, 0.0, 0.2, 200, 400, 100, 1e-8), byDates, 0);
		assertEquals(ClosedForms.call(100, 100, 0.05, 0.2, t), byDates, 0.03);
	}

	@Test
	public void strategyPayoffsPriceAsTheirVanillaLegs() throws Exception {
		double c90 = ClosedForms.call(100, 90, 0.05, 0.2, 1), c110 = ClosedForms.call(100, 110, 0.05, 0.2, 1);
		double p90 = ClosedForms.put(100, 90, 0.05, 0.2, 1), p100 = ClosedForms.put(100, 100, 0.05, 0.2, 1),
				p110 = ClosedForms.put(100, 110, 0.05, 0.2, 1);
		Boundaries b = new SecondOrderBoundaries();
		// The bull spread pays what a long 90 call less a 110 call pays, so it must price as c90 -
		// c110.
		assertEquals(c90 - c110, price(CN, new SpreadStrategyPayoff(ExoticOptionsConstants.BULL, 90, 110), b, EUROPEAN), 0.03);
		// The spread built with SHORT must price as p110 - p90, the put spread between the same
		// strikes.
		assertEquals(p110 - p90, price(CN, new SpreadStrategyPayoff(ExoticOptionsConstants.SHORT, 90, 110), b, EUROPEAN), 0.03);
		// A long strangle is the 90 put plus the 110 call; the straddle below is both legs at 100.
		assertEquals(p90 + c110, price(CN, new StrangleStrategyPayoff(LONG, 90, 110), b, EUROPEAN), 0.03);
		assertEquals(p100 + ClosedForms.call(100, 100, 0.05, 0.2, 1),
				price(CN, new StraddleStrategyPayoff(LONG, 100), b, EUROPEAN), 0.03);
	}

	static double pathDependent(int scheme, ExoticOptionsConstants callPut, int spdType) throws Exception {
		// 100 time steps with a fixing every 5: 20 fixings at 0.05, 0.10, ..., 1.
		return pathDependent(scheme, callPut, spdType, 100, 100, 5);
	}

	static double pathDependent(int scheme, ExoticOptionsConstants callPut, int spdType, int steps, int sSteps, int period) throws Exception {
		// The same payoff serves every averaging type; spdType picks the path quantity. As the
		// assertions below show, 3 is the geometric average, 2 the arithmetic average, 4 the
		// maximum and 5 the minimum.
		return new FiniteDifference(new StronglyPathDependentPayoff(callPut, LONG, RATE, 100), new SecondOrderBoundaries())
				.finiteDifferencingStronglyPathDependent(scheme, EUROPEAN.value(), spdType, 1.0, 100, 0.05, 0.0, 0.2, 200,
						200, steps, sSteps, 100, 1e-8, period);
	}

	@Test
	public void pathDependentOptionsMatchClosedFormAndMonteCarlo() throws Exception {
		double geometric = ClosedForms.geometricAsianCall(100, 100, 0.05, 0.2, 1, 20);
		// The geometric average has a closed form, so both implicit schemes are held to 0.08
		// against it.
		assertEquals(geometric, pathDependent(CN, CALL, 3), 0.08);
		assertEquals(geometric, pathDependent(ExoticOptionsConstants.FULLY_IMPLICIT.value(), CALL, 3), 0.08);
		// From an independent 4-million-path simulation of the discrete contract (S = K = 100,
		// r = 0.05, sigma = 0.2, T = 1, 20 fixings; standard error 0.005): arithmetic average call
		// 6.002; call on the maximum 16.453 and put on the minimum 10.327, both including the spot.
		assertEquals(6.002, pathDependent(CN, CALL, 2), 0.08);
		// The explicit scheme, stable with 400 steps on 50 price nodes, fixing every 20 steps.
		assertEquals(6.002, pathDependent(ExoticOptionsConstants.EXPLICIT.value(), CALL, 2, 400, 50, 20), 0.1);
		// A fixing at every one of 20 steps is the same contract.
		assertEquals(geometric, pathDependent(CN, CALL, 3, 20, 100, 1), 0.15);
		// A fixing every 8 of 100 steps: 13 fixings, the last at expiry, the first at 0.04.
		double[] times = new double[13];
		// Counting back from expiry in steps of 0.08 gives 1.00, 0.92, down to 0.04, so the
		// fixings line up with expiry and not with the start.
		for (int i = 0; i < 13; i++)
			times[i] = 0.04 + 0.08 * i;
		assertEquals(ClosedForms.geometricAsianCall(100, 100, 0.05, 0.2, 1, times), pathDependent(CN, CALL, 3, 100, 100, 8), 0.08);
		// The maximum and minimum contracts carry a wider tolerance of 0.25, because their payoffs
		// are harder for the grid than averages.
		assertEquals(16.453, pathDependent(CN, CALL, 4), 0.25);
		assertEquals(10.327, pathDependent(CN, PUT, 5), 0.25);
	}

	@Test
	public void crankNicolsonLookbackKeepsItsTopEdgeAfterEachFixing() throws Exception {
		// Call on the maximum at K = 110, sigma = 0.25, 20 fixings, grids to 250 in 200 steps: an
		// independent simulation (16 million antithetic pairs) gives 12.830, standard error 0.002;
		// with the top row left as the fixing wrote it the scheme blew up to 318.
		double v = new FiniteDifference(new StronglyPathDependentPayoff(CALL, LONG, RATE, 110), new SecondOrderBoundaries())
				.finiteDifferencingStronglyPathDependent(CN, EUROPEAN.value(), 4, 1.0, 100, 0.05, 0.0, 0.25, 250, 250, 100,
						200, 200, 1e-8, 5);
		assertEquals(12.830, v, 0.03);
	}

	@Test
	public void nonPathDependentTypePricesTheVanilla() throws Exception {
		// Type -1 has no fixing: every column is the vanilla put (q = 0.03 here).
		double bs = Bs.put(100, 100, 0.05, 0.03, 0.25, 1);
		for (int scheme : SCHEMES) {
			FiniteDifference fd = new FiniteDifference(new SimplePayoff(PUT, LONG, 100), new SecondOrderBoundaries());
			double v = fd.finiteDifferencingStronglyPathDependent(scheme, EUROPEAN.value(), -1, 1.0, 100, 0.05, 0.03, 0.25,
					200, 200, 200, 50, 20, 1e-8, 5);
			// Type -1 must match the plain solver on the same grid to 1e-12, not just within grid
			// error.
			assertEquals(fd.finiteDifferencing(scheme, EUROPEAN.value(), 1.0, 100, 0.05, 0.03, 0.25, 200, 200, 50, 1e-8), v, 1e-12);
			assertEquals(bs, v, 0.05);
		}
	}

	@Test
	public void multiAssetSolverPricesOneAssetAsBlackScholes() throws Exception {
		// The explicit N-asset scheme on a grid to 400 in steps of 4 (the far edge keeps its start
		// value 0 when N is 1, so it sits well away from the spot).
		FiniteDifference fd = new FiniteDifference(new SimplePayoff(CALL, LONG, 100), simple(EUROPEAN, CALL));
		// The 1 x 1 correlation of 1 reduces the N-asset scheme to a single asset. The grid
		// reaches 400 with 400 time steps and 100 price steps.
		double v = fd.multiFiniteDifferencing(EUROPEAN.value(), 1.0, new double[] { 100 }, 1, null, 0.05,
				new double[] { 0.2 }, new double[][] { { 1 } }, 400, 400, 100);
		// A tolerance of 0.06, double the usual, covers the coarser steps of 4.
		assertEquals(ClosedForms.call(100, 100, 0.05, 0.2, 1), v, 0.06);
	}

	@Test
	public void invalidInputsAreRejected() throws Exception {
		FiniteDifference fd = new FiniteDifference(new SimplePayoff(CALL, LONG, 100), simple(EUROPEAN, CALL));
		// Each index triggers one validation, and the message only has to start with the listed
		// text. fail throws AssertionError, which the catch does not intercept, so an input that
		// does not raise an exception fails the test.
		String[] expected = { "Invalid algorithm type", "Invalid strong path dependency type",
				"Payoff function must be supplied", "time_steps must be at least 1",
				// An exchange option on two assets given one spot, at t = 1 and t = 0 (0.0 before).
				"Exception caught while computing results", "Exception caught while computing results" };
		for (int i = 0; i < expected.length; i++) {
			try {
				// i = 0 passes the unknown scheme 99, i = 1 the path type 9, i = 2 a solver built
				// with no payoff and i = 3 zero time steps.
				if (i == 0)
					fd.finiteDifferencing(99, EUROPEAN.value(), 1.0, 100, 0.05, 0, 0.2, 200, 40, 20, 1e-8);
				else if (i == 1)
					fd.finiteDifferencingStronglyPathDependent(CN, EUROPEAN.value(), 9, 1.0, 100, 0.05, 0, 0.2, 200,
							200, 40, 20, 20, 1e-8, 2);
				else if (i == 2)
					new FiniteDifference().finiteDifferencing(CN, EUROPEAN.value(), 1.0, 100, 0.05, 0, 0.2, 200, 40, 20, 1e-8);
				else if (i == 3)
					fd.finiteDifferencing(CN, EUROPEAN.value(), 1.0, 100, 0.05, 0, 0.2, 200, 0, 20, 1e-8);
				else
					new FiniteDifference((t, s, acc) -> Math.max(s[0] - s[1], 0), new SecondOrderBoundaries()).multiFiniteDifferencing(
							EUROPEAN.value(), 5 - i, new double[] { 100 }, 2, null, 0.05, new double[] { 0.2, 0.3 },
							new double[][] { { 1, 0 }, { 0, 1 } }, 200, 20, 10);
				fail(expected[i]);
			} catch (ExoticOptionsException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(expected[i]));
			}
		}
	}
}
