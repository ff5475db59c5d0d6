/*
 * Ho-Lee short rate for ShortRateModel: increment returns the change of r as the curve's change
 * over the step plus one Euler step.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.ForwardRate;

/**
 * Ho-Lee model fitted to the initial forward curve f(0,t):
 * dr = (df(0,t)/dt + sigma²t)dt + sigma dW, r(0) = f(0,0), so that a zero-coupon bond to T is worth
 * exp(-integral of f over [0, T]). Over a step the curve's part of the drift is taken as the change
 * f(0,t+dt) - f(0,t), which also follows the jumps of a piecewise constant curve, and sigma²t at the
 * middle of the step.
 */
public class FittedHoLee extends ShortRateModel {
	private ForwardRate f;
	private double sigma;

	public FittedHoLee(String name, ForwardRate f, double sigma) {
		super(name, f.getValueAt(0.0));
		this.f = f;
		this.sigma = sigma;
	}

	protected double increment(int i, double[] x, double t, double dt, double z) {
		// sigma²(t + dt/2)·dt equals the integral of sigma²s over [t, t+dt], so that part is
		// exact: sigma 0.01, t 1 and dt 0.5 give 6.25e-5. No term uses the rate, so x is not read.
		return f.getValueAt(t + dt) - f.getValueAt(t) + euler(sigma * sigma * (t + 0.5 * dt), sigma, dt, z);
	}
}
