/*
 * Checks the put-call parity helpers by pricing European calls and puts, with and without yield,
 * using the Bs reference. Each parity formula must recover the other leg or the rate. Parity holds
 * exactly for these closed forms, so the tolerance is 1e-9.
 */
package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syvodex.lib.calendar.cities.LondonBusinessCalendar;

public class PutCallParityTest {

	private static final double S = 100, K = 95, R = 0.05, Q = 0.03, V = 0.25, T = 0.75, TOL = 1e-9;
	private final PutCallParity pcp = new PutCallParity();

	@Test
	public void europeanParityRecoversBlackScholesPricesAndRate() {
		// Yield 0 is used here; Q enters only the WithDividends variants below.
		double c = Bs.call(S, K, R, 0, V, T), p = Bs.put(S, K, R, 0, V, T);
		assertEquals(c, pcp.callEuropean(p, S, K, R, T), TOL);
		assertEquals(p, pcp.putEuropean(c, S, K, R, T), TOL);
		assertEquals(R, pcp.interestEuropean(c, S, p, K, T), TOL);
		double cq = Bs.call(S, K, R, Q, V, T), pq = Bs.put(S, K, R, Q, V, T);
		assertEquals(cq, pcp.callEuropeanWithDividends(pq, Q, S, K, R, T), TOL);
		assertEquals(pq, pcp.putEuropeanWithDividends(cq, Q, S, K, R, T), TOL);
		// 2 Dec 2024 to 3 Jan 2025 in London is 1/12 year
		double c12 = Bs.call(S, K, R, 0, V, 1 / 12.0), p12 = Bs.put(S, K, R, 0, V, 1 / 12.0);
		// The calendar overload works out the year fraction from the two dates itself, and must
		// match prices computed at t = 1/12.
		assertEquals(c12, pcp.callEuropean(p12, S, K, R, Bs.date(2024, 12, 2), Bs.date(2025, 1, 3),
			LondonBusinessCalendar.getInstance()), TOL);
	}

	@Test
	public void binaryParity() {
		// cash-or-nothing call and put paying 1: together worth exp(-rT)
		double d2 = Bs.d1(S, K, R, 0, V, T) - V * Math.sqrt(T);
		// The two digitals sum to e^(-rT) because N(d2) + N(-d2) = 1. callBinary, putBinary and
		// interestBinary each invert that identity.
		double c = Math.exp(-R * T) * Bs.n(d2), p = Math.exp(-R * T) * Bs.n(-d2);
		assertEquals(c, pcp.callBinary(p, R, T), TOL);
		assertEquals(p, pcp.putBinary(c, R, T), TOL);
		assertEquals(R, pcp.interestBinary(p, c, T), TOL);
	}
}
