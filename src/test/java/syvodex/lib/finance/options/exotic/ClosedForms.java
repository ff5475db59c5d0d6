/*
 * Supplies Black-Scholes reference prices with no dividends for the exotic pricer tests: a
 * polynomial normal distribution function, d1, the European call and put, a cash-or-nothing call
 * and a geometric-average Asian call. The put comes from the call by parity, and both Asian
 * overloads share one formula over any set of fixing times.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Closed-form Black-Scholes figures (no dividends) for checking the numerical pricers.
 */
final class ClosedForms {

	private ClosedForms() {
	}

	/** Standard normal distribution function (Abramowitz-Stegun 26.2.17, error below 1e-7). */
	static double n(double x) {
		double k = 1.0 / (1.0 + 0.2316419 * Math.abs(x));
		double tail = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * k * (0.319381530 + k * (-0.356563782
				+ k * (1.781477937 + k * (-1.821255978 + k * 1.330274429))));
		// The polynomial gives the upper tail for |x|, and N(-x) = 1 - N(x) turns it into the
		// lower side.
		return x >= 0 ? 1 - tail : tail;
	}

	static double d1(double s, double k, double r, double v, double t) {
		return (Math.log(s / k) + (r + v * v / 2) * t) / (v * Math.sqrt(t));
	}

	static double call(double s, double k, double r, double v, double t) {
		double d1 = d1(s, k, r, v, t);
		return s * n(d1) - k * Math.exp(-r * t) * n(d1 - v * Math.sqrt(t));
	}

	static double put(double s, double k, double r, double v, double t) {
		// Parity gives the put as C - S + K e^(-rt).
		return call(s, k, r, v, t) - s + k * Math.exp(-r * t);
	}

	/** Cash-or-nothing call paying cash when the price ends at or above k. */
	static double binaryCall(double s, double k, double cash, double r, double v, double t) {
		// N(d1 - v sqrt t) = N(d2) is the risk-neutral chance of ending at or above k; it is
		// discounted from t.
		return cash * Math.exp(-r * t) * n(d1(s, k, r, v, t) - v * Math.sqrt(t));
	}

	/** Call on the geometric mean of m fixings at t/m, 2t/m, ..., t: ln G is normal. */
	static double geometricAsianCall(double s, double k, double r, double v, double t, int m) {
		double[] times = new double[m];
		for (int i = 0; i < m; i++)
			times[i] = t * (i + 1) / m;
		return geometricAsianCall(s, k, r, v, t, times);
	}

	// Fixings at the given times: the log of their geometric mean is normal.
	static double geometricAsianCall(double s, double k, double r, double v, double t, double[] times) {
		int m = times.length;
		double meanTime = 0, var = 0;
		for (int i = 0; i < m; i++) {
			meanTime += times[i] / m;
			for (int j = 0; j < m; j++)
				var += v * v * Math.min(times[i], times[j]) / (m * m);
		}
		// The mean of ln G uses the average fixing time, because the log drift is linear in time.
		double mu = Math.log(s) + (r - v * v / 2) * meanTime;
		double d1 = (mu - Math.log(k) + var) / Math.sqrt(var);
		// E[G] = exp(mu + var/2), and the Black formula on G is discounted from expiry t, not from
		// the fixing times.
		return Math.exp(-r * t) * (Math.exp(mu + var / 2) * n(d1) - k * n(d1 - Math.sqrt(var)));
	}
}
