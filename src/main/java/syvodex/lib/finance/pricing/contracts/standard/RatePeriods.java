/*
 * Builds the payment schedules used by the futures and swap contracts, and reads the floating rate
 * of one period from a path. schedule fixes the times, and callers pass consecutive schedule times
 * to rate as from and to.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Payment schedules and rate readings shared by the bond, cap, floor, swap and future contracts.
 */
final class RatePeriods {
  private RatePeriods() {
  }

  /**
   * The payment times start + dip, start + 2 dip, ... and end, the last period being the shorter
   * one when dip does not divide end - start: start 0, dip 0.4, end 1 give {0.4, 0.8, 1}.
   *
   * @throws InvalidParametersException unless dip &gt; 0 and end &gt; start
   */
  static double[] schedule(double start, double dip, double end) throws InvalidParametersException {
    if (!(dip > 0.0) || !(end > start)) {
      throw new InvalidParametersException("The payment interval must be positive and the last payment after the start; interval = " + dip + ", start = " + start + ", end = " + end);
    }
    // The 1e-9 keeps rounding from adding a period when dip divides the span. (1 - 0) / 0.25 may
    // come out just above 4, and without the tolerance ceil would give 5.
    int n = Math.max(1, (int) Math.ceil((end - start) / dip - 1e-9));
    double[] times = new double[n];
    for (int k = 0; k <= n - 2; k++) {
      times[k] = start + (k + 1) * dip;
    }
    // The last time is set to end exactly rather than start + n dip, so no rounding error reaches
    // the final payment.
    times[n - 1] = end;
    return times;
  }

  /**
   * The rate of the period [from, to] on the path, as a simple rate: the spot rate of the named
   * node (the first spot-rate node when rateName is null) at the reset time from, or with
   * compounded the rate compounded over the period, (exp(integral of r) - 1) / (to - from), the
   * integral taken by the trapezoid rule on the path's time step (as the money market does).
   */
  static double rate(Path path, StochasticDifferentialModel model, String rateName, double from, double to, boolean compounded) throws BondsException {
    if (!compounded) {
      return Contracts.getHistoricalUnderlyingValue(from, path, model, rateName, null, null, 4);
    }
    // The period is split into n equal steps, none longer than the path's time step. A period of
    // 0.5 on a grid of 0.2 gives n = 3 and h of about 0.1667.
    int n = Math.max(1, (int) Math.ceil((to - from) / path.getTimeInterval() - 1e-9));
    double h = (to - from) / n;
    double integral = 0.0;
    double previous = Contracts.getHistoricalUnderlyingValue(from, path, model, rateName, null, null, 4);
    for (int k = 1; k <= n; k++) {
      // The last point is read at to itself rather than at from + n h, so rounding cannot carry
      // the reading past the period.
      double r = Contracts.getHistoricalUnderlyingValue(k == n ? to : from + k * h, path, model, rateName, null, null, 4);
      integral += 0.5 * (previous + r) * h;
      previous = r;
    }
    // expm1 keeps precision for small integrals, where exp(x) - 1 would lose digits.
    return Math.expm1(integral) / (to - from);
  }
}
