/*
 * Simulates a two-factor square-root model whose spot-rate node holds the sum of the factors.
 * toFactors and toNodeValues convert between the node values (r, x2) and the factors (x1, x2) on
 * either side of the parent's Euler stepping. The parent splits long pricer steps into sub-steps
 * of at most dt.
 */
package syvodex.lib.finance.pricing.models.rate;

/**
 * Longstaff-Schwartz model: two square-root factors dx_i = kappa_i(theta_i - x_i)dt +
 * sigma_i sqrt(x_i) dW_i, dW1 dW2 = rho dt, x_i(0) = theta_i, and the short rate r = x1 + x2; a
 * factor the Euler step takes below 0 diffuses as 0. The nodes are a spot-rate context (type 4)
 * of the given name holding r and a scalar context named name + ".Factor2" holding x2. dt is the
 * longest Euler step the model takes: a longer pricer step is split into sub-steps.
 */
public class LongstaffSchwartz extends ShortRateModel {
	private double[] kappa;
	private double[] theta;
	private double[] sigma;

	/**
	 * @throws syvodex.lib.finance.pricing.core.BondsRuntimeException if rho lies outside [-1, 1]
	 */
	public LongstaffSchwartz(String name, double kappa1, double kappa2, double theta1, double theta2, double rho, double sigma1, double sigma2, double dt) {
		// r starts at theta1 + theta2, the second node starts at theta2, and dt is passed on as
		// the largest sub-step.
		super(name, theta1 + theta2, name + ".Factor2", theta2, rho, dt);
		this.kappa = new double[]{kappa1, kappa2};
		this.theta = new double[]{theta1, theta2};
		this.sigma = new double[]{sigma1, sigma2};
	}

	protected double drift(int i, double[] x) {
		// i 0 is x1 and i 1 is x2; the drift itself is not floored.
		return kappa[i] * (theta[i] - x[i]);
	}

	protected double diffusion(int i, double[] x) {
		return sigma[i] * root(x[i]);
	}

	/** x1 = r - x2. */
	protected double[] toFactors(double[] nodeValues) {
		// Example: r 0.05, x2 0.02 gives x1 0.03.
		return new double[]{nodeValues[0] - nodeValues[1], nodeValues[1]};
	}

	/** r = x1 + x2. */
	protected double[] toNodeValues(double[] factors) {
		// The second node holds x2 as it is; only the first node turns back into the sum.
		return new double[]{factors[0] + factors[1], factors[1]};
	}
}
