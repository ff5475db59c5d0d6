package syvodex.lib.finance.pricing.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

public abstract class GeneralContractCommon implements GeneralContract {
    public abstract double getExpiry();

    /**
     * What is the early-execise rule of the contract?
     * <OL>
     * <LI> <code>NO_EARLY_EXERCISE</code> if the agent can pick this contract only at expiry (European option);
     * <LI> <code>SELLER_INITIATED</code> if ONLY THE SELLER has a "moment" when the contract can be redeemed;
     * <LI> <code>BUYER_INITIATED</code> if ONLY THE BUYER has a "moment" when the contract can be redeemed.
     * </OL>
     *
     * @return NO_EARLY_EXERCISE (0) or SELLER_INITIATED (-1) or BUYER_INITIATED (1)
     */
    public int getEarlyExercise() {return NO_EARLY_EXERCISE;}

    /**
     * By default an updated model is requested for every path; contracts that read only underlying
     * values override this to return false.
     */
    public boolean needsUpdatedModel() {return true;}

    public abstract CashExchange[] getAccumulatedCashflow(double start, double time, ContextGraph startNodeContextGraph, Path availablePath, StochasticDifferentialModel mdl) throws BondsException;

    /**
     * getEarlyExercise returns one of these three.
     */
    protected static final int SELLER_INITIATED = -1;
    public static final int NO_EARLY_EXERCISE = 0;
    protected static final int BUYER_INITIATED = 1;
}
