/*
 * Drives the EquityDerivatives facade end to end: each test installs rate, volatility and price
 * models and a contract, sometimes wraps it in a barrier, runs the simulation and compares the
 * price with a value derived here. Random results must fall within three standard errors plus a
 * stated bias, while set-ups with a constant price and deterministic rates must match to 1e-9. The
 * facade keeps its contract and models between runs, so later setters replace earlier ones, and
 * several checks expect repeated runs to draw the same paths. Windowed runs, barrier wrapping and
 * refusal of incomplete set-ups are tested on their own.
 */
package syvodex.lib.finance.options.pricing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static syvodex.lib.finance.options.pricing.PricingConstants.*;

import java.util.Arrays;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import syvodex.lib.finance.pricing.InvalidParametersException;

/**
 * Every job of the facade run through EquityDerivatives itself, against closed forms, parities or
 * limits computed here. LognormalPrice and PoissonPrice start at 1.0, so contracts reading the
 * price as it is have strikes relative to 1.
 */
public class EquityDerivativesTest {
  private static final double R = 0.05, SIGMA = 0.2;

  /** Constant rate and volatility; the price model is left to the caller. */
  private static EquityDerivatives market(double rate, double vol) {
    EquityDerivatives ed = new EquityDerivatives();
    ed.setConstantRateModel(rate);
    ed.setConstantVolatilityModel(vol);
    return ed;
  }

  /** The Black-Scholes set-up: rate R, volatility SIGMA, lognormal price with drift R. */
  private static EquityDerivatives blackScholes() {
    EquityDerivatives ed = market(R, SIGMA);
    ed.setLognormalPriceModel(R);
    return ed;
  }

  /**
   * The middle argument is the number of result blocks getIntermediateResults reports; one block
   * keeps only the final figures.
   */
  private static double run(EquityDerivatives ed, int npath, double dt) {
    ed.runSimulation(npath, 1, dt);
    return ed.getPrice();
  }

  /**
   * The bias widens the band where the simulated and closed-form values differ by a known
   * discretisation or convexity amount.
   */
  private static void assertNear(double expected, EquityDerivatives ed, double bias) {
    assertEquals(expected, ed.getPrice(), 3.0 * ed.getStddev() + bias);
  }

  /** Standard normal distribution function (erf by Abramowitz-Stegun 7.1.26, error 1.5e-7). */
  private static double cdf(double x) {
    // N(x) = (1 + erf(x / √2)) / 2, with erf evaluated at |x| and its sign restored; at x = 0
    // signum gives exactly 0.5.
    double z = Math.abs(x) / Math.sqrt(2.0), t = 1.0 / (1.0 + 0.3275911 * z);
    double erf = 1.0 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-z * z);
    return 0.5 * (1.0 + Math.signum(x) * erf);
  }

  /** Undiscounted Black call on a lognormal variable of mean f and log-variance v, strike k. */
  private static double black(double f, double k, double v) {
    // v must be positive: at v = 0 the division gives infinity or NaN, which is why the volatility
    // test floors its gathered variances at 1e-12.
    double d1 = (Math.log(f / k) + 0.5 * v) / Math.sqrt(v);
    return f * cdf(d1) - k * cdf(d1 - Math.sqrt(v));
  }

  /** Black-Scholes call on a price 1 over the time t. */
  private static double call(double k, double t, double vol) {
    // A price starting at 1 has forward e^{Rt}; at k = 1, t = 1 and vol 0.2 this gives about
    // 0.1045, so a spot of 100 prices near 10.45.
    return Math.exp(-R * t) * black(Math.exp(R * t), k, vol * vol * t);
  }

  @Test
  public void vanillaCallMatchesBlackScholesInsideItsConfidenceInterval() {
    EquityDerivatives ed = blackScholes();
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    // 4000 paths reported in 10 blocks of 400.
    ed.runSimulation(4000, 10, 1.0);
    double bs = 100.0 * call(1.0, 1.0, SIGMA);
    assertTrue(ed.getMinPrice(0.997) < bs && bs < ed.getMaxPrice(0.997));
    // The 95% bounds are the price ∓ 1.959964 standard errors, so their width is fixed by
    // getStddev alone.
    assertEquals(2.0 * 1.959964 * ed.getStddev(), ed.getMaxPrice(0.95) - ed.getMinPrice(0.95), 1e-6 * ed.getStddev());
    // Payoff standard deviation about 14.7 over 4000 paths
    assertEquals(14.7 / Math.sqrt(4000.0), ed.getStddev(), 0.02);
    // Each row is {paths so far, price, standard error}; the last repeats the final figures
    // exactly.
    double[][] rows = ed.getIntermediateResults();
    assertEquals(10, rows.length);
    assertArrayEquals(new double[]{4000.0, ed.getPrice(), ed.getStddev()}, rows[9], 0.0);
    // The first row holds the figures of the first 400 paths, which a run of 400 draws again
    ed.runSimulation(400, 1, 1.0);
    // The test expects each run to draw the same paths from its start, so a fresh 400-path run
    // matches the first block of the 4000; the exact comparisons further down rely on the same.
    assertArrayEquals(new double[]{400.0, ed.getPrice(), ed.getStddev()}, rows[0], 1e-12);
  }

  @Test
  public void equityContractsMatchTheirClosedForms() {
    EquityDerivatives ed = blackScholes();
    // Cash-or-nothing call and put 10 e^(-rT) N(+-d2)
    double d2 = (R - SIGMA * SIGMA / 2.0 - Math.log(1.05)) / SIGMA;
    // d2 = (0.05 − 0.02 − ln 1.05) / 0.2 ≈ −0.094, so the call is about 10 × 0.951 × 0.463 ≈ 4.40
    // and the put about 5.11.
    ed.setBinaryOptionContract(CALL, 10.0, 1.05, 1.0);
    run(ed, 2000, 1.0);
    assertNear(10.0 * Math.exp(-R) * cdf(d2), ed, 0.0);
    ed.setBinaryOptionContract(PUT, 10.0, 1.05, 1.0);
    run(ed, 2000, 1.0);
    assertNear(10.0 * Math.exp(-R) * cdf(-d2), ed, 0.0);
    // Forward delivered at dip = 1: S(0) - K e^(-rT)
    ed.setForwardContract(0.9, 1.0, 0.1);
    run(ed, 2000, 1.0);
    // 1 − 0.9 e^{−0.05} ≈ 0.144.
    assertNear(1.0 - 0.9 * Math.exp(-R), ed, 0.0);
    // Future settled every 0.25 on F(t) = S(t) e^(r(T-t)): only the first settlement,
    // F(0.25) - K, is worth anything, e^(-0.25 r)(e^(rT) - K)
    ed.setFutureContract(1.0, 0.9, R, 0.25, 0.1);
    // The step of 0.25 puts a grid point on each settlement; the expected value is about 0.98758 ×
    // 0.15127 ≈ 0.149.
    run(ed, 2000, 0.25);
    assertNear(Math.exp(-0.25 * R) * (Math.exp(R) - 0.9), ed, 0.0);
    // Forward start at 0.5 (the strike argument): spot times the at-the-money call over 0.5
    ed.setForwardStartAtTheMoneyOptionContract(CALL, 0.5, 100.0, 1.0);
    // The step 0.5 lands on the start date; the at-the-money call over 0.5 is about 0.0689 per
    // unit, so about 6.89 here.
    run(ed, 2000, 0.5);
    assertNear(100.0 * call(1.0, 0.5, SIGMA), ed, 0.0);
    // Geometric average-rate call, strike 0.95, sampled every dip = 0.25 at 0, ..., 1: ln G is
    // normal with mean (r - sigma^2/2) mean(t_i) and variance sigma^2 / 25 sum of min(t_i, t_j)
    ed.setAsianOptionContract(CALL, RATE, GEOMETRIC, 0.95, 1.0, 0.25, 0.0, 1.0, 0.0);
    run(ed, 2000, 0.25);
    // The fixings are at 0, 0.25, ..., 1; the sum of min(i, j) over 0..4 is 30, so mins = 7.5 and
    // v = 0.04 × 7.5 / 25 = 0.012, while the mean time 0.5 gives a log-mean of 0.015.
    double mins = 0.0;
    for (int i = 0; i <= 4; i++)
      for (int j = 0; j <= 4; j++)
        mins += 0.25 * Math.min(i, j);
    double v = SIGMA * SIGMA * mins / 25.0;
    // Black needs the mean of G itself, e^{0.015 + 0.006}, hence the v / 2 added to the log-mean.
    assertNear(Math.exp(-R) * black(Math.exp((R - SIGMA * SIGMA / 2.0) * 0.5 + v / 2.0), 0.95, v), ed, 0.0);
    // Lookback on MAX sampled every dip = 1, so at 0 and 1 only: max(1, S(1)) - 1.1 is the call
    // struck at 1.1
    ed.setLookbackOption(CALL, RATE, MAX, 1.1, 1.0, 1.0, 0.0, 1.0, 0.0);
    run(ed, 2000, 0.25);
    assertNear(call(1.1, 1.0, SIGMA), ed, 0.0);
    // Floating-strike call on MIN, 1 - e^(-rT) E[min], and put on MAX, e^(-rT) E[max] - 1, sampled
    // every step of 0.05: the continuous closed forms (k = sigma^2 / 2r), the extremum shifted by
    // e^(-+0.5826 sigma sqrt(0.05)) for the discrete sampling (Broadie-Glasserman-Kou)
    double k = SIGMA * SIGMA / (2.0 * R), a1 = (R + SIGMA * SIGMA / 2.0) / SIGMA, b1 = a1 - 2.0 * R / SIGMA;
    // Here k = 0.4, a1 = (0.05 + 0.02) / 0.2 = 0.35 and b1 = 0.35 − 0.5 = −0.15; onMin and onMax
    // are the two floating-strike values under continuous monitoring.
    double onMin = cdf(a1) - k * cdf(-a1) - Math.exp(-R) * (cdf(a1 - SIGMA) - k * cdf(-b1));
    double onMax = Math.exp(-R) * (cdf(b1) - k * cdf(SIGMA - a1)) + k * cdf(SIGMA - b1) - cdf(b1 - SIGMA);
    // exp(0.5826 × 0.2 × √0.05) ≈ 1.026: sampling every 0.05 misses part of the extremes, so the
    // discrete minimum sits higher and the maximum lower by about this factor.
    double shift = Math.exp(0.5826 * SIGMA * Math.sqrt(0.05));
    ed.setLookbackOption(CALL, STRIKE, MIN, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0);
    run(ed, 2000, 0.05);
    // Continuously e^{−rT} E[min] = 1 − onMin, so the discrete call is 1 − shift × (1 − onMin).
    assertNear(1.0 - shift * (1.0 - onMin), ed, 0.0);
    ed.setLookbackOption(PUT, STRIKE, MAX, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0);
    run(ed, 2000, 0.05);
    // Likewise e^{−rT} E[max] = onMax + 1 is divided by shift before 1 is subtracted.
    assertNear((onMax + 1.0) / shift - 1.0, ed, 0.0);
    // Ladder from level 105, sampled at 0 and 1: max(105, 100 S(1)) - 100 = 5 + (100 S(1) - 105)+
    ed.setLadderOption(CALL, RATE, MAX, 100.0, 100.0, new double[]{120.0}, 105.0, 1.0, 1.0, 0.0);
    run(ed, 2000, 0.25);
    // Relative to the spot of 100, the level 105 becomes the strike 1.05 of the call, and the sure
    // 5 is paid at 1.
    assertNear(5.0 * Math.exp(-R) + 100.0 * call(1.05, 1.0, SIGMA), ed, 0.0);
    // A rung never reached leaves the level at 100 = K: the ladder is the vanilla call, path by path
    ed.setLadderOption(CALL, RATE, MAX, 100.0, 100.0, new double[]{1000.0}, 100.0, 1.0, 1.0, 0.0);
    double ladder = run(ed, 1000, 1.0);
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    // Identical to 1e-12 because both runs draw the same 1000 paths and the unreached rung changes
    // no payoff.
    assertEquals(ladder, run(ed, 1000, 1.0), 1e-12);
  }

  @Test
  public void rateContractsUnderAConstantRateAreTheirDiscountedFlows() {
    EquityDerivatives ed = market(R, SIGMA);
    ed.setConstantPriceModel(1.0);
    // Discount factors to 1, 1.5 and 2; periods ≈ 0.9512 + 0.9277 + 0.9048 ≈ 2.7838 is what the
    // cap and floor payments are discounted against.
    double d1 = Math.exp(-R), d15 = Math.exp(-1.5 * R), d2 = Math.exp(-2.0 * R), periods = d1 + d15 + d2;
    // dt 0.3 does not divide 2: the grid still ends at the maturity
    ed.setZeroCouponBondContract(2.0, 100.0);
    assertEquals(100.0 * d2, run(ed, 10, 0.3), 1e-9);
    // Coupons of 3 every 0.5 and 100 at 2, each less the spread 0.01
    ed.setCouponBondContract(100.0, 2.0, 0.5, 3.0, 0.01);
    // The spread adds 0.01 to every discount rate, so the principal is worth 100 e^{−0.12} and
    // coupons are discounted at 6%.
    double bond = 100.0 * Math.exp(-0.02) * d2;
    for (int i = 1; i <= 4; i++)
      bond += 3.0 * Math.exp(-(R + 0.01) * 0.5 * i);
    assertEquals(bond, run(ed, 10, 0.25), 1e-9);
    // Periods [0.5, 1], [1, 1.5], [1.5, 2] on notional 100: caps at 4% and floors at 7%, on the
    // spot rate 5% or the rate compounded over the period (e^0.025 - 1) / 0.5
    double compounded = Math.expm1(0.5 * R) / 0.5;
    ed.setCapSpotContract(100.0, 0.04, 0.5, 2.0, 0.5);
    // Each period pays 100 × 0.5 × (5% − 4%) = 0.5 at its end, discounted at 1, 1.5 and 2: about
    // 1.392; the floor pays 2% instead, about 2.784.
    assertEquals(50.0 * 0.01 * periods, run(ed, 10, 0.25), 1e-9);
    ed.setFloorSpotContract(100.0, 0.07, 0.5, 2.0, 0.5);
    assertEquals(50.0 * 0.02 * periods, run(ed, 10, 0.25), 1e-9);
    ed.setCapForwardContract(0.04, 100.0, 0.5, 2.0, 0.5);
    // compounded ≈ 0.025315 / 0.5 ≈ 0.05063, so each cap period pays 50 × 0.01063 ≈ 0.53.
    assertEquals(50.0 * (compounded - 0.04) * periods, run(ed, 10, 0.25), 1e-9);
    ed.setFloorForwardContract(0.07, 100.0, 0.5, 2.0, 0.5);
    assertEquals(50.0 * (0.07 - compounded) * periods, run(ed, 10, 0.25), 1e-9);
    // To 1.75 the last period, [1.5, 1.75], is the short one
    ed.setCapSpotContract(100.0, 0.04, 0.5, 1.75, 0.5);
    // Full periods pay 0.5 and the quarter-year one 100 × 0.25 × 1% = 0.25.
    assertEquals(0.5 * (d1 + d15) + 0.25 * Math.exp(-1.75 * R), run(ed, 10, 0.25), 1e-9);
    // Payer swaps to 2 on 100: fixed 4% yearly, floating every 0.5
    double fixed = 4.0 * (d1 + d2);
    ed.setVanillaInterestRateSwapSpot(100.0, 0.04, 1.0, 0.5, 2.0);
    // The floating leg pays 100 × 5% × 0.5 = 2.5 at 0.5, 1, 1.5 and 2 and the fixed leg 4 at 1 and
    // 2: about 9.398 − 7.424 ≈ 1.973.
    assertEquals(2.5 * (Math.exp(-0.5 * R) + periods) - fixed, run(ed, 10, 0.25), 1e-9);
    ed.setVanillaInterestRateSwapForward(100.0, 0.04, 1.0, 0.5, 2.0);
    // The forward leg collapses to 100 (1 − e^{−0.1}) ≈ 9.516, so the swap is about 2.092.
    assertEquals(100.0 * (1.0 - d2) - fixed, run(ed, 10, 0.25), 1e-9);
    // Call struck at 1 on the swap from 1 to 3 at 4%, worth 0.5 (e^-0.025 + ... + e^-0.1) at 1
    ed.setVanillaSwaptionSpotContract(CALL, 1.0, 0.5, 0.04, 0.25, 1.0, 10, 1, 1.0, 3.0, 100.0);
    double swap = 0.0;
    for (int i = 1; i <= 4; i++)
      swap += 0.5 * Math.exp(-0.5 * R * i);
    // swap = 0.5 (e^{−0.025} + e^{−0.05} + e^{−0.075} + e^{−0.1}) ≈ 1.8796, so the call is worth
    // e^{−0.05} × 0.8796 ≈ 0.837.
    assertEquals(d1 * (swap - 1.0), run(ed, 10, 0.25), 1e-9);
    // the put struck at 2.5 and, deep out of the money, the call struck at 50
    ed.setVanillaSwaptionSpotContract(PUT, 2.5, 0.5, 0.04, 0.25, 1.0, 10, 1, 1.0, 3.0, 100.0);
    // The put pays 2.5 − 1.8796, about 0.590 after discounting; the call at 50 must then be
    // exactly zero.
    assertEquals(d1 * (2.5 - swap), run(ed, 10, 0.25), 1e-9);
    ed.setVanillaSwaptionSpotContract(CALL, 50.0, 0.5, 0.04, 0.25, 1.0, 10, 1, 1.0, 3.0, 100.0);
    assertEquals(0.0, run(ed, 10, 0.25), 0.0);
    // A rate model set after a run is the one the next run uses: the bond to 2 at 3 %, then at 4 %
    ed.setZeroCouponBondContract(2.0, 100.0);
    ed.setConstantRateModel(0.03);
    // e^{−0.06}: two years at the newly set 3%.
    assertEquals(100.0 * Math.exp(-0.06), run(ed, 10, 0.25), 1e-9);
    ed.setConstantRateModel(0.04);
    // The windowed form over (0, 2] must price like the plain run.
    ed.runSimulation(10, 0.0, 2.0, 1, 0.25);
    assertEquals(100.0 * Math.exp(-0.08), ed.getPrice(), 1e-9);
  }

  /** A bond paying 1 at maturity under the rate model set by rate, constant volatility and price. */
  private static void assertBond(double expected, double maturity, double bias, Consumer<EquityDerivatives> rate) {
    EquityDerivatives ed = new EquityDerivatives();
    // The consumer installs the rate model under test; volatility and price are then fixed so only
    // discounting varies.
    rate.accept(ed);
    ed.setConstantVolatilityModel(SIGMA);
    ed.setConstantPriceModel(1.0);
    ed.setZeroCouponBondContract(maturity, 1.0);
    run(ed, 1000, 0.05);
    assertNear(expected, ed, bias);
  }

  /** Vasicek bond price P(0, t). */
  private static double vasicek(double kappa, double theta, double sigma, double r0, double t) {
    // B = (1 − e^{−κt}) / κ, computed with expm1; at κ = 0.5 and t = 2 it is about 1.264.
    double b = -Math.expm1(-kappa * t) / kappa;
    return Math.exp((theta - sigma * sigma / (2 * kappa * kappa)) * (b - t) - sigma * sigma * b * b / (4 * kappa) - b * r0);
  }

  /** Cox-Ingersoll-Ross bond price P(0, t). */
  private static double cir(double kappa, double theta, double sigma, double r0, double t) {
    // γ = √(κ² + 2σ²), e = e^{γt} − 1 and den = (γ + κ) e + 2γ give the affine A and B factors.
    double g = Math.sqrt(kappa * kappa + 2 * sigma * sigma), e = Math.expm1(g * t), den = (g + kappa) * e + 2 * g;
    return Math.pow(2 * g * Math.exp((kappa + g) * t / 2) / den, 2 * kappa * theta / (sigma * sigma)) * Math.exp(-2 * e / den * r0);
  }

  @Test
  public void rateModelsDiscountAsTheirClosedForms() {
    // The forward curve 3% at 0, 4% at 1, 5% at 2 and after, linear between (the third point is
    // left out by n = 2): a bond to 3 is worth e^-(0.035 + 0.045 + 0.05). At sigma 0.15 the fitted
    // models' convexity term is worth 5 to 6 standard errors.
    double[] times = {1.0, 2.0, 3.0}, rates = {0.04, 0.05, 0.5};
    double curve = Math.exp(-0.13);
    // The curve model is deterministic, so the band is 1e-9 alone.
    assertBond(curve, 3.0, 1e-9, ed -> ed.setConstantYieldCurveModel(times, new double[]{0.04, 0.05}, LINEAR, 0.03));
    assertBond(curve, 3.0, 0.0, ed -> ed.setFittedHoLeeRateModel(times, rates, 2, LINEAR, 0.03, 0.15));
    assertBond(curve, 3.0, 0.0, ed -> ed.setFittedHullWhiteRateModel(times, rates, 2, LINEAR, 0.03, 0.1, 0.15));
    assertBond(vasicek(0.5, 0.05, 0.01, 0.03, 2.0), 2.0, 1e-4, ed -> ed.setVasicekRateModel(0.5, 0.05, 0.01, 0.03));
    // Under it, swaps to 2.75 on 100 fixed at 1, 2, 2.75, floating every 0.5 and at 2.75, at their
    // par rates: the spot leg pays r at each reset s, worth P(0, e) times the mean of r(s) under
    // the e-forward measure, r0 e^(-ks) + (theta - sigma^2/k^2)(1 - e^(-ks)) +
    // sigma^2/(2k^2)(e^(-k(e-s)) - e^(-k(e+s))); the forward leg is worth 1 - P(0, 2.75)
    EquityDerivatives swaps = new EquityDerivatives();
    swaps.setVasicekRateModel(0.5, 0.05, 0.01, 0.03);
    swaps.setConstantVolatilityModel(SIGMA);
    swaps.setConstantPriceModel(1.0);
    // Fixed payments at 1, 2 and 2.75 with accruals 1, 1 and 0.75, each discounted by the Vasicek
    // bond.
    double annuity = vasicek(0.5, 0.05, 0.01, 0.03, 1.0) + vasicek(0.5, 0.05, 0.01, 0.03, 2.0) + 0.75 * vasicek(0.5, 0.05, 0.01, 0.03, 2.75);
    double spotLeg = 0.0, s = 0.0;
    for (double e : new double[]{0.5, 1.0, 1.5, 2.0, 2.5, 2.75}) {
      // The constants follow from κ = 0.5, θ = 0.05 and σ = 0.01: θ − σ²/κ² = 0.0496 and σ²/(2κ²)
      // = 0.0002.
      double mean = 0.03 * Math.exp(-0.5 * s) + 0.0496 * -Math.expm1(-0.5 * s) + 0.0002 * (Math.exp(-0.5 * (e - s)) - Math.exp(-0.5 * (e + s)));
      spotLeg += (e - s) * vasicek(0.5, 0.05, 0.01, 0.03, e) * mean;
      // Resets fall at 0, 0.5, ..., 2.5; the last period, 2.5 to 2.75, accrues 0.25.
      s = e;
    }
    // The fixed rate spotLeg / annuity makes the swap worth zero, so the simulated price must sit
    // within three standard errors of 0.
    swaps.setVanillaInterestRateSwapSpot(100.0, spotLeg / annuity, 1.0, 0.5, 2.75);
    run(swaps, 1000, 0.05);
    assertNear(0.0, swaps, 0.0);
    // Par rate of the forward leg: (1 − P(0, 2.75)) / annuity.
    swaps.setVanillaInterestRateSwapForward(100.0, (1.0 - vasicek(0.5, 0.05, 0.01, 0.03, 2.75)) / annuity, 1.0, 0.5, 2.75);
    run(swaps, 1000, 0.05);
    assertNear(0.0, swaps, 0.0);
    // Fong-Vasicek with a still variance 0.0001 is Vasicek with sigma 0.01
    assertBond(vasicek(0.5, 0.05, 0.01, 0.03, 2.0), 2.0, 1e-4, ed -> ed.setFongVasicekRateModel(0.5, 0.05, 0.3, 0.0001, 0.5, 0.03, 0.0));
    assertBond(cir(0.5, 0.05, 0.05, 0.03, 2.0), 2.0, 1e-4, ed -> ed.setCoxIngersollRossRateModel(0.5, 0.05, 0.05, 0.03));
    // Longstaff-Schwartz with independent factors: the product of two CIR bonds started at theta_i
    assertBond(cir(0.5, 0.02, 0.05, 0.02, 2.0) * cir(0.3, 0.03, 0.04, 0.03, 2.0), 2.0, 1e-4,
        ed -> ed.setLongstaffSchwartzRateModel(0.5, 0.3, 0.02, 0.03, 0.0, 0.05, 0.04, 0.01));
    // Brennan-Schwartz: E r(t) = theta1 + (r0 - theta1) e^(-kappa1 t); the convexity, about
    // Var(integral of r) / 2 < 4e-5, is below the tolerance
    assertBond(Math.exp(-0.05 * 2.0 + 0.02 * -Math.expm1(-1.0) / 0.5), 2.0, 1e-4,
        ed -> ed.setBrennanSchwartzRateModel(0.5, 0.3, 0.05, 0.07, 0.5, 0.1, 0.1, 0.01, 0.03));
    // HJM with two factors from a flat 4% curve, BGM from flat 30% rates reprice them: at these
    // volatilities their no-arbitrage drift is worth 5 to 7 standard errors
    double[][] vol = new double[2][8];
    // Quarterly periods from 0 to 2; the first factor is flat at 0.15, the second rises from 0.10
    // to 0.17.
    double[] ta = new double[8], tb = new double[8], fwVol = new double[8];
    for (int i = 0; i <= 7; i++) {
      ta[i] = 0.25 * i;
      tb[i] = 0.25 * (i + 1);
      vol[0][i] = 0.15;
      vol[1][i] = 0.1 + 0.01 * i;
    }
    Arrays.fill(fwVol, 0.8);
    // Flat 4% for 2 years gives e^{−0.08}; flat 30% gives e^{−0.6}.
    assertBond(Math.exp(-0.08), 2.0, 0.0, ed -> ed.setHJMRateModel(vol, tb, null, 8, 0.04, 0, 0, 0.0, 0.0, 0));
    assertBond(Math.exp(-0.6), 2.0, 0.0, ed -> ed.setSimplifiedBGMRateModel(ta, tb, fwVol, 8, 0.3));
  }

  @Test
  public void volatilityAndPriceModelsMatchTheirClosedForms() {
    // Heston-type variance without volatility of its own stays at theta: Black-Scholes at 30%
    EquityDerivatives ed = market(R, SIGMA);
    // Replaces the constant 0.2 of market; with mean 0.09 and no volatility of its own the
    // variance holds at 0.09, a volatility of 0.3.
    ed.setHostonVolatilityModel(1.0, 0.09, 0.0);
    ed.setLognormalPriceModel(R);
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    run(ed, 2000, 0.25);
    assertNear(100.0 * call(1.0, 1.0, 0.3), ed, 0.0);
    // Hull-White volatility without volatility of its own: the Euler steps of 0.25 take it from
    // 0.4 towards 0.2 as 0.2 + 0.2 * 0.75^k, each held over its step
    ed = market(R, SIGMA);
    ed.setHullWhiteVolatilityModel(1.0, 0.2, 0.0, 0.4);
    ed.setLognormalPriceModel(R);
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    run(ed, 2000, 0.25);
    double variance = 0.0;
    for (int k = 0; k <= 3; k++)
      variance += 0.25 * Math.pow(0.2 + 0.2 * Math.pow(0.75, k), 2);
    // Volatilities 0.4, 0.35, 0.3125 and 0.2844, held 0.25 each, give a variance of about 0.1153,
    // a volatility near 0.34.
    assertNear(100.0 * Math.exp(-R) * black(Math.exp(R), 1.0, variance), ed, 0.0);
    // With volatility of their own, uncorrelated with the price, a call struck at 160 is the mean
    // of Black-Scholes over the variance each volatility path gathers (Hull and White, 1987); the
    // test draws its own Euler paths of both models, steps of 0.25
    Random random = new Random(7);
    double[] mixed = new double[2];
    for (int p = 0; p < 20000; p++) {
      double v = 0.09, s = 0.4, hoston = 0.0, hullWhite = 0.0;
      for (int step = 0; step <= 3; step++) {
        // Variances are gathered before each update, so each step counts the value held at its
        // start.
        hoston += 0.25 * v;
        hullWhite += 0.25 * s * s;
        // The variance reverts at speed 1 to 0.09, with 0.5 being its volatility of 1 times √0.25,
        // and is floored at 0; the Hull-White volatility below has no floor.
        v = Math.max(v + (0.09 - v) * 0.25 + Math.sqrt(v) * 0.5 * random.nextGaussian(), 0.0);
        s += (0.2 - s) * 0.25 + s * 0.5 * random.nextGaussian();
      }
      // The first step already adds 0.0225 and 0.04, so the 1e-12 floor only guards black against
      // v = 0.
      mixed[0] += 100.0 * Math.exp(-R) * black(Math.exp(R), 1.6, Math.max(hoston, 1e-12)) / 20000;
      mixed[1] += 100.0 * Math.exp(-R) * black(Math.exp(R), 1.6, Math.max(hullWhite, 1e-12)) / 20000;
    }
    for (int model = 0; model <= 1; model++) {
      ed = market(R, SIGMA);
      if (model == 0)
        ed.setHostonVolatilityModel(1.0, 0.09, 1.0);
      else
        ed.setHullWhiteVolatilityModel(1.0, 0.2, 1.0, 0.4);
      ed.setLognormalPriceModel(R);
      ed.setVanillaOptionContract(CALL, 160.0, 100.0, 1.0);
      run(ed, 2000, 0.25);
      // The bias 0.05 leaves room for the error of the 20000-path reference.
      assertNear(mixed[model], ed, 0.05);
    }
    // Constant price 1.2: a forward struck at 1 is worth 0.2 e^(-r)
    ed = market(R, SIGMA);
    ed.setConstantPriceModel(1.2);
    ed.setForwardContract(1.0, 1.0, 0.1);
    // 1.2 − 1 = 0.2 at 1, about 0.190 after discounting.
    assertEquals(0.2 * Math.exp(-R), run(ed, 10, 0.25), 1e-9);
    // ... while options read it relative to its start: on spot 100 the call struck at 90 and the
    // put struck at 110 are each worth 10 e^(-r)
    ed.setVanillaOptionContract(CALL, 90.0, 100.0, 1.0);
    assertEquals(10.0 * Math.exp(-R), run(ed, 10, 0.25), 1e-9);
    ed.setVanillaOptionContract(PUT, 110.0, 100.0, 1.0);
    assertEquals(10.0 * Math.exp(-R), run(ed, 10, 0.25), 1e-9);
    // Merton jump-diffusion, log jumps normal(-0.1, 0.15) once a year on average: given n jumps
    // the price is lognormal with mean e^(r_n T), r_n = r - lambda k + n (m + d^2/2) / T
    ed = market(R, SIGMA);
    ed.setPoissonPriceModel(-0.1, 0.15, 1.0);
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    run(ed, 4000, 1.0);
    // k = e^{−0.08875} − 1 ≈ −0.0849 is the mean jump size; weight starts at the Poisson
    // probability e^{−1} of no jump and becomes e^{−1} / n! each round.
    double m = -0.1, d = 0.15, k = Math.expm1(m + d * d / 2), merton = 0.0, weight = Math.exp(-1.0);
    // Terms past n = 20 carry weights below e^{−1} / 21!, far under the band.
    for (int n = 0; n <= 20; n++) {
      // Given n jumps the log-variance is σ² + n d² and the forward e^{r − k + n(m + d²/2)}, with
      // T = 1.
      merton += weight * black(Math.exp(R - k + n * (m + d * d / 2)), 1.0, SIGMA * SIGMA + n * d * d);
      weight /= n + 1;
    }
    assertNear(100.0 * Math.exp(-R) * merton, ed, 0.0);
  }

  @Test
  public void barriersWatchTheNodeNamedByTriggeredByOverTheirWindow() {
    // Rate 3% to 4% at 1 to 5% at 2, volatility 0.3, price 1: a bond of 100 at 2, knocked out UP
    // for a rebate of 10 at 2
    EquityDerivatives ed = market(R, 0.3);
    // Spot rate 3% at 0, 4% at 1, 5% at 2, linear between, so the discount to 2 is e^{−(0.035 +
    // 0.045)} = d.
    ed.setConstantYieldCurveModel(new double[]{1.0, 2.0}, new double[]{0.04, 0.05}, LINEAR, 0.03);
    ed.setConstantPriceModel(1.0);
    ed.setZeroCouponBondContract(2.0, 100.0);
    double d = Math.exp(-0.08);
    // Each case gives the node watched, the UP level, the end of the window watched from 0 and the
    // expected flow at 2: the rate reaches 4.5% only at 1.5, the price 1 is already over 0.5, and
    // the volatility 0.3 is under 0.5 but over 0.25; a knock-out pays the rebate 10 instead of
    // 100.
    Object[][] cases = {
        {RISK_FREE_RATE, 0.045, 1.0, 100.0}, {RISK_FREE_RATE, 0.045, 2.0, 10.0}, // 4.5% reached at 1.5
        {PRICE, 0.5, 2.0, 10.0}, {PRICE_VOLATILITY, 0.5, 2.0, 100.0}, {PRICE_VOLATILITY, 0.25, 2.0, 10.0}};
    for (Object[] c : cases) {
      ed.setBarrier((PricingConstants) c[0], OUT, UP, BARRIER, (Double) c[1], 10.0, 0.0, (Double) c[2]);
      assertEquals((Double) c[3] * d, run(ed, 10, 0.25), 1e-9);
    }
  }

  @Test
  public void barrierWrapsTheContractSetBeforeIt() {
    EquityDerivatives ed = blackScholes();
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    // The barrier runs below reuse this path count and step, so all three see the same paths.
    double plain = run(ed, 2000, 0.1);
    // On the same paths each pays the call in one of IN and OUT and the rebate in the other
    ed.setBarrier(PRICE, IN, UP, BARRIER, 1.2, 1.0, 0.0, 1.0);
    double in = run(ed, 2000, 0.1);
    ed.setBarrier(PRICE, OUT, UP, BARRIER, 1.2, 1.0, 0.0, 1.0);
    double out = run(ed, 2000, 0.1);
    // On any path exactly one of IN and OUT pays the call and the other the rebate 1 at maturity,
    // so their sum is the plain call plus e^{−0.05}; 1e-9 needs both runs on the same paths.
    assertEquals(plain + Math.exp(-R), in + out, 1e-9);
    // Each exceeds the discounted rebate plus 1, so both carry part of the call.
    assertTrue(in > Math.exp(-R) + 1.0 && out > Math.exp(-R) + 1.0);
    // A new contract leaves the barrier on the old one ...
    ed.setBinaryOptionContract(CALL, 10.0, 1.05, 1.0);
    // Equal to 1e-12 to the OUT run above, so the binary set just before has no effect yet.
    assertEquals(out, run(ed, 2000, 0.1), 1e-12);
    // ... until a barrier is set again; a barrier never reached leaves the binary whole
    ed.setBarrier(PRICE, OUT, UP, BARRIER, 1e9, 0.0, 0.0, 1.0);
    run(ed, 2000, 0.1);
    assertNear(10.0 * Math.exp(-R) * cdf((R - SIGMA * SIGMA / 2.0 - Math.log(1.05)) / SIGMA), ed, 0.0);
    // With no contract before it there is nothing to wrap
    assertThrows(InvalidParametersException.class, () -> new EquityDerivatives().setBarrier(PRICE, OUT, UP, BARRIER, 1.2, 0.0, 0.0, 1.0));
  }

  @Test
  public void windowedRunValuesTheFlowsOfTheWindowAtItsStart() {
    // Coupons of 3 every 0.5 to 2: those at 1 and 1.5 fall in (0.5, 1.5], discounted to 0.5; on
    // the grid of 1/3 the one at 1 is paid between two points
    EquityDerivatives ed = market(R, SIGMA);
    ed.setConstantPriceModel(1.0);
    ed.setCouponBondContract(100.0, 2.0, 0.5, 3.0, 0.0);
    // The window (0.5, 1.5] of length 1 at dt 0.4 is covered in three steps of 1/3; the flows at 1
    // and 1.5 are worth 3 e^{−0.025} + 3 e^{−0.05} ≈ 5.780 at 0.5.
    ed.runSimulation(10, 0.5, 1.5, 1, 0.4);
    assertEquals(3.0 * (Math.exp(-0.5 * R) + Math.exp(-R)), ed.getPrice(), 1e-9);
  }

  @Test
  public void windowedRunPastTheMaturityReadsThePayoffAtIt() {
    // Window (0, 1.5] at dt 0.4: the call maturing at 1 is Black-Scholes, not read at 1.125
    EquityDerivatives ed = blackScholes();
    ed.setVanillaOptionContract(CALL, 100.0, 100.0, 1.0);
    // Steps of 0.375 reach 0.375, 0.75, 1.125 and 1.5; the call must still come out at its
    // Black-Scholes value of about 10.45.
    ed.runSimulation(4000, 0.0, 1.5, 1, 0.4);
    assertNear(100.0 * call(1.0, 1.0, SIGMA), ed, 0.0);
  }

  @Test
  public void windowedRunStartsATimeDependentModelAtTheWindowsStart() {
    // Spot rate 3% at 0, 4% at 1, 8% at 2, linear between: over (1, 2] a bond paying 1 at 2 is
    // worth e^-0.06
    EquityDerivatives ed = market(R, SIGMA);
    ed.setConstantYieldCurveModel(new double[]{1.0, 2.0}, new double[]{0.04, 0.08}, LINEAR, 0.03);
    ed.setConstantPriceModel(1.0);
    ed.setZeroCouponBondContract(2.0, 1.0);
    // The spot rate runs from 4% to 8% over (1, 2], an average of 6%; reading the curve from 0
    // over one year would give e^{−0.035} instead.
    ed.runSimulation(10, 1.0, 2.0, 1, 0.25);
    assertEquals(Math.exp(-0.06), ed.getPrice(), 1e-9);
  }

  private static void assertFails(String message, ThrowingRunnable job) {
    // Any RuntimeException passes, but its message must contain the given text.
    assertTrue(assertThrows(RuntimeException.class, job).getMessage().contains(message));
  }

  @Test
  public void facadeRefusesIncompleteSetUps() {
    EquityDerivatives ed = new EquityDerivatives();
    // Every reader fails before the first run.
    for (ThrowingRunnable read : new ThrowingRunnable[]{ed::getPrice, ed::getStddev, ed::getIntermediateResults, () -> ed.getMinPrice(0.95), () -> ed.getMaxPrice(0.95)})
      assertFails("must be run", read);
    assertFails("contract", () -> ed.runSimulation(10, 1, 0.25));
    assertFails("contract", () -> ed.runSimulation(10, 0.0, 1.0, 1, 0.25));
    ed.setForwardContract(1.0, 1.0, 0.1);
    // The models are checked in the order rate, volatility, price
    ed.setConstantPriceModel(1.0);
    // A price model and a contract are present, yet the missing rate model is reported first.
    assertFails("interest rate model", () -> ed.runSimulation(10, 1, 0.25));
    ed.setConstantRateModel(R);
    assertFails("volatility model", () -> ed.runSimulation(10, 1, 0.25));
    ed.setConstantVolatilityModel(SIGMA);
    // With the contract and all three models set, only the step of 0 is left to reject.
    assertThrows(InvalidParametersException.class, () -> ed.runSimulation(10, 1, 0.0));
    EquityDerivatives noPrice = market(R, SIGMA);
    noPrice.setForwardContract(1.0, 1.0, 0.1);
    // A fresh set-up lacking only the price model isolates the third check.
    assertFails("asset price model", () -> noPrice.runSimulation(10, 1, 0.25));
    // CALL is not one of the nodes PRICE, RISK_FREE_RATE and PRICE_VOLATILITY used above, so the
    // barrier is refused even though a contract is set.
    assertFails("triggeredBy", () -> ed.setBarrier(CALL, OUT, UP, BARRIER, 1.2, 0.0, 0.0, 1.0));
    // Each contract refuses a code of another group, the barrier PARISIAN, the future a zero
    // interval between settlements, the swaption a swap starting before the option's maturity
    for (ThrowingRunnable set : new ThrowingRunnable[]{() -> ed.setVanillaOptionContract(UP, 1.0, 1.0, 1.0),
        () -> ed.setBinaryOptionContract(MAX, 1.0, 1.0, 1.0), () -> ed.setForwardStartAtTheMoneyOptionContract(STRIKE, 0.5, 1.0, 1.0),
        () -> ed.setLookbackOption(CALL, RATE, CALL, 1.0, 1.0, 0.0, 0.0, 1.0, 0.0), () -> ed.setBarrier(PRICE, OUT, UP, PARISIAN, 1.2, 0.0, 0.0, 1.0),
        () -> ed.setFutureContract(1.0, 1.0, R, 0.0, 0.1), () -> ed.setVanillaSwaptionSpotContract(OUT, 1.0, 0.5, 0.04, 0.25, 1.0, 10, 1, 1.0, 3.0, 100.0),
        () -> ed.setVanillaSwaptionSpotContract(CALL, 1.0, 0.5, 0.04, 0.25, 1.0, 10, 1, 0.5, 3.0, 100.0)})
      assertThrows(InvalidParametersException.class, set);
  }
}
