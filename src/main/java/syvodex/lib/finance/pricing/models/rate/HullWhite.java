/*
 * Simulates a one-factor Hull-White short rate by Euler steps, with a time-dependent theta
 * supplied as a function and linear mean reversion at speed kappa.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.functions.Function;

/**
 * Hull-White model dr = (f(t) - kappa r)dt + sigma dW, r(0) = r0: f is the theta(t) of the drift
 * as a function of time, kappa the speed of mean reversion.
 */
public class HullWhite extends ShortRateModel {
	private Function f;
	private double kappa;
	private double sigma;

	public HullWhite(String name, Function f, double kappa, double sigma, double r0) {
		super(name, r0);
		this.f = f;
		this.kappa = kappa;
		this.sigma = sigma;
	}

	protected double increment(int i, double[] x, double t, double dt, double z) {
		double r = x[0];
		// theta is read at the start of the step, and reversion uses the rate before the step.
		return euler(f.getValueAt(t) - kappa * r, sigma, dt, z);
	}
}
