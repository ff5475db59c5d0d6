/*
 * Simulates a Vasicek short rate, with mean reversion to theta at speed kappa and constant noise,
 * by the parent's Euler steps.
 */
package syvodex.lib.finance.pricing.models.rate;

/**
 * Vasicek short rate dr = kappa(theta - r)dt + sigma dW, r(0) = r0. Its one node is a spot-rate
 * context (type 4) of the given name.
 */
public class Vasicek extends ShortRateModel {
	private double kappa;
	private double theta;
	private double sigma;

	public Vasicek(String name, double kappa, double theta, double sigma, double r0) {
		super(name, r0);
		this.kappa = kappa;
		this.theta = theta;
		this.sigma = sigma;
	}

	protected double drift(int i, double[] x) {
		// With one factor, i is always 0, so only x[0] is read.
		return kappa * (theta - x[0]);
	}

	protected double diffusion(int i, double[] x) {
		// Constant noise, so the rate can go below zero.
		return sigma;
	}
}
