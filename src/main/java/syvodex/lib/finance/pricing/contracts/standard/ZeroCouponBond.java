/*
 * A deterministic contract with one moment, maturity, at which getPayoff returns the fixed amount
 * for any index it is given.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.contracts.DeterministContractCommon;

/**
 * Pays payoff at maturity; its value is payoff discounted by the money market.
 */
public class ZeroCouponBond extends DeterministContractCommon {
  private double maturity;
  private double payoff;

  public ZeroCouponBond(double maturity, double payoff) {
    this.maturity = maturity;
    this.payoff = payoff;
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

  /**
   * The index is ignored because maturity is the only moment.
   */
  public double getPayoff(int momentIndex) {
    return payoff;
  }

  /**
   * False because the payoff is fixed.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
