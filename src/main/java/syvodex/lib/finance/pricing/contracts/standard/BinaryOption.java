package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContract;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContractCommon;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Cash-or-nothing option: pays payoff at maturity if the underlying S(T) is above the strike (CALL)
 * or below it (PUT), else nothing. S is the first price node (type 2) of the graph, read as it is:
 * under LognormalPrice, which starts at 1.0, the strike is relative to the initial price.
 * <p>
 * isAmerican is only reported by getEarlyExercise: the Monte Carlo pricer pays at maturity.
 */
public class BinaryOption extends RegularPayoffContractCommon implements RegularPayoffContract {
  public static final int CALL = 0;
  public static final int PUT = 1;
  private int type;
  private double payoff;
  private double strike;
  private double maturity;
  private boolean isAmerican;

  /**
   * @param type   takes its values from the static constants CALL or PUT
   * @param payoff the amount paid if the option ends in the money
   * @throws InvalidParametersException if type is neither
   */
  public BinaryOption(int type, double payoff, double strike, double maturity, boolean isAmerican) throws InvalidParametersException {
    if (type != CALL && type != PUT) {
      throw new InvalidParametersException("Parameter type must be either CALL (" + CALL + ") or PUT (" + PUT + "); the actual value is " + type);
    }
    this.type = type;
    this.payoff = payoff;
    this.strike = strike;
    this.maturity = maturity;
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
    double priceAtMaturity = Contracts.getUnderlyingValue(maturity, graph, model, null, null, null, 2);
    boolean inTheMoney = (type == CALL) ? priceAtMaturity > strike : priceAtMaturity < strike;
    return inTheMoney ? payoff : 0.0;
  }

  public int getEarlyExercise() {
    return isAmerican ? BUYER_INITIATED : NO_EARLY_EXERCISE;
  }

  /**
   * False because the payoff uses only the price found in the graph.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
