/*
 * Values a single payment at the delivery time equal to the first price node minus the strike,
 * read from the graph at that time. The contract has one moment, so the payoff ignores its index.
 * Early exercise is only reported as a flag and does not change the payment.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContract;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContractCommon;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Forward contract: pays S(T) - strike at the delivery time T, which is the argument dip (the
 * contract's one period, from 0 to delivery). S is the first price node (type 2) of the graph, read
 * as it is. The argument dt does not enter the payoff: the pricer's time step is the one given to
 * getFairValue.
 * <p>
 * isAmerican is only reported by getEarlyExercise: the Monte Carlo pricer pays at delivery.
 */
public class Forward extends RegularPayoffContractCommon implements RegularPayoffContract {
  private double strike;
  private double maturity;
  private boolean isAmerican;

  /**
   * @param strike the delivery price K
   * @param dip    the delivery time T
   * @param dt     not used by the payoff
   */
  public Forward(double strike, double dip, double dt, boolean isAmerican) {
    this.strike = strike;
    // dip is stored as the maturity, while dt is dropped and kept in no field.
    this.maturity = dip;
    this.isAmerican = isAmerican;
  }

  public double getExpiry() {
    return maturity;
  }

  public double[] getMoments() {
    return new double[]{maturity};
  }

  public int getNMoments() {
    return 1;
  }

  public double getPayoff(int index, ContextGraph graph, StochasticDifferentialModel model) throws BondsException {
    // There is no max here: below the strike the payoff is negative, as a forward's obligation is.
    return Contracts.getUnderlyingValue(maturity, graph, model, null, null, null, 2) - strike;
  }

  public int getEarlyExercise() {
    // Maps the flag to one of the two exercise codes the base contract defines.
    return isAmerican ? BUYER_INITIATED : NO_EARLY_EXERCISE;
  }

  /**
   * False because the payoff uses only the price found in the graph.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
