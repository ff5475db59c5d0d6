/*
 * Holds the node of the forward-curve models: one array with the spot rate at index 0 and the
 * forward rates after it. Both value getters read index 0, and only types 1 and 4 depend on it.
 * Clones go through the copy constructor.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.SpotRateContext;

/**
 * Spot-rate node (type 4) of the forward-rate models: variable 0 is the spot rate, variables 1 to n
 * are the forward rates the spot rate is read from.
 */
class ForwardCurveContext extends Context implements SpotRateContext {

	ForwardCurveContext(String name, double[] rateAndForwards) {
		// The empty second array gives the node no parameters beyond its variables.
		super(name, rateAndForwards, new double[0]);
	}

	ForwardCurveContext(ForwardCurveContext source) {
		super(source);
	}

	public double getSpotRate() {
		return getVariable(0);
	}

	public double getValue() {
		return getVariable(0);
	}

	public int[] getTypes() {
		// Types 0, 1 and 4 are answered; any other type makes the dependency query throw.
		return new int[]{0, 1, 4};
	}

	/** Type 0 depends on nothing; types 1 and 4 depend on the spot rate, local variable 0. */
	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if (type == 0)
			return new int[]{};
		if (type == 1 || type == 4)
			return new int[]{0};
		throw new BondsException("This context does not support the type: " + Context.getTypeName(type));
	}

	public Object clone() {
		// The copy goes through the copy constructor, so a clone is again a ForwardCurveContext.
		return new ForwardCurveContext(this);
	}
}
