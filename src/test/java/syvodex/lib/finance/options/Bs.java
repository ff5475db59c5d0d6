/*
 * Gives reference Black-Scholes prices with a continuous yield q, built on a series form of the
 * normal distribution. The option tests compare library results against these values.
 */
package syvodex.lib.finance.options;

import java.util.Date;
import java.util.GregorianCalendar;

/** Black-Scholes closed forms and helpers for the option tests, independent of the code under test. */
public final class Bs {

	private Bs() {
	}

	/** Standard normal distribution from the erf power series (exact to about 1e-12 for |x| &lt;= 5). */
	public static double n(double x) {
		// From erf(z) = 2/√π · Σ (-1)^k z^(2k+1) / (k!(2k+1)), t holds (-1)^k z^(2k+1) / k!, and
		// N(x) = 0.5 + erf(x/√2)/2.
		double z = x / Math.sqrt(2), t = z, s = z;
		// 200 terms; for large |x| the alternating terms grow before they fall, hence the stated
		// range.
		for (int k = 1; k < 200; k++) {
			t *= -z * z / k;
			s += t / (2 * k + 1);
		}
		return 0.5 + s / Math.sqrt(Math.PI);
	}

	public static double d1(double s, double k, double r, double q, double v, double t) {
		return (Math.log(s / k) + (r - q + v * v / 2) * t) / (v * Math.sqrt(t));
	}

	/** Call on an asset with continuous yield q; q = r with s = F gives the Black futures call. */
	public static double call(double s, double k, double r, double q, double v, double t) {
		double d1 = d1(s, k, r, q, v, t);
		return s * Math.exp(-q * t) * n(d1) - k * Math.exp(-r * t) * n(d1 - v * Math.sqrt(t));
	}

	public static double put(double s, double k, double r, double q, double v, double t) {
		double d1 = d1(s, k, r, q, v, t);
		// Uses N(-d2) with d2 = d1 - v√T.
		return k * Math.exp(-r * t) * n(v * Math.sqrt(t) - d1) - s * Math.exp(-q * t) * n(-d1);
	}

	public static Date date(int year, int month, int day) {
		// Months are given from 1 here and reduced for GregorianCalendar.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}
}
