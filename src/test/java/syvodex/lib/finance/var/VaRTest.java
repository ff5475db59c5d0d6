/*
 * Tests DirectVaR, Utility, AssetParameters and VaRMathUtility. VaR is a normal quantile times a
 * standard deviation scaled by the square root of the horizon in years, for one, two or many
 * assets. Portfolio statistics come from population covariances, with conversions between price
 * paths and simple returns, and an ARCH price estimate whose weights are checked. The normal
 * distribution function and its inverse are found by bisection on [0, 5], which gives 0 when no
 * root lies there.
 */
package syvodex.lib.finance.var;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * VaR, asset parameters and the normal-distribution helpers.
 */
public class VaRTest {

	// Standard normal quantiles; the bisection over a numeric integral gets within about 1e-5.
	static final double Z95 = 1.6448536270, Z99 = 2.3263478740;

	@Test
	public void directVaR() {
		DirectVaR v = new DirectVaR();
		// 1e6 * 0.2 * sqrt(0.25) = 100000.
		assertEquals(100000, v.standardDeviation(1e6, 0.2, 0.25), 1e-6);
		assertEquals(1e6 * 0.2 * Z95, v.oneAssetVaR(1e6, 0.2, 0.95, 1), 20);
		// Confidence 0.4 is below 0.5, so the quantile comes back 0 and so does the VaR.
		assertEquals(0, v.oneAssetVaR(1e6, 0.2, 0.4, 1), 0);
		// The Conf variant takes the quantile directly: 1e6 * 0.2 * sqrt(0.25) * 2.33.
		assertEquals(1e6 * 0.2 * 0.5 * 2.33, v.oneAssetVaRConf(1e6, 0.2, 2.33, 0.25), 1e-6);
		// sigma1 100, sigma2 50, rho 0.5.
		assertEquals(Math.sqrt(17500) * Z99, v.twoAssetVaR(100, 50, 1, 1, 0.5, 0.99, 1), 0.01);
		// 600,000 at 25% and 400,000 at 15% over 10 days, rho 0.3: sqrt(s1^2 + s2^2 + 2 rho s1 s2).
		assertEquals(35355.34, new Utility().twoAssetVaRUsingDBMS(600000, 400000, 0.25, 0.15, 0.3, 10 / 252.0), 0.01);
		double[][] rho = { { 1, 0.5 }, { 0.5, 1 } };
		// 0.25 * 0.04 + 0.25 * 0.01 + 2 * 0.25 * 0.5 * 0.02 = 0.0175.
		assertEquals(Math.sqrt(0.0175), v.portfolioVolatility(new double[] { 0.5, 0.5 }, new double[] { 0.2, 0.1 }, rho), 1e-12);
		// Each weight is value over total: 30 / 100 and 70 / 100.
		assertArrayEquals(new double[] { 0.3, 0.7 }, v.weightOfAsset(new double[] { 30, 70 }), 1e-12);
		assertEquals(Z95 * Math.sqrt(0.0175 * 0.25), v.multiAssetVaR(new double[] { 0.2, 0.1 }, new double[] { 0.5, 0.5 }, rho, 0.95, 0.25), 1e-5);
		assertEquals(2 * Math.sqrt(0.0175), v.multiAssetVaRConf(new double[] { 0.2, 0.1 }, new double[] { 0.5, 0.5 }, rho, 2, 1), 1e-12);
		// Monday 1 to Monday 29 July 2024 with no calendar: 20 weekdays.
		Date t0 = new GregorianCalendar(2024, 6, 1).getTime(), t1 = new GregorianCalendar(2024, 6, 29).getTime();
		// The horizon is the weekdays between the two dates over 252 trading days.
		assertEquals(1e6 * 0.2 * Math.sqrt(20 / 252.0) * Z95, v.oneAssetVaR(1e6, 0.2, 0.95, t0, t1, null), 20);
	}

	@Test
	public void assetParameters() throws VaRException {
		AssetParameters a = new AssetParameters();
		// Paths start at 100 and compound simple returns: 100 * 1.1 = 110, then 110 * 0.95 =
		// 104.5; absoluteToRelative reverses this.
		assertArrayEquals(new double[] { 100, 110, 104.5 }, a.relativeToAbsolute(new double[][] { { 0.1, -0.05 } })[0], 1e-9);
		assertArrayEquals(new double[] { 0.1, -0.05 }, a.absoluteToRelative(new double[][] { { 100, 110, 104.5 } })[0], 1e-12);
		double[] x = { 1, 3 }, y = { 2, 6 }, w = { 0.5, 0.5 };
		assertEquals(2, a.covariance(w, x, y), 1e-12);
		// Means 2 and 4, deviations ±1 and ±2: the unweighted covariance divides by n, giving 2
		// rather than 4, as the volatility of 1 also shows.
		assertEquals(2, a.covariance(x, y), 1e-12);
		assertEquals(1, a.volatility(x), 1e-12);
		assertEquals(2, a.expectedReturn(x), 1e-12);
		assertArrayEquals(new double[] { 2, 4 }, a.expectedReturns(new double[][] { x, y }), 1e-12);
		double[][] cov = a.covarianceMatrix(new double[][] { x, y });
		// Row 1 is cov(y, x) = 2 and var(y) = 4.
		assertArrayEquals(new double[] { 2, 4 }, cov[1], 1e-12);
		// w' C w = 0.25 * (1 + 2*2 + 4) and its square root.
		assertEquals(2.25, a.portfolioVariance(w, cov), 1e-12);
		assertEquals(1.5, a.portfolioRisk(w, cov), 1e-12);
		// 0.5 * 2 + 0.5 * 4 = 3.
		assertEquals(3, a.portfolioExpectedReturn(w, new double[] { 2, 4 }), 1e-12);
		// 10 + 0.25 * (20 - 10) = 12.5; the third argument is a percentage, so 101 is refused
		// below.
		assertEquals(12.5, a.intermediateValue(20, 10, 25), 1e-12);
		// Row 1 of the transpose is the second column.
		assertArrayEquals(new double[] { 2, 5 }, a.transpose(new double[][] { { 1, 2, 3 }, { 4, 5, 6 } })[1], 0);
		try {
			a.intermediateValue(20, 10, 101);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void archExpectedPriceEstimate() throws VaRException {
		AssetParameters a = new AssetParameters();
		// ARCH(m) forecast: the square root of gamma V + sum of alpha_i u_i^2, with u_i = ln(S_i / S_(i+1))
		// the log returns and gamma + sum of alpha_i = 1 (the last weight has no return); here the
		// default term V is (var * days + S_0)^2. Prices 1, 1/e, e give u = 1 and -2; var 0.5 over
		// 2 days: 0.5 * (1 + 1)^2 + 0.25 * 1 + 0.125 * 4 = 2.75.
		double[] prices = { 1, 1 / Math.E, Math.E };
		assertEquals(Math.sqrt(2.75), a.archExpectedPriceEstimate(0.5, 2, 0.5, prices, new double[] { 0.25, 0.125, 0.125 }), 1e-12);
		// 0.6 + 0.3 + 0.0 + 0.1 comes to 1 only up to rounding: 0.1 * 4 + 0.6 * 1 + 0.3 * 4 = 2.2.
		assertEquals(Math.sqrt(2.2), a.archExpectedPriceEstimate(0.5, 2, 0.1, prices, new double[] { 0.6, 0.3, 0.0 }), 1e-12);
		// The first set has one weight too few for two returns; the second has the right length,
		// but 0.5 + 0.625 = 1.125, not 1.
		for (double[] weights : new double[][] { { 0.25, 0.25 }, { 0.25, 0.125, 0.25 } }) {
			try {
				a.archExpectedPriceEstimate(0.5, 2, 0.5, prices, weights);
				fail();
			} catch (VaRException expectedException) {
			}
		}
	}

	@Test
	public void normalHelpers() throws EquationSolverException {
		VaRMathUtility m = new VaRMathUtility();
		Utility u = new Utility();
		// N(0) = 0.5, N(1) = 0.8413447461, N(-2) = 0.0227501319.
		assertEquals(0.5, m.CumulativeNormalDistributionFuctionEstimate(0), 1e-7);
		assertEquals(0.8413447461, m.CumulativeNormalDistributionFuctionEstimate(1), 1e-7);
		assertEquals(0.8413447461, u.CumulativeNormalDistributionFuctionEstimate(1), 1e-7);
		assertEquals(0.0227501319, m.CumulativeNormalDistributionFuctionEstimate(-2), 1e-7);
		assertEquals(0.0227501319, u.CumulativeNormalDistributionFuctionEstimate(-2), 1e-7);
		assertEquals(Z95, m.quasiInverseNormalDistribution(0.95), 1e-4);
		assertEquals(Z99, m.confidenceLevelAsStandardDeviation(0.99), 1e-4);
		assertEquals(Z95, u.quasiInverseNormalDistribution(0.95), 1e-4);
		assertEquals(Z99, u.confidenceLevelAsStandardDeviation(0.99), 1e-4);
		// Below 0.5 there is no root in [0, 5]: 0 is returned, and bisection itself throws.
		assertEquals(0, m.quasiInverseNormalDistribution(0.3), 0);
		assertEquals(0, u.quasiInverseNormalDistribution(0.3), 0);
		try {
			u.bisection(0, 5, 1e-6, 0.3, 100);
			fail();
		} catch (EquationSolverException expected) {
		}
	}
}
