/*
 * Fixes the spot-rate form of the shared payer swap. Its public constructor starts the swap at 0,
 * and a package constructor takes any start.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.InvalidParametersException;

/**
 * Payer interest rate swap from 0 to maturity whose floating leg pays the spot rate of the named
 * node read at each reset: the period [s, e] of the floating leg pays level r(s) (e - s) at e,
 * and the period [s, e] of the fixed leg costs level fixedRate (e - s) at e.
 * <p>
 * Readings of the arguments: level is the notional; fixedDip and floatingDip the lengths of the
 * periods of the fixed and floating legs (a last period is shorter when one does not divide
 * maturity); rateName the spot-rate node read (null for the first node of type 4).
 */
public class VanillaInterestRateSwapSpot extends VanillaInterestRateSwapCommon {
  /**
   * @throws InvalidParametersException unless fixedDip &gt; 0, floatingDip &gt; 0 and maturity &gt; 0
   */
  public VanillaInterestRateSwapSpot(double level, double fixedRate, String rateName, double fixedDip, double floatingDip, double maturity) throws InvalidParametersException {
    // Delegates with start 0, so both constructors reach the same checks in schedule.
    this(level, fixedRate, rateName, fixedDip, floatingDip, 0.0, maturity);
  }

  /**
   * The same swap starting at start rather than 0, for VanillaSwaptionSpot.
   */
  VanillaInterestRateSwapSpot(double level, double fixedRate, String rateName, double fixedDip, double floatingDip, double start, double maturity) throws InvalidParametersException {
    // false selects the rate read at each reset. VanillaSwaptionSpot passes times already counted
    // from the option's maturity.
    super(false, level, fixedRate, rateName, fixedDip, floatingDip, start, maturity);
  }
}
