/*
 * Checks Volatility's historical estimators, its day-count rescaling, its two variances and its
 * ARCH, EWMA and GARCH forecasts against sums worked out by hand, and checks that malformed inputs
 * raise OptionsException. Prices run latest first, and the inputs are chosen so the ratios and
 * returns come out round, which keeps every expected value easy to trace.
 */
package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class VolatilityTest {

	private final Volatility vol = new Volatility();

	@Test
	public void historicalEstimateAndRescaling() throws OptionsException {
		// ratios 102/100 = 1.02 and 100/102.0408 = 0.98: sample variance 0.0008
		double[] prices = {102, 100, 100 / 0.98};
		// The estimate uses the raw ratios price[i] / price[i + 1], not their logs. Deviations of
		// +0.02 and -0.02 about the mean 1 give 0.0008 over n - 1 = 1; logs would miss the 1e-12
		// tolerance.
		assertEquals(Math.sqrt(0.0008), vol.historicalEstimate(prices), 1e-12);
		// each dividend is added to the price it is paid with, over the price before: 100.98 / 99 = 1.02
		// and (99 + 1) / 102.0408 = 0.98; the last dividend goes with no return
		assertEquals(Math.sqrt(0.0008), vol.historicalEstimateWithDividends(new double[] {100, 99, 100 / 0.98},
			new double[] {0.98, 1, 7}), 1e-12);
		// The standard error is v / sqrt(2n): 0.2 / sqrt(100) = 0.02.
		assertEquals(0.02, vol.historicalEstimateStandardError(50, 0.2), 1e-12);
		// The first argument is the day's price and the second the price before it: ln(110 / 100).
		assertEquals(Math.log(1.1), vol.returnDuringithDay(110, 100), 1e-12);
		// codes 0, 1, 2: 252, 360 and 365 days
		assertEquals(10, vol.yearDaysRescaling(20, 90, 1), 1e-12);
		assertEquals(20, vol.daysYearRescaling(10, 90, 1), 1e-12);
		// Code 0 is 252 days: 0.2 / sqrt(252 / 63) = 0.2 / 2 = 0.1.
		assertEquals(0.1, vol.yearDaysRescaling(0.2, 63, 0), 1e-12);
		assertEquals(0.2 * Math.sqrt(365 / 73.0), vol.daysYearRescaling(0.2, 73, 2), 1e-12);
		// This variance divides by n: deviations 1 and 1 about the mean 2 give 2 / 2 = 1. Dividing
		// by n - 1 would give 2.
		assertEquals(1, vol.variance(new double[] {1, 3}), 1e-12);
		// expected returns 0.1 and 0.3 with probabilities 1/2: mean 0.2, variance 0.01
		assertEquals(0.01, vol.variance(new double[] {0.5, 0.5}, new double[] {0.1, 0.3}), 1e-12);
	}

	@Test
	public void archEwmaAndGarchForecasts() throws OptionsException {
		// long-term volatility 0.2 (variance 0.04) weighted 0.5; returns ln(110/100) and ln(100/105) weighted 0.3 and 0.2
		double l1 = Math.log(1.1), l2 = Math.log(100 / 105.0);
		// The long-term term is 0.5 times the variance 0.04, which is 0.02. Returns are logs of
		// each price over the next, and the third weight, 0, pairs with no return, so 0.5 + 0.3 +
		// 0.2 makes 1.
		assertEquals(Math.sqrt(0.02 + 0.3 * l1 * l1 + 0.2 * l2 * l2),
			vol.archVolatilityEstimate(0.2, 0.5, new double[] {110, 100, 105}, new double[] {0.3, 0.2, 0}), 1e-12);
		double r = Math.log(1.01);
		// One EWMA step: 0.94 times the previous variance 0.01^2 plus 0.06 times the squared log
		// return ln(101 / 100).
		assertEquals(Math.sqrt(0.94 * 1e-4 + 0.06 * r * r), vol.ewmaVolatilityEstimate(0.94, 0.01, 101, 100), 1e-12);
		// weights (1 - w) w^i on the returns from index 0 (the latest), w^n on the initial variance
		double r1 = Math.log(1.02), r2 = Math.log(0.99);
		assertEquals(Math.sqrt(0.81 * 0.04 + 0.1 * r1 * r1 + 0.09 * r2 * r2),
			vol.ewmaVolatilityEstimateInduction(0.9, 0.2, new double[] {102, 99}, new double[] {100, 100}), 1e-12);
		// the same as one-step updates from the oldest return to the latest
		double[] p = new double[10], lagged = new double[10];
		double step = 0.012;
		for (int i = 0; i < 10; i++) {
			p[i] = 100 + i % 3;
			lagged[i] = 100 - i % 4;
		}
		// Going from index 9 down to 0 feeds the oldest return first and the latest return last.
		// That is the weighting the induction form gives when index 0 is the latest.
		for (int i = 9; i >= 0; i--)
			step = vol.ewmaVolatilityEstimate(0.94, step, p[i], lagged[i]);
		// The tolerance of 1e-15 asks the two forms to agree to rounding, not just roughly.
		assertEquals(step, vol.ewmaVolatilityEstimateInduction(0.94, 0.012, p, lagged), 1e-15);
		// The three weights 0.1, 0.1 and 0.8 apply to the long-run variance 1e-4, the previous
		// variance 0.01^2 and the squared return, and they sum to 1.
		assertEquals(Math.sqrt(0.1 * 1e-4 + 0.1 * 1e-4 + 0.8 * r * r),
			vol.garchVolatilityEstimate(1e-4, 0.1, 0.01, 0.1, 101, 100, 0.8), 1e-12);
	}

	@Test
	public void badInputsThrowOptionsException() {
		// Only the day-count codes 0, 1 and 2 are accepted, so 3 here and -1 below are rejected.
		assertThrows(OptionsException.class, () -> vol.yearDaysRescaling(0.2, 10, 3));
		assertThrows(OptionsException.class, () -> vol.daysYearRescaling(0.2, 10, -1));
		// The dividend array is shorter than the price array.
		assertThrows(OptionsException.class, () -> vol.historicalEstimateWithDividends(new double[] {1, 2}, new double[] {0}));
		// The weight array is shorter than the price array.
		assertThrows(OptionsException.class, () -> vol.archVolatilityEstimate(0.04, 0.5, new double[] {1, 2}, new double[] {0.4}));
		// The arrays match in length, but 0.5 plus the one weight that has a return, 0.4, makes
		// only 0.9.
		assertThrows(OptionsException.class, () -> vol.archVolatilityEstimate(0.04, 0.5, new double[] {1, 2}, new double[] {0.4, 0.4}));
		// 0.5 on the long term and 0.3 and 0.1 on the two returns make 0.9; the last weight has no return
		assertThrows(OptionsException.class, () -> vol.archVolatilityEstimate(0.04, 0.5, new double[] {110, 100, 105}, new double[] {0.3, 0.1, 0.1}));
		// With 0.7 in place of 0.8 the GARCH weights sum to 0.9, which is rejected.
		assertThrows(OptionsException.class, () -> vol.garchVolatilityEstimate(1e-4, 0.1, 0.01, 0.1, 101, 100, 0.7));
	}
}
