package syvodex.lib.finance.pricing.models.price;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericPriceContext;
import syvodex.lib.finance.pricing.core.models.SemimartingaleMarkovModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Lognormal price dS = S(drift dt + sigma dW), starting at 1.0; sigma is read from the volatility
 * node (type 3) the price node depends on. The step is taken on ln S, which is exact for a
 * volatility constant over the step. Its one node is a price context (type 2) of the given name.
 */
public class LognormalPrice extends SemimartingaleMarkovModel {
	private String name;
	private double drift;
	private double initialPrice;

	public LognormalPrice(String name, double drift) {
		this(name, drift, 1.0);
	}

	private LognormalPrice(String name, double drift, double initialPrice) {
		this.name = name;
		this.drift = drift;
		this.initialPrice = initialPrice;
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
		return new LognormalPrice(name, drift, context.getVariable(0));
	}

	public Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		double price = currentContext.getVariable(0);
		double sigma = appliableValue(currentContext, 3);
		double dLogPrice = euler(drift - 0.5 * sigma * sigma, sigma, dt, randGen.nextGaussian());
		return getContext(new double[]{price * Math.expm1(dLogPrice)}, null);
	}
}
