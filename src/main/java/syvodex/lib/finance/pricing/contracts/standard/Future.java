/*
 * Prices a futures position as a series of settlement cash flows. The constructor builds the
 * settlement times from 0 in steps of dip up to maturity through RatePeriods.schedule, and
 * getPayoff is called once for each index of that schedule. Each call reads the first price node
 * on the path through PathValues.at at the current and the previous settlement time. It carries
 * both prices to maturity at the interest rate and returns their difference.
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
 * Futures contract bought at strike and marked to market every dip up to maturity (the last
 * settlement at maturity itself). The futures price at time t is F(t) = S(t) * exp(interest *
 * (maturity - t)), S being the first price node (type 2) read along the path; each settlement pays
 * the change of F since the previous one, the first F(t1) - strike, so the payments add up to
 * S(maturity) - strike. The argument dt does not enter the payments: the pricer's time step is the
 * one given to getFairValue.
 * <p>
 * isAmerican is only reported by getEarlyExercise.
 */
public class Future extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  private double maturity;
  private double strike;
  private double interest;
  private double[] moments;
  private boolean isAmerican;

  /**
   * @param interest the carry rate from the price to the futures price
   * @param dip      the time between two settlements
   * @param dt       not used by the payments
   * @throws InvalidParametersException unless dip and maturity are positive
   */
  public Future(double maturity, double strike, double interest, double dip, double dt, boolean isAmerican) throws InvalidParametersException {
    this.maturity = maturity;
    this.strike = strike;
    this.interest = interest;
    this.isAmerican = isAmerican;
    // Throws before any payment exists when dip or maturity is not positive. For dip 0.4 and
    // maturity 1 the settlements fall at 0.4, 0.8 and 1, so getNMoments returns 3.
    moments = RatePeriods.schedule(0.0, dip, maturity);
  }

  public double getExpiry() {
    return maturity;
  }

  public double[] getMoments() {
    // Returns a copy, so callers cannot shift the settlement times that getPayoff indexes.
    return moments.clone();
  }

  public int getNMoments() {
    return moments.length;
  }

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    // At index 0 the strike takes the place of the previous futures price, so the first payment is
    // F(t1) - strike.
    double previous = (index == 0) ? strike : futuresPrice(path, moments[index - 1]);
    return futuresPrice(path, moments[index]) - previous;
  }

  private double futuresPrice(Path path, double t) throws BondsException {
    // At t = maturity the exponent is zero, so the last futures price equals the path price. With
    // interest 0.05, maturity 1 and t = 0.4 the factor is exp(0.03).
    return PathValues.at(path, t, null) * Math.exp(interest * (maturity - t));
  }

  public int getEarlyExercise() {
    return isAmerican ? BUYER_INITIATED : NO_EARLY_EXERCISE;
  }

  /**
   * False because the payments use only the prices found along the path.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
