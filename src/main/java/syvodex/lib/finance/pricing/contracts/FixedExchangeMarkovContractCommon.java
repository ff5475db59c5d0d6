/*
 * Adapts Markov payoffs to the fixed-exchange-moments interface. Subclasses compute the payoff
 * from the context graph and model alone, and the four-argument form drops the full path and
 * forwards. As a result, the parent's getAccumulatedCashflow reaches the subclass payoff without
 * any path history.
 */
package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

public abstract class FixedExchangeMarkovContractCommon extends FixedExchangeMomentsContractCommon implements FixedExchangeMarkovContract {
    public abstract double getPayoff(int momentIndex, ContextGraph initialPath, StochasticDifferentialModel model) throws BondsException;
    public double getPayoff(int momentIndex, ContextGraph initialPath, Path fullPath, StochasticDifferentialModel model) throws BondsException {return getPayoff(momentIndex, initialPath, model);}
}
