/*
 * Two-variable rate model for ShortRateModel: drift and diffusion answer per variable, with index
 * 0 the short rate and index 1 the long rate, each reading the whole state x. newSecondNode gives
 * the long rate its own node type, while the correlation rho and the largest step dt go to the
 * base class.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericLongRateContext;

/**
 * Brennan-Schwartz model of a short rate r and a long rate l: dr = kappa1(theta1 - r)dt +
 * sigma1 r dW1, dl = kappa2(theta2 - l)dt + sigma2 l dW2, dW1 dW2 = rho dt, r(0) = r0,
 * l(0) = theta2. The nodes are a spot-rate context (type 4) of the given name and a long-rate
 * context named name + ".LongRate". dt is the longest Euler step the model takes: a longer pricer
 * step is split into sub-steps.
 */
public class BrennanSchwartz extends ShortRateModel {
	private double[] kappa;
	private double[] theta;
	private double[] sigma;

	/**
	 * @throws syvodex.lib.finance.pricing.core.BondsRuntimeException if rho lies outside [-1, 1]
	 */
	public BrennanSchwartz(String name, double kappa1, double kappa2, double theta1, double theta2, double rho, double sigma1, double sigma2, double dt, double r0) {
		super(name, r0, name + ".LongRate", theta2, rho, dt);
		// Index 0 holds the short-rate parameters and index 1 the long-rate ones, matching i in
		// drift and diffusion.
		this.kappa = new double[]{kappa1, kappa2};
		this.theta = new double[]{theta1, theta2};
		this.sigma = new double[]{sigma1, sigma2};
	}

	protected double drift(int i, double[] x) {
		// Pulls each rate toward its theta: kappa 0.5, theta 0.05 and x 0.07 give -0.01.
		return kappa[i] * (theta[i] - x[i]);
	}

	protected double diffusion(int i, double[] x) {
		// Proportional to the level, so a rate at 0 has no noise.
		return sigma[i] * x[i];
	}

	protected Context newSecondNode(String name, double value) {
		// Makes the second variable's node a long-rate context rather than the spot-rate type of
		// the first.
		return new GenericLongRateContext(name, value);
	}
}
