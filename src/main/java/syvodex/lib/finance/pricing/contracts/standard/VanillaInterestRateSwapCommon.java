/*
 * Holds the two leg schedules of a payer swap and merges them into the moments the pricer visits.
 * At each moment getPayoff looks the moment up in each leg's schedule, and a leg whose schedule
 * contains it adds its period's payment. The floating rate comes from RatePeriods.rate, either
 * read at the reset or compounded, as the subclass chooses.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import java.util.Arrays;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContractCommon;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * The payer swap shared by VanillaInterestRateSwapSpot and VanillaInterestRateSwapForward: the
 * holder receives the floating leg and pays the fixed one, both on the notional level, from the
 * start (0 for the public constructors) to maturity.
 * <p>
 * The fixed leg pays level fixedRate (e - s) at the end e of each period [s, e] of length fixedDip,
 * the floating leg level R (e - s) at the end of each period of length floatingDip, R being the
 * named rate at s (spot form) or compounded over [s, e] (forward form); a last period is shorter
 * when the length does not divide the whole. Payments of both legs at one time are netted.
 */
abstract class VanillaInterestRateSwapCommon extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  /**
   * True for the forward form (rate compounded over the period), false for the spot form (rate
   * read at the reset).
   */
  private boolean compounded;
  private double level;
  private double fixedRate;
  private String rateName;
  private double start;
  private double[] fixedTimes;
  private double[] floatingTimes;
  private double[] moments;

  /**
   * @throws InvalidParametersException unless fixedDip &gt; 0, floatingDip &gt; 0 and maturity &gt;
   *                                    start
   */
  VanillaInterestRateSwapCommon(boolean compounded, double level, double fixedRate, String rateName, double fixedDip, double floatingDip, double start, double maturity) throws InvalidParametersException {
    // Both schedules are built before any field is set, so an invalid dip or maturity throws from
    // here.
    this.fixedTimes = RatePeriods.schedule(start, fixedDip, maturity);
    this.floatingTimes = RatePeriods.schedule(start, floatingDip, maturity);
    this.compounded = compounded;
    this.level = level;
    this.fixedRate = fixedRate;
    this.rateName = rateName;
    this.start = start;
    // The union of the two schedules, times closer than 1e-9 taken as one.
    double[] all = new double[fixedTimes.length + floatingTimes.length];
    System.arraycopy(fixedTimes, 0, all, 0, fixedTimes.length);
    System.arraycopy(floatingTimes, 0, all, fixedTimes.length, floatingTimes.length);
    // Sorting, then dropping times within 1e-9 of the last kept one, merges the legs. Fixed {0.5,
    // 1} and floating {0.25, 0.5, 0.75, 1} give moments {0.25, 0.5, 0.75, 1}.
    Arrays.sort(all);
    int n = 0;
    for (int i = 0; i <= all.length - 1; i++) {
      // Comparing with the last kept time collapses a run of near-equal times to its first value.
      if (n == 0 || all[i] - all[n - 1] > 1e-9) {
        all[n++] = all[i];
      }
    }
    this.moments = Arrays.copyOf(all, n);
  }

  public double getExpiry() {
    // The last merged time, which is maturity because both schedules end there.
    return moments[moments.length - 1];
  }

  public double[] getMoments() {
    return moments.clone();
  }

  public int getNMoments() {
    return moments.length;
  }

  /**
   * The floating payment less the fixed one due at the moment (either may be absent).
   */
  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    double payoff = 0.0;
    // Uses the same 1e-9 tolerance as the merge, so every moment finds its own time in at least
    // one leg.
    int i = find(fixedTimes, moments[index]);
    if (i >= 0) {
      // The first period of each leg runs from start, not from 0, which matters for the shifted
      // swaps of VanillaSwaptionSpot.
      double from = (i == 0) ? start : fixedTimes[i - 1];
      payoff -= level * fixedRate * (fixedTimes[i] - from);
    }
    i = find(floatingTimes, moments[index]);
    if (i >= 0) {
      double from = (i == 0) ? start : floatingTimes[i - 1];
      // With level 100, a rate of 0.03 and a period of 0.25, the floating leg adds 0.75.
      payoff += level * RatePeriods.rate(path, model, rateName, from, floatingTimes[i], compounded) * (floatingTimes[i] - from);
    }
    return payoff;
  }

  private static int find(double[] times, double moment) {
    for (int i = 0; i <= times.length - 1; i++) {
      // Returns the first time within 1e-9 of the moment, or -1 when this leg pays nothing then.
      if (Math.abs(times[i] - moment) <= 1e-9) {
        return i;
      }
    }
    return -1;
  }

  /**
   * False because the payoff uses only the rates found on the path.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
