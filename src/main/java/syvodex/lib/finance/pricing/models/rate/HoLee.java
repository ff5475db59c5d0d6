/*
 * Simulates a Ho-Lee short rate: each Euler step uses the drift function at the step's start time
 * and a constant sigma, whatever the current rate.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.functions.Function;

/**
 * Ho-Lee model dr = f(t)dt + sigma dW: f is the drift as a function of time, and correction, the
 * only argument left to fix the level, is the initial rate r(0).
 */
public class HoLee extends ShortRateModel {
	private Function f;
	private double sigma;

	public HoLee(String name, Function f, double sigma, double correction) {
		super(name, correction);
		this.f = f;
		this.sigma = sigma;
	}

	protected double increment(int i, double[] x, double t, double dt, double z) {
		// The state x is not used, so every path's increment depends only on t and the draw.
		return euler(f.getValueAt(t), sigma, dt, z);
	}
}
