/*
 * Cox-Ingersoll-Ross short rate for ShortRateModel: drift and diffusion give the Euler
 * coefficients of its single variable, with the noise scale taken through root.
 */
package syvodex.lib.finance.pricing.models.rate;

/**
 * Cox-Ingersoll-Ross short rate dr = kappa(theta - r)dt + lambda sqrt(r) dW, started at
 * r(0) = mu; a rate the Euler step takes below 0 diffuses as 0. Its one node is a spot-rate
 * context (type 4) of the given name.
 */
public class CoxIngersollRoss extends ShortRateModel {
	private double kappa;
	private double theta;
	private double lambda;

	public CoxIngersollRoss(String name, double kappa, double theta, double lambda, double mu) {
		super(name, mu);
		this.kappa = kappa;
		this.theta = theta;
		this.lambda = lambda;
	}

	protected double drift(int i, double[] x) {
		// Reverts toward theta: kappa 0.5, theta 0.04 and r 0.06 give -0.01; i is ignored, as
		// there is one variable.
		return kappa * (theta - x[0]);
	}

	protected double diffusion(int i, double[] x) {
		return lambda * root(x[0]);
	}
}
