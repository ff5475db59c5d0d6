/*
 * Black-Derman-Toy short rate for ShortRateModel: increment computes the change of r over a step
 * by stepping ln r and mapping back with expm1, starting from r(0) = f(0).
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.util.functions.Function;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Black-Derman-Toy model on ln r: f is the median short rate U(t) (so r(0) = f(0)) and the
 * volatility of ln r is sigma(t) = sigma·diff(t), diff a positive shape whose derivative gives the
 * mean reversion:
 * d ln r = (d ln U(t)/dt + (diff'(t)/diff(t))(ln r - ln U(t)))dt + sigma(t) dW,
 * that is ln r(t) = ln U(t) + sigma(t)·W(t). Over a step the d ln U/dt part is taken as the change
 * of ln f. With sigma = 0 the rate is f(t).
 */
public class BlackDermanToy extends ShortRateModel {
	private Function f;
	private KOrderDiff diff;
	private double sigma;

	public BlackDermanToy(String name, Function f, KOrderDiff diff, double sigma) {
		super(name, f.getValueAt(0.0));
		this.f = f;
		this.diff = diff;
		this.sigma = sigma;
	}

	/**
	 * f and the current rate must be positive, since Math.log gives -Infinity at zero and NaN
	 * below it; diff must be nonzero at t, because it divides.
	 */
	protected double increment(int i, double[] x, double t, double dt, double z) {
		double r = x[0];
		double logMedian = Math.log(f.getValueAt(t));
		double shape = diff.getValueAt(t);
		// The median's move comes from f at both ends of the step; the Euler part then adds
		// reversion toward ln f(t) at speed diff'/diff and noise sigma·diff(t)·sqrt(dt)·z.
		double dLogRate = Math.log(f.getValueAt(t + dt)) - logMedian
				+ euler(diff.getKOrderDerivative(1, t) / shape * (Math.log(r) - logMedian), sigma * shape, dt, z);
		// Returned as a change of r, not of ln r: r·(e^x - 1) takes r to r·e^x.
		return r * Math.expm1(dLogRate);
	}
}
