/*
 * Builds the sensitivity graph by cloning the current context graph and setting each variable to
 * 0.0 when its node has type 9, otherwise 1.0.
 */
package syvodex.lib.finance.pricing.core.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMarkovContractCommon;

/** Class implementing all of the static methods of the RegularPayoffContract
 * interface.
 */
public abstract class RegularPayoffContractCommon extends FixedExchangeMarkovContractCommon
		implements RegularPayoffContract {

	public ContextGraph getMaxDependencyOrder( ContextGraph currentContext )
			throws BondsException {
		// The clone leaves currentContext unchanged; only the copy's variables are overwritten.
		ContextGraph result = (ContextGraph)currentContext.clone();

		for ( int t=0; t<=result.getNVariables()-1; t++ ) {
			if ( currentContext.getNode(t).hasType( 9 ) )
				result.setVariable(t,0.0);
			else
				result.setVariable(t,1.0);
		}

		return result;
	}
}
