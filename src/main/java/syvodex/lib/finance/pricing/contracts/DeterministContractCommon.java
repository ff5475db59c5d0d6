/*
 * Base for deterministic contracts, where subclasses supply getPayoff(int). The graph-and-model
 * form ignores both arguments and delegates to it, so a pricer calling either form gets the same
 * number for a given moment index.
 */
package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContractCommon;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

public abstract class DeterministContractCommon extends RegularPayoffContractCommon implements DeterministContract {
    public abstract  double getPayoff(int momentIndex) throws BondsException;
    public double getPayoff(int momentIndex, ContextGraph path, StochasticDifferentialModel model) throws BondsException {return getPayoff(momentIndex);}
}
