package syvodex.lib.finance.pricing.core.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMarkovContract;

/** A contract that defines a Markov payoff, published cash flows,
 * and a method for calculating the boundaries for possible early exercise.
 */
public interface ExplicitBoundariesContract extends FixedExchangeMarkovContract {
	/** 
	 * Initializes boundaries for the choice variables.
	 * @param currentContext   the current context graph
	 * @param timeStep    time step index of the time step for which the boundaries are needed
	 * @param lowerBounds [out] array of lower boundaries to be initialized
	 * @param upperBounds [out] array of upper boundaries to be initialized
	 */
	public double getBoundaries( ContextGraph currentContext, int timeStep, boolean bPath, double[] lowerBounds, double[] upperBounds, int tolType )
			throws BondsException;
}
