/*
 * Values a lookback or ladder option from one simulated path at its single payment moment,
 * maturity. The first constructor validates the three choices and stores the monitoring window.
 * The ladder constructor delegates to it with the window ending at maturity, then sets levels, and
 * a non-null levels is what switches getPayoff to the ladder branch. getPayoff takes the sampled
 * extremum and the price at maturity from PathValues, adjusts them by branch, then applies the
 * STRIKE or RATE comparison with a floor at zero.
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
 * Lookback or ladder option paying at maturity, on the running minimum or maximum of the underlying
 * sampled along the path (as AsianOptionPathDependent samples its average).
 * <p>
 * With STRIKE, the underlying at maturity is compared with the extremum (a call on MIN pays
 * S(T) - min); with RATE, the extremum is compared with the fixed strike (a call on MAX pays
 * max - K).
 * <p>
 * The lookback reads the first price node (type 2) as it is. The ladder reads the underlying as
 * spot * S(t) / S(0), S(0) being the price at the start of the path, and rounds the extremum to
 * the highest (MAX) or lowest (MIN) rung of levels it reached, starting from initialLevel; the
 * price at maturity counts as reached, so a ladder call on MAX pays max(max(S(T), L) - K, 0) and
 * lies between the vanilla and the lookback.
 */
public class LookbackOptionPathDependent extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  /**
   * These values match PricingConstants; validation relies on the three groups being distinct.
   */
  public static final int CALL = 0;
  public static final int PUT = 1;
  public static final int STRIKE = 2;
  public static final int RATE = 3;
  public static final int MIN = 4;
  public static final int MAX = 5;
  /**
   * Each of these three holds one constant of its own group, as checked in the constructor.
   * getPayoff tests only for MAX, CALL and STRIKE and takes the other constant as the alternative.
   */
  private int callPut;
  private int strikeRate;
  private int minMax;
  private double strike;
  private double maturity;
  private boolean isAmerican;
  private double updatingInterval;
  private double startOfMonitoringPeriod;
  private double endOfMonitoringPeriod;
  /**
   * Read only when monitoring started before the path. The ladder sets it to NaN and never reads
   * it.
   */
  private double initialExtremum;
  /**
   * The ladder's rungs, null for the lookback.
   */
  private double[] levels = null;
  /**
   * Ladder only: the value the level fold in getPayoff starts from, kept as the level when the
   * extremum reaches no rung.
   */
  private double initialLevel;
  /**
   * Ladder only: rescales the path's prices by spot / S(0) so they can be compared with the rungs
   * and the strike.
   */
  private double spot;

  /**
   * The lookback.
   *
   * @param callPut                 takes its values from the static constants CALL or PUT
   * @param strikeRate              takes its values from the static constants STRIKE or RATE
   * @param minMax                  takes its values from the static constants MIN or MAX
   * @param updatingInterval        the sampling interval, never finer than the path's grid
   * @param startOfMonitoringPeriod sampling starts at the later of this and the path's start
   * @param endOfMonitoringPeriod   sampling ends at the earlier of this and maturity
   * @param initialExtremum         the extremum already reached when the monitoring period
   *                                started before the path
   * @throws InvalidParametersException if a choice is not one of its group
   */
  public LookbackOptionPathDependent(int callPut, int strikeRate, int minMax, double strike, double maturity, boolean isAmerican, double updatingInterval, double startOfMonitoringPeriod, double endOfMonitoringPeriod, double initialExtremum) throws InvalidParametersException {
    // Each group is checked on its own, and because the groups use distinct values, passing STRIKE
    // as callPut fails here.
    if (callPut != CALL && callPut != PUT) {
      throw new InvalidParametersException("Parameter callPut must be either CALL (" + CALL + ") or PUT (" + PUT + "); the actual value is " + callPut);
    }
    if (strikeRate != STRIKE && strikeRate != RATE) {
      throw new InvalidParametersException("Parameter strikeRate must be either STRIKE (" + STRIKE + ") or RATE (" + RATE + "); the actual value is " + strikeRate);
    }
    if (minMax != MIN && minMax != MAX) {
      throw new InvalidParametersException("Parameter minMax must be either MIN (" + MIN + ") or MAX (" + MAX + "); the actual value is " + minMax);
    }
    this.callPut = callPut;
    this.strikeRate = strikeRate;
    this.minMax = minMax;
    this.strike = strike;
    this.maturity = maturity;
    this.isAmerican = isAmerican;
    this.updatingInterval = updatingInterval;
    this.startOfMonitoringPeriod = startOfMonitoringPeriod;
    this.endOfMonitoringPeriod = endOfMonitoringPeriod;
    this.initialExtremum = initialExtremum;
  }

  /**
   * The ladder, monitored from startOfMonitoringPeriod to maturity; strike, levels and
   * initialLevel are in the units of spot.
   *
   * @param levels       the rungs
   * @param initialLevel the level held before any rung is reached
   * @throws InvalidParametersException if a choice is not one of its group
   */
  public LookbackOptionPathDependent(int callPut, int strikeRate, int minMax, double strike, double spot, boolean isAmerican, double[] levels, double initialLevel, double maturity, double updatingInterval, double startOfMonitoringPeriod) throws InvalidParametersException {
    // Passing maturity as the end of monitoring fixes the window to [startOfMonitoringPeriod,
    // maturity]. initialExtremum is NaN because the ladder branch never reads it.
    this(callPut, strikeRate, minMax, strike, maturity, isAmerican, updatingInterval, startOfMonitoringPeriod, maturity, Double.NaN);
    // A null array becomes an empty one, because getPayoff treats a null levels as the lookback;
    // with no rungs the level stays initialLevel. The clone keeps later changes to the caller's
    // array out.
    this.levels = (levels == null) ? new double[0] : levels.clone();
    this.initialLevel = initialLevel;
    this.spot = spot;
  }

  public double getExpiry() {
    return maturity;
  }

  public double[] getMoments() {
    // A new array on each call, holding the single payment time.
    return new double[]{maturity};
  }

  public int getNMoments() {
    return 1;
  }

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    boolean max = (minMax == MAX);
    // The end of the window is capped at maturity, since the payoff is due then.
    double extremum = PathValues.extremum(path, null, max, startOfMonitoringPeriod, Math.min(endOfMonitoringPeriod, maturity), updatingInterval);
    double priceAtMaturity = PathValues.at(path, maturity, null);
    if (levels == null) {
      // The path holds no prices before its start, so an earlier monitoring start brings in the
      // extremum already reached; otherwise initialExtremum is ignored.
      if (startOfMonitoringPeriod < path.getTime(0)) {
        extremum = extreme(max, extremum, initialExtremum);
      }
    } else {
      // S(0) is the price at the path's first time. With spot 100 and S(0) 50 the scale is 2,
      // which turns a path maximum of 60 into 120.
      double scale = spot / PathValues.at(path, path.getTime(0), null);
      extremum *= scale;
      priceAtMaturity *= scale;
      double level = initialLevel;
      // Each rung the extremum reaches can only push the level further (up for MAX, down for MIN),
      // so the order of levels does not matter. Rungs 110, 120 and 130 with a maximum of 125 and
      // initialLevel 100 give level 120.
      for (int i = 0; i <= levels.length - 1; i++) {
        if (max ? extremum >= levels[i] : extremum <= levels[i]) {
          level = extreme(max, level, levels[i]);
        }
      }
      // The price at maturity counts as reached: with level 120 and S(T) 126 the extremum becomes
      // 126.
      extremum = extreme(max, level, priceAtMaturity);
    }
    double payoff;
    // STRIKE compares the price at maturity with the extremum; RATE compares the extremum with the
    // fixed strike.
    if (strikeRate == STRIKE) {
      payoff = (callPut == CALL) ? priceAtMaturity - extremum : extremum - priceAtMaturity;
    } else {
      payoff = (callPut == CALL) ? extremum - strike : strike - extremum;
    }
    // Floored at zero: a put with STRIKE on MIN, S(T) 90 and minimum 80 pays 0 rather than -10.
    return Math.max(payoff, 0.0);
  }

  /**
   * Picks the larger value for MAX and the smaller for MIN, so the same fold serves both
   * directions.
   */
  private static double extreme(boolean max, double a, double b) {
    return max ? Math.max(a, b) : Math.min(a, b);
  }

  public int getEarlyExercise() {
    return isAmerican ? BUYER_INITIATED : NO_EARLY_EXERCISE;
  }

  /**
   * False because the payoff uses only the prices found along the path.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
