package syvodex.lib.finance.pricing.contracts.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syvodex.lib.finance.options.pricing.PricingConstants;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.rate.ConstantYieldCurveModel;
import syvodex.lib.finance.pricing.models.rate.FittedHoLee;
import syvodex.lib.finance.pricing.models.rate.Vasicek;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;
import syvodex.lib.finance.pricing.util.ForwardRate;

public class InterestRateContractsTest {
  private static final double R = 0.05;
  private static final String RATE = "RiskFreeRate";

  /** The rate, volatility and price models combined and linked as EquityDerivatives does. */
  static StochasticDifferentialModel market(StochasticDifferentialModel rate) {
    StochasticDifferentialModel m = (StochasticDifferentialModel) StochasticDifferentialModel.compoundModel(
        rate, new ConstantVolatilityModel("Price.Volatility", 0.2), new ConstantPriceModel("Price", 100.0));
    ((CompoundModel) m).addDependency("Price.Volatility", "Price");
    ((CompoundModel) m).addDependency(RATE, "Price");
    return m;
  }

  static final StochasticDifferentialModel CONSTANT = market(new ConstantRateModel(RATE, R));

  private static final double KAPPA = 0.5, THETA = 0.05, SIGMA = 0.01, R0 = 0.03;
  static final StochasticDifferentialModel VASICEK = market(new Vasicek(RATE, KAPPA, THETA, SIGMA, R0));

  /** The Vasicek bond price P(0, t) in closed form. */
  static double pv(double t) {
    double b = (1.0 - Math.exp(-KAPPA * t)) / KAPPA;
    return Math.exp((THETA - SIGMA * SIGMA / (2 * KAPPA * KAPPA)) * (b - t) - SIGMA * SIGMA * b * b / (4 * KAPPA) - b * R0);
  }

  /** E[D(t) r(s)] / P(0, t) under Vasicek: the mean of r(s) under the t-forward measure. */
  static double forwardMean(double s, double t) {
    double e = Math.exp(-KAPPA * s), k2 = KAPPA * KAPPA;
    return R0 * e + (THETA - SIGMA * SIGMA / k2) * (1 - e) + SIGMA * SIGMA / (2 * k2) * (Math.exp(-KAPPA * (t - s)) - Math.exp(-KAPPA * (t + s)));
  }

  static MonteCarloResult price(GeneralContract c, StochasticDifferentialModel m, int npath, double dt) {
    return new MonteCarloPricer(npath, 1).getFairValue(c, m, dt);
  }

  /** exp(-R t), the bond price under the constant rate. */
  static double p(double t) {
    return Math.exp(-R * t);
  }

  @Test
  public void couponBondIsTheSumOfItsDiscountedFlows() {
    // coupons 5 at 1, 2 and 2.5, notional 100 at 2.5, spread 0.01; dt 0.3 puts no flow on the grid
    double s = 0.01, expected = 105.0 * p(2.5) * Math.exp(-s * 2.5);
    for (double t : new double[]{1.0, 2.0})
      expected += 5.0 * p(t) * Math.exp(-s * t);
    assertEquals(expected, price(new CouponBond(100.0, 2.5, 1.0, 5.0, s), CONSTANT, 2, 0.3).getPrice(), 1e-9);
    expected = 105.0 * pv(2.5) * Math.exp(-s * 2.5) + 5.0 * pv(1.0) * Math.exp(-s) + 5.0 * pv(2.0) * Math.exp(-s * 2.0);
    MonteCarloResult r = price(new CouponBond(100.0, 2.5, 1.0, 5.0, s), VASICEK, 1000, 0.1);
    assertEquals(expected, r.getPrice(), 3.0 * r.getStddev());
  }

  @Test
  public void capsAndFloorsOnADeterministicRateAreWorthTheirIntrinsicValue() {
    // periods [0.25, 0.75], [0.75, 1.25], [1.25, 1.75] and the short [1.75, 2]; rate 5%
    double capSpot = 0, capForward = 0, floorForward = 0, start = 0.25;
    for (double end : new double[]{0.75, 1.25, 1.75, 2.0}) {
      double d = end - start, compounded = Math.expm1(R * d);
      capSpot += 100.0 * d * (R - 0.04) * p(end);
      capForward += 100.0 * (compounded - 0.04 * d) * p(end);
      floorForward += 100.0 * (0.06 * d - compounded) * p(end);
      start = end;
    }
    assertEquals(capSpot, price(new CapSpot(100.0, 0.04, 0.5, 2.0, 0.25), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(capForward, price(new CapForward(0.04, 100.0, 0.5, 2.0, 0.25), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(floorForward, price(new FloorForward(0.06, 100.0, 0.5, 2.0, 0.25), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(0.0, price(new FloorSpot(100.0, 0.04, 0.5, 2.0, 0.25), CONSTANT, 2, 0.25).getPrice(), 1e-12);
  }

  /** Cap minus floor at the rate k equals the payer swap at k, path by path (same seed). */
  static void assertParity(StochasticDifferentialModel m, int npath, double k) {
    double spot = price(new CapSpot(100.0, k, 0.5, 2.0, 0.0), m, npath, 0.25).getPrice()
        - price(new FloorSpot(100.0, k, 0.5, 2.0, 0.0), m, npath, 0.25).getPrice();
    double forward = price(new CapForward(k, 100.0, 0.5, 2.0, 0.0), m, npath, 0.25).getPrice()
        - price(new FloorForward(k, 100.0, 0.5, 2.0, 0.0), m, npath, 0.25).getPrice();
    assertEquals(price(new VanillaInterestRateSwapSpot(100.0, k, RATE, 0.5, 0.5, 2.0), m, npath, 0.25).getPrice(), spot, 1e-9);
    assertEquals(price(new VanillaInterestRateSwapForward(100.0, k, RATE, 0.5, 0.5, 2.0), m, npath, 0.25).getPrice(), forward, 1e-9);
  }

  @Test
  public void capMinusFloorIsTheSwap() {
    assertParity(CONSTANT, 2, 0.045);
    assertParity(VASICEK, 200, 0.04);
    // and the swap is the closed form: 100 * 0.5 * (5% - 4.5%) per period
    double swap = 0;
    for (double t = 0.5; t <= 2.0; t += 0.5)
      swap += 100.0 * 0.5 * (R - 0.045) * p(t);
    assertEquals(swap, price(new VanillaInterestRateSwapSpot(100.0, 0.045, RATE, 0.5, 0.5, 2.0), CONSTANT, 2, 0.25).getPrice(), 1e-9);
  }

  @Test
  public void swapsAtTheParRateAreWorthNothing() {
    // fixed leg at 1, 2, 2.75; floating leg every 0.5 and at 2.75
    double annuity = p(1.0) + p(2.0) + 0.75 * p(2.75), spotFloating = 0, start = 0;
    for (double end : new double[]{0.5, 1.0, 1.5, 2.0, 2.5, 2.75}) {
      spotFloating += (end - start) * R * p(end);
      start = end;
    }
    double forwardFloating = 1.0 - p(2.75);
    assertEquals(100.0 * spotFloating, price(new VanillaInterestRateSwapSpot(100.0, 0.0, RATE, 1.0, 0.5, 2.75), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(0.0, price(new VanillaInterestRateSwapSpot(100.0, spotFloating / annuity, RATE, 1.0, 0.5, 2.75), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(100.0 * forwardFloating, price(new VanillaInterestRateSwapForward(100.0, 0.0, RATE, 1.0, 0.5, 2.75), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(0.0, price(new VanillaInterestRateSwapForward(100.0, forwardFloating / annuity, RATE, 1.0, 0.5, 2.75), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    // under Vasicek: the spot leg pays r at each reset, worth P(0, e) times its forward-measure mean
    annuity = pv(1.0) + pv(2.0) + 0.75 * pv(2.75);
    spotFloating = 0;
    start = 0;
    for (double end : new double[]{0.5, 1.0, 1.5, 2.0, 2.5, 2.75}) {
      spotFloating += (end - start) * pv(end) * forwardMean(start, end);
      start = end;
    }
    MonteCarloResult spot = price(new VanillaInterestRateSwapSpot(100.0, spotFloating / annuity, RATE, 1.0, 0.5, 2.75), VASICEK, 1000, 0.05);
    MonteCarloResult forward = price(new VanillaInterestRateSwapForward(100.0, (1.0 - pv(2.75)) / annuity, RATE, 1.0, 0.5, 2.75), VASICEK, 1000, 0.05);
    assertEquals(0.0, spot.getPrice(), 3.0 * spot.getStddev());
    assertEquals(0.0, forward.getPrice(), 3.0 * forward.getStddev());
  }

  static VanillaSwaptionSpot swaption(int callPut, double strike, double swapRate, int innerPaths) {
    // option at 1 on the swap from 1 to 3, both legs every 0.5, notional 100
    return new VanillaSwaptionSpot(callPut, strike, 0.5, swapRate, false, new MonteCarloPricer(innerPaths, 1), 0.25, 1.0, RATE, 1.0, 3.0, 100.0);
  }

  @Test
  public void swaptionPaysThePositivePartOfItsSwap() {
    // at 1 the swap at 4% is worth 100 * 0.5 * 1% * (exp(-0.025) + ... + exp(-0.1)), known for sure
    double swapAtOne = 0;
    for (double t = 0.5; t <= 2.0; t += 0.5)
      swapAtOne += 100.0 * 0.5 * (R - 0.04) * p(t);
    assertEquals(p(1.0) * (swapAtOne - 0.5), price(swaption(VanillaSwaptionSpot.CALL, 0.5, 0.04, 2), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(p(1.0) * (2.5 - swapAtOne), price(swaption(VanillaSwaptionSpot.PUT, 2.5, 0.04, 2), CONSTANT, 2, 0.25).getPrice(), 1e-9);
    assertEquals(0.0, price(swaption(VanillaSwaptionSpot.CALL, 50.0, 0.04, 2), CONSTANT, 2, 0.25).getPrice(), 1e-12);
    assertEquals(0.0, price(swaption(VanillaSwaptionSpot.PUT, 0.0, 0.04, 2), CONSTANT, 2, 0.25).getPrice(), 1e-12);
    // under Vasicek, at strike 0: above the positive part of the forward swap's value, below its
    // floating leg (the swap's fixed rate is positive), zero deep out of the money
    double floating = 0, annuity = 0;
    for (double t = 1.5; t <= 3.0; t += 0.5) {
      floating += 100.0 * 0.5 * pv(t) * forwardMean(t - 0.5, t);
      annuity += 100.0 * 0.5 * pv(t);
    }
    MonteCarloResult r = price(swaption(VanillaSwaptionSpot.CALL, 0.0, 0.04, 50), VASICEK, 200, 0.25);
    assertTrue(r.getPrice() > Math.max(floating - 0.04 * annuity, 0.0) - 3.0 * r.getStddev());
    assertTrue(r.getPrice() < floating);
    assertEquals(0.0, price(swaption(VanillaSwaptionSpot.CALL, 50.0, 0.04, 50), VASICEK, 50, 0.25).getPrice(), 1e-12);
  }

  @Test
  public void swaptionValuesTheSwapOnTheCurveFromItsMaturityOn() {
    // spot rate 0.01 at 0 rising linearly to 0.05 at 1, flat after: at 1 the swap at 4% is worth
    // 100 * 0.5 * 1% * (exp(-0.025) + ... + exp(-0.1)), discounted to 0 by exp(-0.03)
    double swapAtOne = 0;
    for (double t = 0.5; t <= 2.0; t += 0.5)
      swapAtOne += 100.0 * 0.5 * 0.01 * Math.exp(-0.05 * t);
    ForwardRate curve = new ForwardRate(new double[]{1.0}, new double[]{0.05}, 1, PricingConstants.LINEAR.value(), 0.01);
    for (StochasticDifferentialModel rate : new StochasticDifferentialModel[]{
        new ConstantYieldCurveModel(RATE, new double[]{1.0}, new double[]{0.05}, 1, PricingConstants.LINEAR.value(), 0.01),
        new FittedHoLee(RATE, curve, 0.0)})
      assertEquals(rate.getClass().getSimpleName(), Math.exp(-0.03) * swapAtOne, price(swaption(VanillaSwaptionSpot.CALL, 0.0, 0.04, 2), market(rate), 2, 0.25).getPrice(), 1e-9);
  }

  @Test
  public void contractsRefuseInvalidParameters() {
    assertThrows(InvalidParametersException.class, () -> new CouponBond(100.0, 2.0, 0.0, 5.0, 0.0));
    assertThrows(InvalidParametersException.class, () -> new CouponBond(100.0, 0.0, 1.0, 5.0, 0.0));
    assertThrows(InvalidParametersException.class, () -> new FloorForward(0.04, 100.0, 0.5, 1.0, 1.0));
    assertThrows(InvalidParametersException.class, () -> new VanillaInterestRateSwapSpot(100.0, 0.04, RATE, 0.5, -0.5, 2.0));
    assertThrows(InvalidParametersException.class, () -> swaption(2, 0.0, 0.04, 2));
    assertThrows(InvalidParametersException.class, () -> new VanillaSwaptionSpot(0, 0.0, 0.5, 0.04, false, null, 0.25, 1.0, RATE, 1.0, 3.0, 100.0));
    assertThrows(InvalidParametersException.class, () -> new VanillaSwaptionSpot(0, 0.0, 0.5, 0.04, false, new MonteCarloPricer(2, 1), 0.25, 1.0, RATE, 0.5, 3.0, 100.0));
  }
}
