/*
 * Simulates a two-factor short rate whose noise size is itself a mean-reverting square-root
 * variance. Each factor's drift and diffusion go to the Euler stepping of the parent, which also
 * correlates the two draws by rho.
 */
package syvodex.lib.finance.pricing.models.rate;

/**
 * Fong-Vasicek model: a short rate with stochastic variance v, dr = kappa1(theta1 - r)dt +
 * sqrt(v) dW1, dv = kappa2(theta2 - v)dt + sigma sqrt(v) dW2, dW1 dW2 = rho dt, r(0) = f0,
 * v(0) = theta2; a variance the Euler step takes below 0 acts as 0. The nodes are a spot-rate
 * context (type 4) of the given name and a scalar context named name + ".Variance" holding v.
 */
public class FongVasicek extends ShortRateModel {
	private double kappa1;
	private double theta1;
	private double kappa2;
	private double theta2;
	private double sigma;

	/**
	 * @throws syvodex.lib.finance.pricing.core.BondsRuntimeException if rho lies outside [-1, 1]
	 */
	public FongVasicek(String name, double kappa1, double theta1, double kappa2, double theta2, double rho, double f0, double sigma) {
		// The variance node starts at theta2, and maxStep 0 gives one Euler step per pricer step.
		super(name, f0, name + ".Variance", theta2, rho, 0.0);
		this.kappa1 = kappa1;
		this.theta1 = theta1;
		this.kappa2 = kappa2;
		this.theta2 = theta2;
		this.sigma = sigma;
	}

	protected double drift(int i, double[] x) {
		// Factor 0 is r and factor 1 is v; neither drift is floored, so v can go below 0 here.
		return i == 0 ? kappa1 * (theta1 - x[0]) : kappa2 * (theta2 - x[1]);
	}

	protected double diffusion(int i, double[] x) {
		// Both diffusions use root of v, so a negative v gives both factors zero noise for that
		// step.
		return i == 0 ? root(x[1]) : sigma * root(x[1]);
	}
}
