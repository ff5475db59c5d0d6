/*
 * Simulates a short rate whose drift is rebuilt at every step from a given forward curve, so the
 * model reproduces that curve's bond prices. The constructor reads the starting rate off the curve
 * at time 0. Each step, increment adds the curve's own change over the step to an Euler step of
 * mean reversion toward the curve plus a convexity term.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.ForwardRate;

/**
 * Hull-White model fitted to the initial forward curve f(0,t): dr = (theta(t) - kappa r)dt +
 * sigma dW, theta(t) = df(0,t)/dt + kappa f(0,t) + sigma²(1 - exp(-2 kappa t))/(2 kappa),
 * r(0) = f(0,0), so that a zero-coupon bond to T is worth exp(-integral of f over [0, T]). Over a
 * step the df(0,t)/dt part of the drift is taken as the change f(0,t+dt) - f(0,t), which also
 * follows the jumps of a piecewise constant curve. kappa = 0 gives the fitted Ho-Lee drift.
 */
public class FittedHullWhite extends ShortRateModel {
	private ForwardRate f;
	private double kappa;
	private double sigma;

	public FittedHullWhite(String name, ForwardRate f, double kappa, double sigma) {
		// The starting rate is the curve's value at 0, so a curve with a jump at 0 starts at
		// whatever getValueAt(0.0) returns.
		super(name, f.getValueAt(0.0));
		this.f = f;
		this.kappa = kappa;
		this.sigma = sigma;
	}

	protected double increment(int i, double[] x, double t, double dt, double z) {
		double r = x[0];
		// Holds sigma² times (1 - exp(-2 kappa t)) / (2 kappa), computed with expm1 so that it
		// stays accurate when kappa t is small; kappa = 0 takes the limit sigma² t. Example: kappa
		// 0.5, t 1 gives sigma² times 0.632.
		double convexity = sigma * sigma * (kappa == 0.0 ? t : -Math.expm1(-2.0 * kappa * t) / (2.0 * kappa));
		// The curve difference is added outside euler, so it enters whole and is not multiplied by
		// dt.
		return f.getValueAt(t + dt) - f.getValueAt(t) + euler(kappa * (f.getValueAt(t) - r) + convexity, sigma, dt, z);
	}
}
