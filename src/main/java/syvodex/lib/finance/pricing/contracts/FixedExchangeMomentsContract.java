package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

public interface FixedExchangeMomentsContract extends GeneralContract {
    public double getPayoff(int momentIndex, ContextGraph initialPath, Path fullPath, StochasticDifferentialModel model) throws BondsException;

    /**
     * @param time the input instant
     * @return the index of the first exchange moment strictly AFTER the specified input time
     */
    public int getFirstMoment(double time);

    /**
     * Moments are expected in ascending order. The scans in FixedExchangeMomentsContractCommon
     * stop at the first moment past a limit and rely on that order.
     */
    public double[] getMoments();
    /**
     * Moments should be numbered from 0 up to nMoments - 1.
     * @return the number of moments on the time domain where exchanges will take place
     */
    public int getNMoments();
}
