package syvodex.lib.finance.pricing.core.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMarkovContractCommon;

/** This class is a default implementation of ExplicitBoundariesContract.
 * Since all abstract methods of base class are left unimplemented it is
 * still an abstract class, and further specialization is needed 
 * in derived classes.  */
public abstract class ExplicitBoundariesContractCommon extends FixedExchangeMarkovContractCommon
		implements ExplicitBoundariesContract {
	/**
	 * Redeclared abstract so every subclass must supply it; lowerBounds and upperBounds are filled
	 * in place by the implementation.
	 */
	public abstract double getBoundaries( ContextGraph currentContext, int timeStep, boolean bPath, double[] lowerBounds, double[] upperBounds, int tolType ) throws BondsException;

}
