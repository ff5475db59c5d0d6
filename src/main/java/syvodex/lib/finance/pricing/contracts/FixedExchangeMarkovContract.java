package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * A contract with fixed exchange moments whose payoff depends only on the context graph at the moment.
 */
public interface FixedExchangeMarkovContract extends FixedExchangeMomentsContract {
    /**
     * Markov form: the payoff uses only the context graph at the moment, never the full path.
     */
    public double getPayoff(int momentIndex, ContextGraph path, StochasticDifferentialModel model) throws BondsException;
}
