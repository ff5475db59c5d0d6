/*
 * Pays a fixed coupon at every moment of a schedule starting at 0 and adds the notional at the
 * last one. Each amount is scaled by exp(-discount t) at its own moment. The payoff needs nothing
 * from a model or path, so it depends on the moment index alone.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contracts.DeterministContractCommon;

/**
 * Bond paying a fixed coupon every period and its notional at maturity.
 * <p>
 * Readings of the arguments: paymentDay is the time between coupons, the coupons falling at
 * paymentDay, 2 paymentDay, ... and at maturity (a shorter last period when paymentDay does not
 * divide maturity); paymentAmount is the amount of each coupon; discount is a continuously
 * compounded spread over the money market (a credit spread, 0 for a riskless bond), so each flow c
 * paid at time t counts as c exp(-discount t).
 */
public class CouponBond extends DeterministContractCommon {
  private double notional;
  private double discount;
  private double paymentAmount;
  private double[] moments;

  /**
   * @throws InvalidParametersException unless paymentDay &gt; 0 and maturity &gt; 0
   */
  public CouponBond(double notional, double maturity, double paymentDay, double paymentAmount, double discount) throws InvalidParametersException {
    // The schedule always starts at 0, so the first coupon falls one paymentDay after time 0.
    this.moments = RatePeriods.schedule(0.0, paymentDay, maturity);
    this.notional = notional;
    this.paymentAmount = paymentAmount;
    this.discount = discount;
  }

  public double getExpiry() {
    return moments[moments.length - 1];
  }

  public double[] getMoments() {
    return moments.clone();
  }

  public int getNMoments() {
    return moments.length;
  }

  /**
   * The coupon, plus the notional at maturity, reduced by the spread.
   */
  public double getPayoff(int momentIndex) {
    // Only the last moment adds the notional: with notional 100, coupon 5, discount 0.02 and
    // moments 1 and 2, the flows are 5 exp(-0.02) ≈ 4.90 and 105 exp(-0.04) ≈ 100.88.
    double amount = (momentIndex == moments.length - 1) ? paymentAmount + notional : paymentAmount;
    return amount * Math.exp(-discount * moments[momentIndex]);
  }

  /**
   * False because the payoff is fixed.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
