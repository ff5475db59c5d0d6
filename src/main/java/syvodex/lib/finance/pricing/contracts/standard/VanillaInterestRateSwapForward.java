/*
 * Fixes the compounded form of the shared payer swap, starting at 0; all validation and payments
 * live in VanillaInterestRateSwapCommon.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.InvalidParametersException;

/**
 * Payer interest rate swap from 0 to maturity whose floating leg pays the rate of the named node
 * compounded over each period: the period [s, e] of the floating leg pays level R (e - s) at e,
 * R = (exp(integral of r over [s, e]) - 1) / (e - s), and the period [s, e] of the fixed leg
 * costs level fixedRate (e - s) at e. The floating leg is then worth level (1 - P(0, maturity)).
 * <p>
 * Readings of the arguments: level is the notional; fixedDip and floatingDip the lengths of the
 * periods of the fixed and floating legs (a last period is shorter when one does not divide
 * maturity); rateName the spot-rate node read (null for the first node of type 4).
 */
public class VanillaInterestRateSwapForward extends VanillaInterestRateSwapCommon {
  /**
   * @throws InvalidParametersException unless fixedDip &gt; 0, floatingDip &gt; 0 and maturity &gt; 0
   */
  public VanillaInterestRateSwapForward(double level, double fixedRate, String rateName, double fixedDip, double floatingDip, double maturity) throws InvalidParametersException {
    // true selects the compounded rate in RatePeriods.rate, and 0.0 starts both legs at time 0, so
    // maturity must be positive or schedule throws.
    super(true, level, fixedRate, rateName, fixedDip, floatingDip, 0.0, maturity);
  }
}
