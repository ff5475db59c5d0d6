/*
 * Calls FuturesHedging and DailyReporting on small inputs whose results can be worked out by hand.
 */
package syvodex.lib.finance.futures;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Hedging and daily margin reporting.
 */
public class FuturesHedgingTest {

	@Test
	public void hedging() {
		FuturesHedging h = new FuturesHedging();
		// A position worth 25,000 in contracts of 50 units at 25: 20 contracts.
		assertEquals(20, h.hedgeRatio(25000, 50, 25), 1e-9);
		// Whole contracts of the value over size times price: 40.4 and 40.5 round down, 40.6 up;
		// the sign is dropped.
		assertEquals(40, h.closestHedge(80.8, 1, 2), 0);
		assertEquals(40, h.closestHedge(81, 1, 2), 0);
		assertEquals(41, h.closestHedge(81.2, 2, 1), 0);
		assertEquals(41, h.closestHedge(-81.2, 1, 2), 0);
		// -1.2 · 1000000 / 250000 = -4.8, so the sign marks a short hedge.
		assertEquals(-4.8, h.betaHedge(1000000, 250000, 1.2), 1e-12);
		// Moving beta from 1.2 to 0.5: -(1.2 - 0.5) · 4 = -2.8.
		assertEquals(-2.8, h.betaModify(1000000, 250000, 1.2, 0.5), 1e-12);
		// Mean 4, squared deviations 4 + 0 + 4 = 8, divided by n - 1 = 2, gives a variance of 4
		// and a deviation of 2. This is the sample form; n would give about 1.633.
		assertEquals(2, h.standardDeviation(new double[] { 2, 4, 6 }), 1e-12);
		// The second series falls 2 for each rise of 1 in the first, so the correlation is exactly
		// -1.
		assertEquals(-1, h.pearsonCorrelation(new double[] { 1, 2, 3 }, new double[] { 6, 4, 2 }), 1e-12);
		// Portfolio excess returns twice the market's: beta 2.
		double[] rf = { 0.005, 0.005, 0.01 };
		// Excess returns are 0.01, 0.03, 0.04 for the portfolio against 0.005, 0.015, 0.02 for the
		// market.
		assertEquals(2, h.portfolioBeta(new double[] { 0.015, 0.035, 0.05 }, new double[] { 0.01, 0.02, 0.03 }, rf), 1e-9);
	}

	@Test(expected = IllegalArgumentException.class)
	public void standardDeviationRejectsEmptyInput() {
		new FuturesHedging().standardDeviation(new double[0]);
	}

	@Test
	public void dailyReporting() {
		DailyReporting d = new DailyReporting();
		// 100 · 2 · 3 · 1.5 = 900.
		assertEquals(900, d.margin(100, 2, 3, 1.5), 1e-12);
		// (105 - 100) · -2 · 1 = -10.
		assertEquals(-10, d.markToMarket(100, 105, -2, 1), 1e-12);
		// 500 - 350 = 150.
		assertEquals(150, d.excessMargin(350, 500), 1e-12);
		assertEquals(150, d.exchange(1.5, 100), 1e-12);
		assertEquals(102.5, d.priceAdjustment(100, 2.5), 1e-12);
		// Arguments 10 and 4 give 4 - 10 = -6.
		assertEquals(-6, d.aggregatePosition(10, 4));
	}
}
