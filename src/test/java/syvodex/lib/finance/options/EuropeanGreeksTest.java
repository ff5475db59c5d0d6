/*
 * Checks each European greek against central finite differences of the Bs reference price. Helpers
 * hold K and all unnamed inputs at the constants. Each greek is checked with and without the yield
 * Q, and once through the date overload with M as the time.
 */
package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Date;

import org.junit.Test;

import syvodex.lib.calendar.cities.LondonBusinessCalendar;

/** Delta, gamma, theta, vega and rho against finite differences of the Black-Scholes price. */
public class EuropeanGreeksTest {

	/**
	 * Q is the yield for the WithYield, OnIndex and OnCurrency forms.
	 */
	private static final double S = 100, K = 95, R = 0.05, Q = 0.03, V = 0.25, T = 0.75, TOL = 1e-5;
	// 2 Dec 2024 to 3 Jan 2025 in London: 21 business days of 252 a year (see EuropeanEvaluationTest)
	private static final Date A = Bs.date(2024, 12, 2), B = Bs.date(2025, 1, 3);
	/**
	 * The year fraction the date overloads should use.
	 */
	private static final double M = 21 / 252.0;
	private static final LondonBusinessCalendar LON = LondonBusinessCalendar.getInstance();

	private static double price(boolean call, double s, double r, double q, double v, double t) {
		return call ? Bs.call(s, K, r, q, v, t) : Bs.put(s, K, r, q, v, t);
	}

	/**
	 * Central difference in the spot with step 1e-3 at the given yield and time.
	 */
	private static double dS(boolean call, double q, double t) {
		return (price(call, S + 1e-3, R, q, V, t) - price(call, S - 1e-3, R, q, V, t)) / 2e-3;
	}

	/**
	 * Call prices only, since call and put have the same gamma.
	 */
	private static double dSS(double q, double t) {
		double h = 1e-2;
		return (Bs.call(S + h, K, R, q, V, t) - 2 * Bs.call(S, K, R, q, V, t) + Bs.call(S - h, K, R, q, V, t)) / (h * h);
	}

	/** Theta: the change of value as time passes, minus the derivative in time to maturity. */
	private static double dt(boolean call, double q) {
		// The sign flips because T is time to maturity, which falls as time passes.
		return -(price(call, S, R, q, V, T + 1e-5) - price(call, S, R, q, V, T - 1e-5)) / 2e-5;
	}

	/**
	 * Call only, since vega is the same for call and put.
	 */
	private static double dV(double q) {
		return (Bs.call(S, K, R, q, V + 1e-5, T) - Bs.call(S, K, R, q, V - 1e-5, T)) / 2e-5;
	}

	/**
	 * No yield: the rho tests use only the plain forms.
	 */
	private static double dR(boolean call) {
		return (price(call, S, R + 1e-6, 0, V, T) - price(call, S, R - 1e-6, 0, V, T)) / 2e-6;
	}

	@Test
	public void delta() throws OptionsException {
		EuropeanDelta d = new EuropeanDelta();
		assertEquals(dS(true, 0, T), d.callDelta(S, K, R, V, T), TOL);
		assertEquals(dS(false, 0, T), d.putDelta(S, K, R, V, T), TOL);
		assertEquals(dS(true, 0, M), d.callDelta(S, K, R, V, A, B, LON), TOL);
		assertEquals(dS(true, Q, T), d.callDeltaWithYield(Q, S, K, R, V, T), TOL);
		assertEquals(dS(false, Q, T), d.putDeltaWithYield(Q, S, K, R, V, T), TOL);
		assertEquals(dS(true, Q, T), d.callDeltaOnIndex(Q, S, K, R, V, T), TOL);
		// The currency put takes the foreign rate as the yield Q.
		assertEquals(dS(false, Q, T), d.putDeltaOnCurrency(Q, S, K, R, V, T), TOL);
		// 10 long at 0.6 and 5 short at 0.4
		assertEquals(4.0, d.deltaOfPortfolio(new double[] {10, -5}, new double[] {0.6, 0.4}), 1e-12);
		// Unequal array lengths must raise OptionsException.
		assertThrows(OptionsException.class, () -> d.deltaOfPortfolio(new double[] {1, 2}, new double[] {0.5}));
	}

	@Test
	public void gamma() {
		EuropeanGamma g = new EuropeanGamma();
		assertEquals(dSS(0, T), g.optionGamma(S, K, R, V, T), TOL);
		assertEquals(dSS(0, M), g.optionGamma(S, K, R, V, A, B, LON), TOL);
		assertEquals(dSS(Q, T), g.optionGammaWithYield(Q, S, K, R, V, T), TOL);
		assertEquals(dSS(Q, T), g.optionGammaOnIndex(Q, S, K, R, V, T), TOL);
		assertEquals(dSS(Q, T), g.optionGammaOnCurrency(Q, S, K, R, V, T), TOL);
		// theta + r S delta + sigma^2 S^2 gamma / 2 = r c, solved for gamma
		double c = Bs.call(S, K, R, 0, V, T);
		// The inputs combine several finite differences, so the tolerance is wider than for direct
		// gamma.
		assertEquals(dSS(0, T), g.gammaFromThetaDelta(dS(true, 0, T), dt(true, 0), S, R, V, c), 1e-4);
	}

	@Test
	public void thetaAndDayConversions() {
		EuropeanTheta th = new EuropeanTheta();
		assertEquals(dt(true, 0), th.callTheta(S, K, R, V, T), 1e-4);
		assertEquals(dt(false, 0), th.putTheta(S, K, R, V, T), 1e-4);
		assertEquals(dt(true, Q), th.callThetaWithYield(Q, S, K, R, V, T), 1e-4);
		assertEquals(dt(false, Q), th.putThetaWithYield(Q, S, K, R, V, T), 1e-4);
		assertEquals(-(price(true, S, R, 0, V, M + 1e-5) - price(true, S, R, 0, V, M - 1e-5)) / 2e-5, th.callTheta(S, K, R, V, A, B, LON), 1e-4);
		double c = Bs.call(S, K, R, 0, V, T);
		assertEquals(dt(true, 0), th.thetaFromGammaDelta(dS(true, 0, T), dSS(0, T), S, R, V, c), 1e-3);
		// The default year of 252 days: -25.2 / 252 = -0.1.
		assertEquals(-0.1, th.year2DayThetaConvert(-25.2), 1e-12);
		assertEquals(-0.1, th.year2DayThetaConvert(-36.5, 365), 1e-12);
		// A zero-day year must be rejected.
		assertThrows(IllegalArgumentException.class, () -> th.year2DayThetaConvert(-36.5, 0));
	}

	@Test
	public void vega() {
		EuropeanVega v = new EuropeanVega();
		assertEquals(dV(0), v.optionVega(S, K, R, V, T), 1e-4);
		assertEquals(dV(Q), v.optionVegaWithYield(Q, S, K, R, V, T), 1e-4);
		// the index and currency forms give vega per volatility point
		assertEquals(dV(Q) / 100, v.optionVegaOnIndex(Q, S, K, R, V, T), 1e-6);
		assertEquals(dV(Q) / 100, v.optionVegaOnCurrency(Q, S, K, R, V, T), 1e-6);
		assertEquals((Bs.call(S, K, R, 0, V + 1e-5, M) - Bs.call(S, K, R, 0, V - 1e-5, M)) / 2e-5, v.optionVega(S, K, R, V, A, B, LON), 1e-4);
	}

	@Test
	public void rho() {
		EuropeanRho rho = new EuropeanRho();
		assertEquals(dR(true), rho.callRho(S, K, R, V, T), 1e-4);
		assertEquals(dR(false), rho.putRho(S, K, R, V, T), 1e-4);
		assertEquals(dR(true), rho.callRhoOnBaseCurrency(S, K, R, V, T), 1e-4);
		assertEquals(dR(false), rho.putRhoOnBaseCurrency(S, K, R, V, T), 1e-4);
		assertEquals((Bs.call(S, K, R + 1e-6, 0, V, M) - Bs.call(S, K, R - 1e-6, 0, V, M)) / 2e-6, rho.callRho(S, K, R, V, A, B, LON), 1e-4);
	}
}
