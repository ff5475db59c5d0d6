/*
 * Checks the stateless PriceRange and the setter-driven PriceRangeStateful against log-normal
 * figures recomputed here from the shared constants. The helpers prob and assertRange work out the
 * log mean ln S + (mu - v^2/2) t and the log deviation v sqrt t on their own, so each assertion
 * sets the library against an independent model. The stateful test drives one object through a
 * chain of setters, so each later assertion depends on the values the earlier setters left in
 * place.
 */
package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;

/** PriceRange and PriceRangeStateful: log-normal price S0 = 100, drift 0.1, volatility 0.2. */
public class PriceRangeTest {

	private static final double S = 100, MU = 0.1, V = 0.2;
	/** The median of the price after a year: 100 e^(0.1 - 0.02). */
	private static final double MEDIAN = S * Math.exp(MU - V * V / 2);
	/** Whole months apart: 0, 6, 12 and 18 months after the first. */
	private static final Date[] DATES = {Bs.date(2024, 1, 1), Bs.date(2024, 7, 1), Bs.date(2025, 1, 1), Bs.date(2025, 7, 1)};
	/**
	 * Prices rise 5 every six months, which is 10 a year from 100, so the date-based return
	 * estimate must give the same 0.1 as the series over 0, 1 and 2 years.
	 */
	private static final double[] ON_DATES = {100, 105, 110, 115};

	/** P(lo &lt; S_t &lt; hi) from the log-normal distribution. */
	private static double prob(double lo, double hi, double t) {
		// Under the model ln S_t is normal with this mean and deviation; at t = 1 the mean is ln
		// 100 + 0.08 and the deviation is 0.2.
		double m = Math.log(S) + (MU - V * V / 2) * t, s = V * Math.sqrt(t);
		return Bs.n((Math.log(hi) - m) / s) - Bs.n((Math.log(lo) - m) / s);
	}

	/** The range must be symmetric in log space around the log mean and hold probability p. */
	private static void assertRange(double p, double[] range, double t) {
		double m = Math.log(S) + (MU - V * V / 2) * t, s = V * Math.sqrt(t);
		// Standardising the upper end gives z. A range that is symmetric in log space puts the
		// lower end at -z and holds 2N(z) - 1, so for 0.95 z comes out near 1.96.
		double z = (Math.log(range[1]) - m) / s;
		assertEquals(z, (m - Math.log(range[0])) / s, 1e-9);
		assertEquals(p, 2 * Bs.n(z) - 1, 1e-6);
	}

	@Test
	public void priceRange() throws Exception {
		PriceRange pr = new PriceRange();
		// MEDIAN is the exact one-year median, so the mass between 1 and it is 0.5, since almost
		// nothing lies below 1.
		assertEquals(0.5, pr.rangeProbability(S, 1, MEDIAN, MU, V, 1), 1e-6);
		// The first two dates are six months apart, so the date overload must use t = 0.5, as prob
		// does.
		assertEquals(prob(90, 120, 0.5), pr.rangeProbability(S, 90, 120, MU, V, DATES[0], DATES[1]), 1e-6);
		assertRange(0.95, pr.getPriceRange(S, 0.95, MU, V, 1), 1);
		// E[S_t] = S e^(mu t), which is 100 e^0.1 here.
		assertEquals(S * Math.exp(0.1), pr.expectedPrice(S, MU, 1), 1e-9);
		// Var S_t = S^2 e^(2 mu t) (e^(v^2 t) - 1), which is 10^4 e^0.2 (e^0.04 - 1) at t = 1.
		assertEquals(1e4 * Math.exp(0.2) * (Math.exp(0.04) - 1), pr.varianceOfPrice(S, MU, V, 1), 1e-9);
		// prices rising 10 a year from 100: 10 % a year
		assertEquals(0.1, pr.expectedReturnEstimate(new double[] {0, 1, 2}, new double[] {100, 110, 120}), 1e-12);
		assertEquals(0.1, pr.expectedReturnEstimateDates(DATES, ON_DATES), 1e-12);
	}

	@Test
	public void priceRangeStateful() throws Exception {
		PriceRangeStateful pr = new PriceRangeStateful();
		pr.setInitialPrice(S);
		pr.setExpectedReturn(MU);
		pr.setVolatility(V);
		pr.setTime(1);
		pr.setLowPrice(90);
		pr.setHighPrice(120);
		assertEquals(prob(90, 120, 1), pr.rangeProbability(), 1e-6);
		// assertRange checks only the symmetry and the mass of the range, so the low and high
		// prices set above play no part in this check.
		pr.setProbability(0.95);
		assertRange(0.95, pr.getPriceRange(), 1);
		assertEquals(S * Math.exp(0.1), pr.expectedPrice(), 1e-9);
		assertEquals(1e4 * Math.exp(0.2) * (Math.exp(0.04) - 1), pr.varianceOfPrice(), 1e-9);
		// The numeric time is replaced by the span from the first date to the last, 18 months, so
		// the same bounds are checked again at t = 1.5.
		pr.setTime(DATES[0], DATES[3]);
		assertEquals(prob(90, 120, 1.5), pr.rangeProbability(), 1e-6);
		// Giving a price history overwrites the expected return with its estimate, read back
		// through getExpectedReturn.
		pr.setPriceValues(new double[] {0, 1, 2}, new double[] {100, 110, 120});
		assertEquals(0.1, pr.getExpectedReturn(), 1e-12);
		// The return is zeroed first, so the 0.1 that follows must come from the date-based
		// history and not be left over from the call before.
		pr.setExpectedReturn(0);
		pr.setPriceValuesDates(DATES, ON_DATES);
		assertEquals(0.1, pr.getExpectedReturn(), 1e-12);
	}

	@Test
	public void statefulValuesMustBeSetFirst() {
		PriceRangeStateful pr = new PriceRangeStateful();
		// Nothing has been set yet, so expectedPrice throws instead of computing from default
		// values.
		assertThrows(OptionsException.class, () -> pr.expectedPrice());
		pr.setInitialPrice(S);
		pr.setExpectedReturn(MU);
		pr.setTime(1);
		// Price, return and time are set, but the variance still throws because the volatility is
		// not set yet.
		assertThrows(OptionsException.class, () -> pr.varianceOfPrice());
		pr.setVolatility(V);
		// Even with the volatility set, these still throw: the low and high prices and the
		// probability they use were never set on this object.
		assertThrows(OptionsException.class, () -> pr.rangeProbability());
		assertThrows(OptionsException.class, () -> pr.getPriceRange());
	}
}
