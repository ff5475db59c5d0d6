package syvodex.lib.finance.pricing.contracts;

import java.io.Serializable;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

public interface GeneralContract extends Serializable {
    public double getExpiry();
    /**
     * Tells the pricer whether the contract needs an updated model for every path;
     * contracts whose payoff depends directly on the underlying values only may return false.
     */
    public boolean needsUpdatedModel();
    /**
     * Returns the exchanges with moments between startTime (excluded) and maturityTime (included),
     * as amount and time pairs.
     */
    public CashExchange[] getAccumulatedCashflow(double startTime, double maturityTime, ContextGraph initialPath, Path fullPath, StochasticDifferentialModel model) throws BondsException;
}
