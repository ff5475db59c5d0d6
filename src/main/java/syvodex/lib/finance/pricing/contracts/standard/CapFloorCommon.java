/*
 * Builds the period schedule once and prices each period as notional times length times the
 * positive part of the rate gap. The flag cap decides the sign of that gap, and compounded chooses
 * between the spot rate at the period start and the rate compounded over the period. Both come
 * from RatePeriods reading the path. The four public subclasses only fix the two flags and pass
 * their arguments on.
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
 * The caplets or floorlets shared by CapSpot, FloorSpot, CapForward and FloorForward, on the first
 * spot-rate node (type 4) of the path.
 * <p>
 * The periods run from settlementDay to maturityDay, each paymentDay long (the last one shorter
 * when paymentDay does not divide the whole): settlementDay 0, paymentDay 0.5, maturityDay 2 give
 * [0, 0.5], ..., [1.5, 2]. The period [s, e] pays at e notional (e - s) max(R - rate, 0) for a cap,
 * notional (e - s) max(rate - R, 0) for a floor, R being the spot rate at s (spot forms) or the
 * rate compounded over [s, e] (forward forms), as the swaps read them.
 */
abstract class CapFloorCommon extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  private boolean cap;
  private boolean compounded;
  private double notional;
  private double rate;
  private double settlementDay;
  private double[] moments;

  /**
   * @throws InvalidParametersException unless paymentDay &gt; 0 and maturityDay &gt; settlementDay
   */
  CapFloorCommon(boolean cap, boolean compounded, double notional, double rate, double paymentDay, double maturityDay, double settlementDay) throws InvalidParametersException {
    // The schedule is built first, so invalid period arguments throw before any field is set.
    this.moments = RatePeriods.schedule(settlementDay, paymentDay, maturityDay);
    this.cap = cap;
    this.compounded = compounded;
    this.notional = notional;
    this.rate = rate;
    this.settlementDay = settlementDay;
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

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    // The first period starts at settlementDay, the others at the previous moment: with
    // settlementDay 0 and step 0.5, index 2 covers [1.0, 1.5].
    double start = (index == 0) ? settlementDay : moments[index - 1];
    double difference = RatePeriods.rate(path, model, null, start, moments[index], compounded) - rate;
    // A floor negates the gap so the same max applies: for a cap with notional 100, R 0.05, rate
    // 0.04 and period 0.5, this gives 100 * 0.5 * 0.01 = 0.5.
    return notional * (moments[index] - start) * Math.max(cap ? difference : -difference, 0.0);
  }

  /**
   * False because the payoff uses only the rates found on the path.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
