/*
 * Steps a square-root variance by Euler and stores its square root as the volatility in the node,
 * so each step squares the volatility, moves the variance and takes the root again.
 */
package syvodex.lib.finance.pricing.models.volatility;

/**
 * Square-root variance dv = kappa (theta - v) dt + sigma sqrt(v) dW, starting at v(0) = theta;
 * the node, a volatility context (type 3) of the given name, holds the volatility sqrt(v). The
 * variance is stepped by Euler and floored at 0.
 */
public class HostonVolatilityModel extends StochasticVolatilityModel {
	private double kappa;
	private double theta;
	private double sigma;

	public HostonVolatilityModel(String name, double kappa, double theta, double sigma) {
		// The node holds a volatility, so it starts at sqrt(theta), not theta.
		super(name, Math.sqrt(theta));
		this.kappa = kappa;
		this.theta = theta;
		this.sigma = sigma;
	}

	protected double increment(double vol, double dt, double z) {
		double v = vol * vol;
		// Example: vol 0.2 gives v 0.04; the variance step uses sigma * vol = sigma sqrt(v) as
		// diffusion, the result is floored at 0, and the change of the root is returned.
		return Math.sqrt(Math.max(v + euler(kappa * (theta - v), sigma * vol, dt, z), 0.0)) - vol;
	}
}
