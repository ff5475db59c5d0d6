package syvodex.lib.finance.pricing.core.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMarkovContract;

/** If the underlying stochastic model is deterministic, one has to examine the
 * dependency structure of the contract and model in order to know which
 * parameters should be updated in the contract in order to reset it properly
 * when we take a derivative dC(t,x0)/dx0, for initial context x0. On the other
 * hand it is important to know the regularity of the payoff function for
 * numerical differentiation. As we can see, these two pieces of information may be
 * assembled in a single graph; its nodes are either contractual parameters or
 * single-period classic context variables, and an arrow means that the target
 * node is recalculated if the source node is changed. At each node we place an
 * object of any type implementing interface Context, pointing to the grade of
 * regularity with respect to the parameter in the node. Such a graph
 * must be provided by every <I>RegularPayoffContract</I>.
 */
public interface RegularPayoffContract extends FixedExchangeMarkovContract {
	/**
	 * Returns connection structure for sensitivity calculation. It has to be a clone of currentContext.
	 * @return All nodes are either dependent contractual parameters or classic context variables.
	 * Classic variables are initialized with zero (implies no differentiation), or 1 (implies dC/dx,
	 * where x is this variable). Dependent contractual parameters are initialized with
	 * the corresponding Context graph whose all node variables are ONEs and the name is the same as the parameter name.
	 */
	public ContextGraph getMaxDependencyOrder( ContextGraph currentContext )
		throws BondsException;
}
