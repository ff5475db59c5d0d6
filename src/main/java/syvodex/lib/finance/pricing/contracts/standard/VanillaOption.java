/*
 * Values a European call or put at one moment, maturity, from a context graph rather than a path.
 * getPayoff reads the first price node at maturity from the given graph and the same node at time
 * 0 from the model's initial context. It scales spot by the ratio of the two and compares the
 * result with the strike.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContract;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContractCommon;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * European call or put paying at maturity on the underlying spot * S(T) / S(0), where S is the
 * first price node (type 2) of the graph and S(0) its value in the model's initial context; under
 * a constant price model the underlying is spot.
 * <p>
 * isAmerican is only reported by getEarlyExercise: the Monte Carlo pricer pays at maturity.
 */
public class VanillaOption extends RegularPayoffContractCommon implements RegularPayoffContract {
  public static final int CALL = 0;
  public static final int PUT = 1;
  /**
   * type, strike and maturity are protected, so subclasses can read them; spot and isAmerican are
   * not.
   */
  protected int type;
  protected double strike;
  private double spot;
  protected double maturity;
  private boolean isAmerican;

  /**
   * @param type takes its values from the static constants CALL or PUT
   * @throws InvalidParametersException if type is neither
   */
  public VanillaOption(int type, double strike, double spot, double maturity, boolean isAmerican) throws InvalidParametersException {
    // Any value other than the two constants is refused, because getPayoff treats every type other
    // than CALL as a put.
    if (type != CALL && type != PUT) {
      throw new InvalidParametersException("Parameter type must be either CALL (" + CALL + ") or PUT (" + PUT + "); the actual value is " + type);
    }
    this.type = type;
    this.strike = strike;
    this.spot = spot;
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
    // Read from the model's initial graph, not the one passed in, so the ratio measures growth
    // since the model's start. A price of 110 over 100 with spot 50 gives an underlying of 55.
    double initialPrice = Contracts.getUnderlyingValue(0.0, model.getInitialContext().contextGraph, model, null, null, null, 2);
    double underlying = spot * priceAtMaturity / initialPrice;
    if (type == CALL) {
      // With strike 52 and underlying 55 the call pays 3, and the put would pay 0.
      return Math.max(underlying - strike, 0.0);
    } else {
      return Math.max(strike - underlying, 0.0);
    }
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
