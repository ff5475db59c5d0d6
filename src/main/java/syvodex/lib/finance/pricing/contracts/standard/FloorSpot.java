/*
 * A floor on the spot rate at each period start, fixing the flags to floor and spot.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.InvalidParametersException;

/**
 * Interest rate floor on the spot rate: each period [s, e] pays at e level (e - s)
 * max(fixedRate - R, 0), R being the spot rate (first node of type 4) at s. Periods as in
 * CapFloorCommon.
 * <p>
 * Readings of the arguments: level is the notional; fixedRate the floor rate; settlementDay the
 * start of the first period; paymentDay the length of each period; maturityDay the end of the
 * last one.
 */
public class FloorSpot extends CapFloorCommon {
  /**
   * @throws InvalidParametersException unless paymentDay &gt; 0 and maturityDay &gt; settlementDay
   */
  public FloorSpot(double level, double fixedRate, double paymentDay, double maturityDay, double settlementDay) throws InvalidParametersException {
    // level becomes the notional and fixedRate the floor rate; period arguments pass unchanged.
    super(false, false, level, fixedRate, paymentDay, maturityDay, settlementDay);
  }
}
