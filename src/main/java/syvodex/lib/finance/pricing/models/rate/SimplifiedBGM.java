/*
 * Simulates one-factor lognormal forward rates over fixed accrual periods under the rolling spot
 * measure. step draws one normal and moves each unfixed rate by a log-Euler step. Each rate's
 * drift builds cumulatively from the rates before it. spotRate then picks the rate of the period
 * in force.
 */
package syvodex.lib.finance.pricing.models.rate;

import java.util.Arrays;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;

/**
 * One-factor lognormal forward-rate (market) model: nComponent forward rates L_i, simply
 * compounded over the periods [ta[i], tb[i]] (in increasing order), all starting at R0, with the
 * drift of the rolling spot measure:
 * dL_i = L_i sigma_i (sum over k of d_k sigma_k L_k / (1 + d_k L_k)) dt + L_i sigma_i dW,
 * sigma_i = fwVolatility[i], d_k = tb[k] - ta[k], the sum over the rates k up to i not yet fixed.
 * L_i moves until t reaches ta[i] and keeps that value afterwards; each step is taken on ln L_i.
 * <p>
 * The spot rate is the forward rate of the current period, the first one with t before its end
 * (the last one once every period has ended). The money market compounds it continuously, by
 * exp(d L) over a period rather than 1 + d L, so bond prices differ from the discount factors
 * of the forward rates by terms of second order in d L. The node (type 4) holds
 * the spot rate, then L_0 to L_{nComponent-1}.
 */
public class SimplifiedBGM extends ForwardCurveModel {
	private double[] ta;
	private double[] tb;
	private double[] fwVolatility;

	public SimplifiedBGM(String name, double[] ta, double[] tb, double[] fwVolatility, int nComponent, double R0) {
		// One factor means every forward and the spot rate share one Brownian motion.
		super(name, 1, flatState(R0, nComponent));
		// Only the first nComponent entries are kept; the arrays are assumed to be in period
		// order.
		this.ta = Arrays.copyOf(ta, nComponent);
		this.tb = Arrays.copyOf(tb, nComponent);
		this.fwVolatility = Arrays.copyOf(fwVolatility, nComponent);
	}

	private SimplifiedBGM(SimplifiedBGM source, double[] state) {
		super(source, state);
		ta = source.ta;
		tb = source.tb;
		fwVolatility = source.fwVolatility;
	}

	ForwardCurveModel withState(double[] state) {
		return new SimplifiedBGM(this, state);
	}

	public Context getInitialContext() {
		return newInitialContext(rateNode());
	}

	double[] step(double[] forwards, double t, double dt, RandomGenerator randGen) {
		// One draw drives every forward rate, which makes them perfectly correlated.
		double z = randGen.nextGaussian();
		double[] next = forwards.clone();
		// Built up in period order, so rate i's drift counts the unfixed rates k up to and
		// including i.
		double sum = 0.0;
		for (int i = 0; i <= next.length - 1; i++) {
			// h is cut at the fixing ta[i]; a rate already fixed skips the step and adds nothing
			// to sum.
			double h = Math.min(dt, ta[i] - t);
			if (h <= 0.0)
				continue;
			double sigma = fwVolatility[i];
			double d = tb[i] - ta[i];
			// Uses the rates at the start of the step for every term, not the ones just updated.
			sum += d * sigma * forwards[i] / (1.0 + d * forwards[i]);
			// The step is on ln L, hence the -sigma²/2 Itô term, and the exponential keeps a
			// positive rate positive.
			next[i] = forwards[i] * Math.exp(euler(sigma * sum - 0.5 * sigma * sigma, sigma, h, z));
		}
		return next;
	}

	double spotRate(double[] forwards, double t) {
		int i = 0;
		// Example: tb = {0.5, 1.0}, t 0.7 gives i 1; t 1.2 also gives 1, since the loop stops at
		// the last index.
		while (i < forwards.length - 1 && tb[i] <= t)
			i++;
		return forwards[i];
	}
}
