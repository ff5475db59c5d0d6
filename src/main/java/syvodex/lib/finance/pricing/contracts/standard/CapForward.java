/*
 * A cap on the compounded period rate, fixing the flags to cap and compounded.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.InvalidParametersException;

/**
 * Interest rate cap on the rate compounded over each period: the period [s, e] pays at e
 * strike (e - s) max(R - fixedRate, 0), R = (exp(integral of r over [s, e]) - 1) / (e - s),
 * r the spot rate (first node of type 4). Periods as in CapFloorCommon.
 * <p>
 * Readings of the arguments: fixedRate is the cap rate, as in CapSpot; strike, which takes
 * the place of CapSpot's level, is the notional the rate difference is paid on; settlementDay the
 * start of the first period; paymentDay the length of each period; maturityDay the end of the last
 * one.
 */
public class CapForward extends CapFloorCommon {
  /**
   * @throws InvalidParametersException unless paymentDay &gt; 0 and maturityDay &gt; settlementDay
   */
  public CapForward(double fixedRate, double strike, double paymentDay, double maturityDay, double settlementDay) throws InvalidParametersException {
    // strike is passed as the notional and fixedRate as the rate, so both forward forms read their
    // arguments in this swapped order.
    super(true, true, strike, fixedRate, paymentDay, maturityDay, settlementDay);
  }
}
