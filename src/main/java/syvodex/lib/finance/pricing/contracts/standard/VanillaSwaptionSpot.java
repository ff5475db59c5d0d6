/*
 * Values a European option on a spot payer swap by running one pricing inside another. The
 * constructor checks its arguments and builds the underlying swap with its times shifted back by
 * the option's maturity. At that single moment, getPayoff takes the path's graph at maturity and
 * updates the model to that state and time. It then asks the stored pricer for the swap's fair
 * value with step termOptDip and pays the floored difference from the strike.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.Pricer;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContractCommon;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * European option on a payer VanillaInterestRateSwapSpot. At the option's maturity T the model is
 * updated to the state of the path at T and the swap, seen from T, is valued with the given
 * pricer; the option pays there max(V - strike, 0) for a CALL, max(strike - V, 0) for a PUT.
 * <p>
 * Readings of the arguments: termOptMaturity is T; strike an amount compared with the swap's
 * value V; the swap runs from swapStartTime (not before T) to swapEndTime on the notional, pays
 * swapRate on its fixed leg and the spot rate of the node rateName on its floating leg, both legs
 * every scheduleDt; termOptDip is the time step of the swap's valuation at T. isAmerican is only
 * reported by getEarlyExercise: the option is exercised at T.
 */
public class VanillaSwaptionSpot extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  public static final int CALL = 0;
  public static final int PUT = 1;
  private int callPut;
  private double strike;
  private boolean isAmerican;
  /**
   * Kept for the nested valuation in getPayoff. It is set only in the constructor, which refuses
   * null, so the payoff never meets a null pricer.
   */
  private Pricer pricer;
  /**
   * Used only as the time step of the nested pricer and unrelated to the outer pricer's step.
   */
  private double termOptDip;
  private double termOptMaturity;
  /** The swap in times counted from termOptMaturity, as the pricer values it at T. */
  private VanillaInterestRateSwapSpot swap;

  /**
   * @param callPut takes its values from the static constants CALL or PUT
   * @throws InvalidParametersException if callPut is neither, the pricer is null, swapStartTime is
   *                                    before termOptMaturity, scheduleDt is not positive or
   *                                    swapEndTime not after swapStartTime
   */
  public VanillaSwaptionSpot(int callPut, double strike, double scheduleDt, double swapRate, boolean isAmerican, Pricer pricer, double termOptDip, double termOptMaturity, String rateName, double swapStartTime, double swapEndTime, double notional) throws InvalidParametersException {
    if (callPut != CALL && callPut != PUT) {
      throw new InvalidParametersException("Parameter callPut must be either CALL (" + CALL + ") or PUT (" + PUT + "); the actual value is " + callPut);
    }
    if (pricer == null) {
      throw new InvalidParametersException("Parameter pricer cannot be null");
    }
    // The swap is valued as seen from the option's maturity, so it cannot start earlier. An equal
    // start gives a swap starting at 0 in shifted time.
    if (swapStartTime < termOptMaturity) {
      throw new InvalidParametersException("The swap cannot start (" + swapStartTime + ") before the option's maturity (" + termOptMaturity + ")");
    }
    // Both legs use scheduleDt, and times are shifted by termOptMaturity: an option at 1 on a swap
    // from 2 to 5 builds a swap from 1 to 4. This call throws when scheduleDt is not positive or
    // the swap does not end after it starts.
    this.swap = new VanillaInterestRateSwapSpot(notional, swapRate, rateName, scheduleDt, scheduleDt, swapStartTime - termOptMaturity, swapEndTime - termOptMaturity);
    this.callPut = callPut;
    this.strike = strike;
    this.isAmerican = isAmerican;
    this.pricer = pricer;
    this.termOptDip = termOptDip;
    this.termOptMaturity = termOptMaturity;
  }

  public double getExpiry() {
    return termOptMaturity;
  }

  public double[] getMoments() {
    return new double[]{termOptMaturity};
  }

  public int getNMoments() {
    return 1;
  }

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    // Not Contracts.getHistoricalUnderlyingValue: it would price the swap with the path's time step, not termOptDip.
    ContextGraph atMaturity = path.getContextGraphAt(termOptMaturity);
    // Node 0 of the graph at maturity is the state the model restarts from, and termOptMaturity
    // gives the model its new time.
    StochasticDifferentialModel updatedModel = model.getUpdatedModel(atMaturity.getNode(0), termOptMaturity);
    double value = pricer.getFairValue(swap, updatedModel, termOptDip).getPrice();
    // With strike 2 and V = 5 a CALL pays 3 and a PUT 0; with V = -1 a PUT pays 3.
    return Math.max(callPut == CALL ? value - strike : strike - value, 0.0);
  }

  public int getEarlyExercise() {
    return isAmerican ? BUYER_INITIATED : NO_EARLY_EXERCISE;
  }

  /**
   * False because the payoff updates the model itself, from the state on the path at maturity.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
