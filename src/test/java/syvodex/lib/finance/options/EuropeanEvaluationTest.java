/*
 * Compares EuropeanEvaluation prices with the Bs reference values for plain, dividend, yield,
 * currency and futures cases. It checks the zero-volatility limit exactly. It also checks that
 * totalValue recovers the call price from finite-difference greeks.
 */
package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import syvodex.lib.calendar.cities.LondonBusinessCalendar;

public class EuropeanEvaluationTest {

	private static final double S = 100, K = 95, R = 0.05, V = 0.25, T = 0.75, TOL = 1e-4;
	private final EuropeanEvaluation ev = new EuropeanEvaluation();

	@Test
	public void callAndPutFromYearFractionAndFromDates() {
		// q = 0 in Bs gives the no-yield price.
		assertEquals(Bs.call(S, K, R, 0, V, T), ev.call(S, K, R, V, T), TOL);
		assertEquals(Bs.put(S, K, R, 0, V, T), ev.put(S, K, R, V, T), TOL);
		// callPut returns the call at index 0 and the put at index 1.
		double[] cp = ev.callPut(S, K, R, V, T);
		assertEquals(Bs.call(S, K, R, 0, V, T), cp[0], TOL);
		assertEquals(Bs.put(S, K, R, 0, V, T), cp[1], TOL);
		// 2 Dec 2024 to 3 Jan 2025 in London: 21 business days (25, 26 Dec and 1 Jan closed) = 1/12 year
		Date a = Bs.date(2024, 12, 2), b = Bs.date(2025, 1, 3);
		// 21 / 252 = 1/12 year.
		assertEquals(Bs.call(S, K, R, 0, V, 1 / 12.0), ev.call(S, K, R, V, a, b, LondonBusinessCalendar.getInstance()), TOL);
		// Pay-offs are max(S - K, 0) and max(K - S, 0).
		assertEquals(5, ev.payOffCall(100, 95), 0);
		assertEquals(0, ev.payOffPut(100, 95), 0);
	}

	@Test
	public void discreteDividendsComeOffTheStockPrice() {
		// 2 paid in 3 months and 1.5 in 6 months, discounted at R
		double adjusted = S - 2 * Math.exp(-R * 0.25) - 1.5 * Math.exp(-R * 0.5);
		// Months 3 and 6 are 0.25 and 0.5 years, the times used for discounting above.
		double[] div = {2, 1.5}, months = {3, 6};
		assertEquals(Bs.call(adjusted, K, R, 0, V, T), ev.callWithDividends(S, K, R, V, T, div, months), TOL);
		assertEquals(Bs.put(adjusted, K, R, 0, V, T), ev.putWithDividends(S, K, R, V, T, div, months), TOL);
	}

	@Test
	public void yieldIndexCurrencyAndFutures() {
		double q = 0.03;
		// The yield comes first in these signatures.
		assertEquals(Bs.call(S, K, R, q, V, T), ev.callWithYield(q, S, K, R, V, T), TOL);
		assertEquals(Bs.put(S, K, R, q, V, T), ev.putWithYield(q, S, K, R, V, T), TOL);
		// a currency at 1.30, strike 1.25, foreign rate 2%
		assertEquals(Bs.call(1.3, 1.25, R, 0.02, 0.1, T), ev.callOnCurrency(0.02, 1.3, 1.25, R, 0.1, T), 1e-6);
		assertEquals(Bs.put(1.3, 1.25, R, 0.02, 0.1, T), ev.putOnCurrency(0.02, 1.3, 1.25, R, 0.1, T), 1e-6);
		// Black: a futures option is an option on an asset yielding the riskless rate
		assertEquals(Bs.call(S, K, R, R, V, T), ev.callOnFutures(S, K, R, V, T), TOL);
		assertEquals(Bs.put(S, K, R, R, V, T), ev.putOnFutures(S, K, R, V, T), TOL);
	}

	@Test
	public void zeroVolatilityGivesTheCertainOutcome() {
		// S 110, K 100, r 5%, T 1: 110 - 100 exp(-0.05) = 14.877, the limit as volatility goes to 0
		double d = Math.exp(-R), dq = Math.exp(-0.03);
		assertEquals(110 - 100 * d, ev.call(110, 100, R, 0, 1), 1e-12);
		// Volatility 1e-4 is already within 1e-6 of the zero-volatility price, so the limit is
		// continuous.
		assertEquals(ev.call(110, 100, R, 1e-4, 1), ev.call(110, 100, R, 0, 1), 1e-6);
		// 100·e^(-0.05) - 90 ≈ 5.123.
		assertEquals(100 * d - 90, ev.put(90, 100, R, 0, 1), 1e-12);
		double[] cp = ev.callPut(110, 100, R, 0, 1);
		assertEquals(110 - 100 * d, cp[0], 1e-12);
		// The call finishes in the money for certain, so the put is exactly 0.
		assertEquals(0, cp[1], 0);
		// a dividend of 5 in 6 months comes off the price
		double[] div = {5}, months = {6};
		double adjusted = 110 - 5 * Math.exp(-R / 2);
		assertEquals(adjusted - 100 * d, ev.callWithDividends(110, 100, R, 0, 1, div, months), 1e-12);
		// adjusted - 20 is the dividend-adjusted spot for S = 90: 90 - 5·e^(-0.025).
		assertEquals(100 * d - (adjusted - 20), ev.putWithDividends(90, 100, R, 0, 1, div, months), 1e-12);
		// yield 3%: S exp(-qT) against K exp(-rT)
		assertEquals(110 * dq - 100 * d, ev.callWithYield(0.03, 110, 100, R, 0, 1), 1e-12);
		assertEquals(100 * d - 90 * dq, ev.putWithYield(0.03, 90, 100, R, 0, 1), 1e-12);
	}

	@Test
	public void totalValueSolvesTheBlackScholesEquation() {
		// Greeks come from central differences of the reference price. The wider tolerance allows
		// for their truncation error.
		double h = 0.01, c = Bs.call(S, K, R, 0, V, T);
		double delta = (Bs.call(S + h, K, R, 0, V, T) - Bs.call(S - h, K, R, 0, V, T)) / (2 * h);
		double gamma = (Bs.call(S + h, K, R, 0, V, T) - 2 * c + Bs.call(S - h, K, R, 0, V, T)) / (h * h);
		double theta = -(Bs.call(S, K, R, 0, V, T + 1e-5) - Bs.call(S, K, R, 0, V, T - 1e-5)) / 2e-5;
		// The Black-Scholes equation theta + r·S·delta + v²S²·gamma/2 = r·c fixes c from these
		// inputs.
		assertEquals(c, ev.totalValue(delta, theta, gamma, S, R, V), 1e-3);
	}
}
