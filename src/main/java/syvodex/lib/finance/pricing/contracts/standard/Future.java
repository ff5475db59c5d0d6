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
   * @throws InvalidParametersException if dip is not positive
   */
  public Future(double maturity, double strike, double interest, double dip, double dt, boolean isAmerican) throws InvalidParametersException {
    if (!(dip > 0.0)) {
      throw new InvalidParametersException("Parameter dip must be positive; the actual value is " + dip);
    }
    this.maturity = maturity;
    this.strike = strike;
    this.interest = interest;
    this.isAmerican = isAmerican;
    // Settlements closer to maturity than a billionth of dip merge with the one at maturity.
    int n = Math.max(1, (int) Math.ceil(maturity / dip - 1e-9));
    moments = new double[n];
    for (int i = 0; i <= n - 1; i++) {
      moments[i] = (i == n - 1) ? maturity : (i + 1) * dip;
    }
  }

  public double getExpiry() {
    return maturity;
  }

  public double[] getMoments() {
    return moments.clone();
  }

  public int getNMoments() {
    return moments.length;
  }

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    double previous = (index == 0) ? strike : futuresPrice(path, moments[index - 1]);
    return futuresPrice(path, moments[index]) - previous;
  }

  private double futuresPrice(Path path, double t) throws BondsException {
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
