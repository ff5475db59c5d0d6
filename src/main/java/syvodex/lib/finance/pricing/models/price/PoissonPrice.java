/*
 * Jump-diffusion price model: only the log step changes, while dV and cloning come from
 * LognormalPrice. Each step reads the volatility and the rate from the nodes the context depends
 * on, takes the compensated diffusion step, then draws a Poisson jump count and adds the summed
 * log sizes of the jumps. The number of draws per step varies: always one normal, plus a uniform
 * when lambda is positive, plus a second normal when at least one jump occurs.
 */
package syvodex.lib.finance.pricing.models.price;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;

/**
 * Jump-diffusion price, starting at 1.0: the lognormal diffusion dS = S(r dt + sigma dW) plus
 * jumps arriving at rate lambda, each multiplying the price by e^J with J normal of the given mean
 * and standard deviation sigma, compensated so the jumps add no drift: ln S moves by
 * (r - vol^2/2 - lambda k) dt + vol dW + the sum of the jumps, k = e^(mean + sigma^2/2) - 1.
 * <p>
 * No argument gives the drift: it is the spot rate r read from the rate node (type 4) the price
 * node depends on, the risk-neutral drift; vol is read from the volatility node (type 3). Each step
 * draws the number of jumps from the Poisson law of mean lambda dt; it is exact for a rate and a
 * volatility constant over the step. With lambda 0 no jump is drawn. Its one node is a price
 * context (type 2) of the given name.
 */
public class PoissonPrice extends LognormalPrice {
	private double mean;
	private double sigma;
	private double lambda;

	/**
	 * @param mean mean of the logarithm of a jump's factor
	 * @param sigma standard deviation of the logarithm of a jump's factor
	 * @param lambda number of jumps per unit of time, on average
	 */
	public PoissonPrice(String name, double mean, double sigma, double lambda) {
		// The drift of 0 given to LognormalPrice is never read, because this class replaces
		// logIncrement.
		super(name, 0.0);
		this.mean = mean;
		this.sigma = sigma;
		this.lambda = lambda;
	}

	/** The diffusion at the drift read from the rate node, plus the jumps of the step. */
	protected double logIncrement(Context currentContext, double dt, RandomGenerator randGen) throws BondsException {
		double vol = appliableValue(currentContext, 3);
		double rate = appliableValue(currentContext, 4);
		// lambda·k: mean -0.1, sigma 0.1 and lambda 0.5 give k = e^-0.095 - 1 ≈ -0.0906 and a
		// compensator of about -0.0453.
		double compensator = lambda * Math.expm1(mean + 0.5 * sigma * sigma);
		double dLogPrice = euler(rate - 0.5 * vol * vol - compensator, vol, dt, randGen.nextGaussian());
		if (lambda > 0.0) {
			// The number of jumps by inversion of the Poisson distribution function
			double u = randGen.nextUniform();
			// p starts at P(N = 0), and each pass multiplies it by lambda·dt/jumps to get the next
			// Poisson probability; the loop stops at the first count whose cumulative probability
			// reaches u. With lambda·dt = 0.1 and u = 0.95: 0.9048 < 0.95, so jumps becomes 1, and
			// the new cumulative 0.9953 ends the loop.
			double p = Math.exp(-lambda * dt);
			double cumulative = p;
			int jumps = 0;
			// The p > 0 test ends the loop once p underflows to 0, since later terms could add
			// nothing to cumulative.
			while (u > cumulative && p > 0.0) {
				jumps++;
				p *= lambda * dt / jumps;
				cumulative += p;
			}
			if (jumps > 0)
				dLogPrice += jumps * mean + sigma * Math.sqrt(jumps) * randGen.nextGaussian();
		}
		return dLogPrice;
	}
}
