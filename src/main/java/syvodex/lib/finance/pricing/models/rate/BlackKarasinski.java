/*
 * Black-Karasinski short rate for ShortRateModel: increment takes one Euler step of ln r, with f1
 * and f2 read at the start of the step, and returns the matching change of r.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.functions.Function;

/**
 * Black-Karasinski model on ln r: d ln r = (f1(t) - f2(t) ln r)dt + sigma dW, f1 the theta(t) of
 * the drift and f2 the speed of mean reversion as functions of time; f4 is the initial short-rate
 * curve, of which only the value at 0 is read, as r(0) = f4(0).
 */
public class BlackKarasinski extends ShortRateModel {
	private Function f1;
	private Function f2;
	private double sigma;

	public BlackKarasinski(String name, Function f1, Function f2, Function f4, double sigma) {
		// f4 is not stored; only f4(0) is used, as the start rate.
		super(name, f4.getValueAt(0.0));
		this.f1 = f1;
		this.f2 = f2;
		this.sigma = sigma;
	}

	protected double increment(int i, double[] x, double t, double dt, double z) {
		double r = x[0];
		// r must stay positive for Math.log; e^x - 1 turns the log step into a change of r that
		// leaves r positive.
		return r * Math.expm1(euler(f1.getValueAt(t) - f2.getValueAt(t) * Math.log(r), sigma, dt, z));
	}
}
