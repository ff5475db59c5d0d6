package syvodex.lib.finance.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import syvodex.lib.calendar.cities.LondonBusinessCalendar;

/**
 * Compares OptionsOnFutures prices and greeks with Black's formula, which is Bs with yield equal
 * to the rate. It then checks the expiry and invalid-input cases.
 */
public class OptionsOnFuturesTest {

	/**
	 * F is a futures price, so there is no separate yield input.
	 */
	private static final double F = 102, K = 95, R = 0.05, V = 0.25, T = 0.75;
	private final OptionsOnFutures o = new OptionsOnFutures();

	/** Black's price: an option on an asset whose yield is the riskless rate. */
	private static double black(boolean call, double f, double v, double t) {
		return call ? Bs.call(f, K, R, R, v, t) : Bs.put(f, K, R, R, v, t);
	}

	@Test
	public void pricesAndGreeksAgainstBlack() {
		assertEquals(black(true, F, V, T), o.callOnFutures(F, K, R, V, T), 1e-4);
		assertEquals(black(false, F, V, T), o.putOnFutures(F, K, R, V, T), 1e-4);
		// 2 Dec 2024 to 3 Jan 2025 in London is 1/12 year
		assertEquals(black(true, F, V, 1 / 12.0), o.callOnFutures(F, K, R, V, Bs.date(2024, 12, 2), Bs.date(2025, 1, 3),
			LondonBusinessCalendar.getInstance()), 1e-4);
		// Runs each check for the call and for the put.
		for (boolean call : new boolean[] {true, false}) {
			// A step of 1e-2 in F for both delta and gamma.
			double h = 1e-2, p = black(call, F, V, T);
			double up = black(call, F + h, V, T), down = black(call, F - h, V, T);
			double delta = call ? o.callDelta(F, K, R, V, T) : o.putDelta(F, K, R, V, T);
			double gamma = call ? o.callGamma(F, K, R, V, T) : o.putGamma(F, K, R, V, T);
			double vega = call ? o.callVega(F, K, R, V, T) : o.putVega(F, K, R, V, T);
			double theta = call ? o.callTheta(F, K, R, V, T) : o.putTheta(F, K, R, V, T);
			assertEquals((up - down) / (2 * h), delta, 1e-5);
			assertEquals((up - 2 * p + down) / (h * h), gamma, 1e-5);
			assertEquals((black(call, F, V + 1e-5, T) - black(call, F, V - 1e-5, T)) / 2e-5, vega, 1e-4);
			// theta is minus the derivative in time to maturity: about -4.881 for the put
			assertEquals(-(black(call, F, V, T + 1e-5) - black(call, F, V, T - 1e-5)) / 2e-5, theta, 1e-4);
			// rho moves the rate with F held, so only the discount moves: -T times the price, about
			// -8.989 for the call and -3.932 for the put
			double rUp = call ? Bs.call(F, K, R + 1e-5, R + 1e-5, V, T) : Bs.put(F, K, R + 1e-5, R + 1e-5, V, T);
			double rDown = call ? Bs.call(F, K, R - 1e-5, R - 1e-5, V, T) : Bs.put(F, K, R - 1e-5, R - 1e-5, V, T);
			assertEquals((rUp - rDown) / 2e-5, call ? o.callRho(F, K, R, V, T) : o.putRho(F, K, R, V, T), 1e-4);
		}
	}

	@Test
	public void expiryAndGreekChecks() {
		// At T = 0 the call is its intrinsic value 102 - 95 = 7, and the put is 0.
		assertEquals(7, o.callOnFutures(F, K, R, V, 0), 0);
		assertEquals(0, o.putOnFutures(F, K, R, V, 0), 0);
		// The greeks reject zero time to maturity and zero volatility, where d1 divides by v·√T.
		assertThrows(IllegalArgumentException.class, () -> o.callDelta(F, K, R, V, 0));
		assertThrows(IllegalArgumentException.class, () -> o.putGamma(F, K, R, 0, T));
	}
}
