/*
 * Steps a volatility that reverts to theta and whose noise grows in proportion to its level, by
 * one Euler step per pricer step.
 */
package syvodex.lib.finance.pricing.models.volatility;

/**
 * Mean-reverting lognormal volatility d(vol) = kappa (theta - vol) dt + sigma vol dW, vol(0) = s0,
 * stepped by Euler. Its one node is a volatility context (type 3) of the given name.
 */
public class HullWhiteVolatilityModel extends StochasticVolatilityModel {
	private double kappa;
	private double theta;
	private double sigma;

	public HullWhiteVolatilityModel(String name, double kappa, double theta, double sigma, double s0) {
		super(name, s0);
		this.kappa = kappa;
		this.theta = theta;
		this.sigma = sigma;
	}

	protected double increment(double vol, double dt, double z) {
		// The Euler step is not floored, so a large negative draw can take the volatility below 0.
		return euler(kappa * (theta - vol), sigma * vol, dt, z);
	}
}
