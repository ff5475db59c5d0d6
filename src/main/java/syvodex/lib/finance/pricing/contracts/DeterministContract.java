/*
 * Regular-payoff contract whose payoff depends only on the moment index, with no context graph and
 * no model.
 */
package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContract;

public interface DeterministContract extends RegularPayoffContract {
    public double getPayoff(int momentIndex) throws BondsException;
}
