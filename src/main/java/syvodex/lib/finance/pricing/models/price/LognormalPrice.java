/*
 * Lognormal price model: logIncrement draws the change of ln S over a step, and dV turns it into a
 * change of S from the price in the current context. getUpdatedModel clones the model with a new
 * start price and leaves the original unchanged. Subclasses such as PoissonPrice override only
 * logIncrement and reuse dV.
 */
package syvodex.lib.finance.pricing.models.price;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.BondsRuntimeException;
import syvodex.lib.finance.pricing.core.contexts.GenericPriceContext;
import syvodex.lib.finance.pricing.core.models.SemimartingaleMarkovModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Lognormal price dS = S(drift dt + sigma dW), starting at 1.0; sigma is read from the volatility
 * node (type 3) the price node depends on. The step is taken on ln S, which is exact for a
 * volatility constant over the step. Its one node is a price context (type 2) of the given name.
 */
public class LognormalPrice extends SemimartingaleMarkovModel implements Cloneable {
	private String name;
	private double drift;
	/**
	 * Starts at 1.0; only the clones made by getUpdatedModel get another value.
	 */
	private double initialPrice = 1.0;

	public LognormalPrice(String name, double drift) {
		this.name = name;
		this.drift = drift;
	}

	public int getNVariables() {
		return 1;
	}

	public int[] getNFactors() {
		return new int[]{1};
	}

	public Context getInitialContext() {
		return newInitialContext(new GenericPriceContext(name, initialPrice));
	}

	/** The same dynamics started from the price in context. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		try {
			// Object.clone copies the fields shallowly, here a string and two doubles; since the
			// class implements Cloneable, the catch is never reached in this class.
			LognormalPrice updated = (LognormalPrice) clone();
			// Variable 0 of the context is read as the price.
			updated.initialPrice = context.getVariable(0);
			return updated;
		} catch (CloneNotSupportedException e) {
			throw new BondsRuntimeException(e);
		}
	}

	/** The change of ln S over [t, t+dt] from the state in currentContext. */
	protected double logIncrement(Context currentContext, double dt, RandomGenerator randGen) throws BondsException {
		double sigma = appliableValue(currentContext, 3);
		// The -sigma²/2 term turns the price drift into the drift of ln S: drift 0.05 with sigma
		// 0.2 gives 0.05 - 0.02 = 0.03.
		return euler(drift - 0.5 * sigma * sigma, sigma, dt, randGen.nextGaussian());
	}

	public Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		// S(e^x - 1) is the increment that takes S to S·e^x, and expm1 keeps precision for small
		// x: S = 100 and x = 0.03 give about 3.045.
		return getContext(new double[]{currentContext.getVariable(0) * Math.expm1(logIncrement(currentContext, dt, randGen))}, null);
	}
}
