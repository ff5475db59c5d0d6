/*
 * Checks EmployeeOptions tree prices against Bs.call in the limit described by the class comment,
 * where the closed form holds exactly. Each test starts from a fresh instance built by european,
 * replaces one model (a zero- or forward-rate curve, a bond-bootstrapped curve or a volatility
 * curve) and compares the binomial or trinomial price. Other tests read back the sorted curve
 * points, evaluate the zero-rate function under interpolation codes 1, 2 and 3, and check which
 * setters throw IllegalArgumentException.
 */
package syvodex.lib.finance.options.trees;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syvodex.lib.finance.options.Bs;

/**
 * With no vesting, no exits and an exercise multiple that is never reached, the employee option is a
 * European call on a stock with dividend yield Q.
 */
public class EmployeeOptionsTest {

	private static final double S = 100, K = 95, Q = 0.02, R = 0.05, V = 0.25;

	/**
	 * Sets the contract first, then the rate and volatility models, so a test can later overwrite
	 * just one of them; each call returns a new object and tests share no state.
	 */
	private static EmployeeOptions european(double maturity) {
		EmployeeOptions eo = new EmployeeOptions();
		eo.setContractParameters(S, K, Q, 0, 1000, 0, 0, maturity);
		eo.setConstantInterestRateModel(R);
		eo.setConstantVolatilityModel(V);
		return eo;
	}

	@Test
	public void constantModelAgainstBlackScholes() {
		EmployeeOptions eo = european(1);
		// At 400 binomial and 200 trinomial steps the tree error stays inside the 0.01 tolerance;
		// the hand-worked two-step check below uses 1e-12 because it repeats the tree's own
		// arithmetic.
		assertEquals(Bs.call(S, K, R, Q, V, 1), eo.binomialPricer(400), 0.01);
		assertEquals(Bs.call(S, K, R, Q, V, 1), eo.trinomialPricer(200), 0.01);
		// two steps of half a year, worked by hand on the Cox-Ross-Rubinstein tree
		double u = Math.exp(V * Math.sqrt(0.5)), p = (Math.exp((R - Q) * 0.5) - 1 / u) / (u - 1 / u);
		// With d = 1/u, the middle node S u d equals S = 100 and still pays 5, while the bottom
		// node S / u^2 (about 70) pays nothing, so only two terms remain; exp(-R) discounts over
		// both half-year steps.
		double twoSteps = Math.exp(-R) * (p * p * (S * u * u - K) + 2 * p * (1 - p) * (S - K));
		assertEquals(twoSteps, eo.binomialPricer(2), 1e-12);
	}

	@Test
	public void zeroAndForwardRateCurves() {
		EmployeeOptions eo = european(1);
		// points out of order; linear: 3 % up to half a year, then up to 6 % at two years
		eo.setConstantYieldCurveModelUsingZeroRates(new double[] {0.06, 0.03}, new double[] {2, 0.5}, 2);
		// The maturities come back in ascending order, so the setter reorders rate and time pairs
		// together. The 0.035 below is the mean of the linear piece from 0.5 to 1, where the rate
		// rises from 0.03 to 0.04.
		assertArrayEquals(new double[] {0.5, 2}, eo.getMaturitiesInterpolationPoints(), 0);
		// the mean rate over the first year is (0.5 * 0.03 + 0.5 * 0.035) = 0.0325
		assertEquals(Bs.call(S, K, 0.0325, Q, V, 1), eo.binomialPricer(400), 0.01);
		// 4 % to one year and 6 % from one to two years give a 5 % zero rate to two years
		eo.setConstantYieldCurveModelUsingForwardRates(new double[] {0.04, 0.06}, new double[] {1, 2}, 2);
		// A zero rate is the time average of the forwards: 0.04 to one year, (0.04 + 0.06) / 2 =
		// 0.05 to two.
		assertArrayEquals(new double[] {0.04, 0.05}, eo.getZeroRatesInterpolationPoints(), 1e-15);
	}

	@Test
	public void interpolationCodes() {
		// No contract or models are set, because reading the zero-rate function needs only the
		// curve.
		EmployeeOptions eo = new EmployeeOptions();
		double[] rates = {0.04, 0.05}, times = {1, 2};
		eo.setConstantYieldCurveModelUsingZeroRates(rates, times, 1);
		Function f = eo.getZeroRateModel();
		// constant: the first point at or above, flat on both sides
		assertEquals(0.04, f.getValueAt(0.5), 0);
		// Between 1 and 2, code 1 takes the next point up (0.05), and beyond the last point it
		// stays at 0.05.
		assertEquals(0.05, f.getValueAt(1.5), 0);
		assertEquals(0.05, f.getValueAt(3), 0);
		eo.setConstantYieldCurveModelUsingZeroRates(rates, times, 2);
		f = eo.getZeroRateModel();
		// Code 2 is flat before the first point but carries the last slope past the end: 0.05 +
		// 0.01 * (3 - 2) = 0.06.
		assertEquals(0.04, f.getValueAt(0), 0);
		assertEquals(0.045, f.getValueAt(1.5), 1e-15);
		assertEquals(0.06, f.getValueAt(3), 1e-15);
		// natural spline through (0, 0), (1, 1), (2, 0): second derivative -3 at 1, so 0.6875 at 0.5
		eo.setConstantYieldCurveModelUsingZeroRates(new double[] {0, 1, 0}, new double[] {0, 1, 2}, 3);
		f = eo.getZeroRateModel();
		// On [0, 1] the linear part gives 0.5, and the curvature term adds 0.25 / 6 * (1.5 * 3) =
		// 0.1875; the data are symmetric, so 1.5 gives the same.
		assertEquals(0.6875, f.getValueAt(0.5), 1e-15);
		assertEquals(0.6875, f.getValueAt(1.5), 1e-15);
		assertEquals(1, f.getValueAt(1), 1e-15);
	}

	@Test
	public void yieldCurveFromBondPrices() {
		EmployeeOptions eo = european(2);
		Bond one = new Bond(100, 1, new double[0], new double[0]);
		Bond two = new Bond(100, 2, new double[0], new double[0]);
		// The first argument is the payment at maturity including the last coupon, as the 105 *
		// exp(-0.18) term in the prices shows.
		Bond three = new Bond(105, 3, new double[] {5, 5}, new double[] {1, 2});
		// priced off zero rates of 3, 5 and 6 %
		double[] prices = {5 * Math.exp(-0.03) + 5 * Math.exp(-0.1) + 105 * Math.exp(-0.18), 100 * Math.exp(-0.1),
			100 * Math.exp(-0.03)};
		// Bonds arrive out of maturity order, paired with prices by index. The one- and two-year
		// bonds give 3 % and 5 %, and the three-year bond's coupons, discounted at those rates,
		// leave 105 exp(-3 r), so r is 6 %.
		eo.setConstantYieldCurveModelUsingBondPrices(new Bond[] {three, two, one}, prices, 2);
		assertArrayEquals(new double[] {1, 2, 3}, eo.getMaturitiesInterpolationPoints(), 0);
		assertArrayEquals(new double[] {0.03, 0.05, 0.06}, eo.getZeroRatesInterpolationPoints(), 1e-12);
		// a bond with only the first of the coupons of another is not that bond, either way round
		Bond firstCoupon = new Bond(105, 3, new double[] {5}, new double[] {1});
		// Coupon arrays of different lengths make equals false in both directions.
		assertFalse(firstCoupon.equals(three));
		assertFalse(three.equals(firstCoupon));
		assertTrue(three.equals(new Bond(105, 3, new double[] {5, 5}, new double[] {1, 2})));
		// over two years: 3 % for the first, then linear to 5 %: mean 0.035
		assertEquals(Bs.call(S, K, 0.035, Q, V, 2), eo.trinomialPricer(200), 0.02);
	}

	@Test
	public void volatilityCurve() {
		EmployeeOptions eo = european(1);
		// A flat volatility curve under spline code 3 must reproduce the constant-volatility
		// prices.
		eo.setDeterministVolatilityModel(new double[] {V, V, V}, new double[] {0, 1, 2}, 3);
		assertEquals(Bs.call(S, K, R, Q, V, 1), eo.binomialPricer(400), 0.01);
		assertEquals(Bs.call(S, K, R, Q, V, 1), eo.trinomialPricer(200), 0.01);
	}

	@Test
	public void rulesAndBadInputs() {
		EmployeeOptions eo = european(2);
		// The price with no exits, the base for the ratio checked below.
		double noExit = eo.trinomialPricer(100);
		// 20 % leave each year before vesting, over a year
		eo.setVestingPeriod(1);
		eo.setExitRatePreVest(0.2);
		// Exact to 1e-9, so surviving one vesting year at a 0.2 exit rate scales the value by 1 -
		// 0.2 rather than by exp(-0.2), about 0.819.
		assertEquals(0.8 * noExit, eo.trinomialPricer(100), 1e-9);
		// Expected to throw now that the vesting period is 1.
		assertThrows(IllegalArgumentException.class, () -> eo.setMaturity(1));
		// An early exercise multiple below 1 is refused.
		assertThrows(IllegalArgumentException.class, () -> eo.setEarlyExerciseMultiple(0.9));
		// A lone bond with a coupon at 1, and no other bond to fix the one-year rate, is expected
		// to throw.
		assertThrows(IllegalArgumentException.class, () -> eo.setConstantYieldCurveModelUsingBondPrices(
			new Bond[] {new Bond(105, 3, new double[] {5}, new double[] {1})}, new double[] {100}, 2));
		// 4 is outside the interpolation codes 1 to 3.
		assertThrows(IllegalArgumentException.class, () -> eo.setDeterministVolatilityModel(new double[] {V}, new double[] {1}, 4));
		// Rate and time arrays of unequal length are refused.
		assertThrows(IllegalArgumentException.class, () -> eo.setDeterministVolatilityModel(new double[] {V}, new double[] {1, 2}, 2));
	}
}
