/*
 * Checks ForwardRate's constant, linear and natural-spline methods on (0, 0.02), (1, 0.04), (2,
 * 0.03), comparing values and first derivatives every half year up to 2.5, and expects an unknown
 * method code to be refused.
 */
package syvodex.lib.finance.pricing.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syvodex.lib.finance.options.pricing.PricingConstants;
import syvodex.lib.finance.pricing.InvalidParametersException;

public class ForwardRateTest {
	// (0, 0.02), (1, 0.04), (2, 0.03); the third point lies beyond n = 2 and must not count
	private static final double[] TIMES = {1.0, 2.0, 3.0}, RATES = {0.04, 0.03, 0.10};

	/** Values and first derivatives of the curve by method at t = 0, 0.5, 1, 1.5, 2, 2.5. */
	private static void check(int method, double[] values, double[] slopes) {
		// The last argument 0.02 is the value at time 0; n = 2 uses only the first two pairs.
		ForwardRate f = new ForwardRate(TIMES, RATES, 2, method, 0.02);
		for (int i = 0; i <= 5; i++) {
			assertEquals("value at " + 0.5 * i, values[i], f.getValueAt(0.5 * i), 1e-12);
			assertEquals("slope at " + 0.5 * i, slopes[i], f.getKOrderDerivative(1, 0.5 * i), 1e-12);
		}
	}

	@Test
	public void constantLinearAndSplineAtAndBetweenPoints() {
		// The constant method holds the value of the point at or below t, so 0.5 gives 0.02 and
		// 1.5 gives 0.04; all slopes are 0.
		check(PricingConstants.CONSTANT.value(), new double[]{0.02, 0.02, 0.04, 0.04, 0.03, 0.03}, new double[6]);
		// At a knot the slope is that of the segment to the right: 0.02 at 0, -0.01 at 1, and 0 at
		// 2, where the curve is flat.
		check(PricingConstants.LINEAR.value(), new double[]{0.02, 0.03, 0.04, 0.035, 0.03, 0.03}, new double[]{0.02, 0.02, -0.01, -0.01, 0.0, 0.0});
		// Natural spline: 4 M1 = 6((0.03 - 0.04) - (0.04 - 0.02)) gives M1 = -0.045; on [0, 1]
		// S = 0.02 + 0.0275 u - 0.0075 u^3, on [1, 2] S = 0.04 + 0.005 u - 0.0225 u^2 + 0.0075 u^3
		check(PricingConstants.SPLINE.value(), new double[]{0.02, 0.0328125, 0.04, 0.0378125, 0.03, 0.03},
				new double[]{0.0275, 0.021875, 0.005, -0.011875, 0.0, 0.0});
	}

	@Test(expected = InvalidParametersException.class)
	public void unknownMethodIsRefused() {
		// 21 is not a known method code.
		new ForwardRate(TIMES, RATES, 2, 21, 0.02);
	}
}
