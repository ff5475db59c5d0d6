package syvodex.lib.finance.pricing.models.volatility;

import syvodex.lib.finance.pricing.InvalidParametersException;

/**
 * Square-root variance dv = kappa (theta - v) dt + sigma sqrt(v) dW, starting at v(0) = theta;
 * the node, a volatility context (type 3) of the given name, holds the volatility sqrt(v). The
 * variance is stepped by Euler and floored at 0.
 */
public class HostonVolatilityModel extends StochasticVolatilityModel {
	private double kappa;
	private double theta;
	private double sigma;

	/**
	 * @throws InvalidParametersException if theta, the starting variance, is negative
	 */
	public HostonVolatilityModel(String name, double kappa, double theta, double sigma) throws InvalidParametersException {
		super(name, Math.sqrt(theta));
		if (theta < 0.0)
			throw new InvalidParametersException("The long-run variance theta must not be negative; the actual value is " + theta);
		this.kappa = kappa;
		this.theta = theta;
		this.sigma = sigma;
	}

	protected double increment(double vol, double dt, double z) {
		double v = vol * vol;
		return Math.sqrt(Math.max(v + euler(kappa * (theta - v), sigma * vol, dt, z), 0.0)) - vol;
	}
}
