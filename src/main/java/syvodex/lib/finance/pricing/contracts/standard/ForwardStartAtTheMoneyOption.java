/*
 * Values a call or put whose strike is fixed at the money at a later start time. It reads the
 * first price node along the path at the path's first time, at the start time and at maturity. All
 * three readings are scaled by spot over the first one, so the option is priced in units of the
 * given spot whatever level the node starts from. The single payment at maturity is the positive
 * part of the difference between the scaled final value and the scaled start value. The type is
 * validated, and the strike argument is taken as a time, not a price.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContractCommon;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Forward-start option: a European call or put paying at maturity whose strike is set at the money
 * at a later start time. The argument strike gives that start time t0; the strike is then the
 * underlying's value at t0. The underlying is spot * S(t) / S(0), where S is the first price node
 * (type 2) read along the path and S(0) its value at the start of the path, so a call pays
 * max(spot * (S(T) - S(t0)) / S(0), 0).
 * <p>
 * isAmerican is only reported by getEarlyExercise: the Monte Carlo pricer pays at maturity.
 */
public class ForwardStartAtTheMoneyOption extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  public static final int CALL = 0;
  public static final int PUT = 1;
  private int type;
  private double startTime;
  private double spot;
  private double maturity;
  private boolean isAmerican;

  /**
   * @param type   takes its values from the static constants CALL or PUT
   * @param strike the start time t0, at which the strike is fixed at the money
   * @param spot   the underlying's value at the start of the path
   * @throws InvalidParametersException if type is neither CALL nor PUT
   */
  public ForwardStartAtTheMoneyOption(int type, double strike, double spot, double maturity, boolean isAmerican) throws InvalidParametersException {
    if (type != CALL && type != PUT) {
      throw new InvalidParametersException("Parameter type must be either CALL (" + CALL + ") or PUT (" + PUT + "); the actual value is " + type);
    }
    this.type = type;
    // The argument named strike is stored as a time, the moment the strike is set.
    this.startTime = strike;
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

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    // The scale turns node values into the underlying's units: with spot 100 and a node value of 1
    // at the path's first time, every reading is multiplied by 100.
    double scale = spot / PathValues.at(path, path.getTime(0), null);
    // The at-the-money strike is the scaled value at the start time: a node value of 1.1 gives
    // 110.
    double atTheMoney = scale * PathValues.at(path, startTime, null);
    double underlying = scale * PathValues.at(path, maturity, null);
    // Continuing the example, a final node value of 1.2 gives 120, so a call pays 120 - 110 = 10
    // and a put pays 0.
    return Math.max(type == CALL ? underlying - atTheMoney : atTheMoney - underlying, 0.0);
  }

  public int getEarlyExercise() {
    return isAmerican ? BUYER_INITIATED : NO_EARLY_EXERCISE;
  }

  /**
   * False because the payoff uses only the prices found along the path.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
