package syvodex.lib.finance.pricing.contracts.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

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
  }

  @Test
  public void contractsRefuseInvalidParameters() {
    assertThrows(InvalidParametersException.class, () -> new CouponBond(100.0, 2.0, 0.0, 5.0, 0.0));
    assertThrows(InvalidParametersException.class, () -> new CouponBond(100.0, 0.0, 1.0, 5.0, 0.0));
    assertThrows(InvalidParametersException.class, () -> new CapSpot(100.0, 0.04, 0.5, 2.0, -0.5));
    assertThrows(InvalidParametersException.class, () -> new FloorForward(0.04, 100.0, 0.5, 1.0, 1.0));
    assertThrows(InvalidParametersException.class, () -> new VanillaInterestRateSwapSpot(100.0, 0.04, RATE, 0.5, -0.5, 2.0));
    assertThrows(InvalidParametersException.class, () -> swaption(2, 0.0, 0.04, 2));
    assertThrows(InvalidParametersException.class, () -> new VanillaSwaptionSpot(0, 0.0, 0.5, 0.04, false, null, 0.25, 1.0, RATE, 1.0, 3.0, 100.0));
    assertThrows(InvalidParametersException.class, () -> new VanillaSwaptionSpot(0, 0.0, 0.5, 0.04, false, new MonteCarloPricer(2, 1), 0.0, 1.0, RATE, 1.0, 3.0, 100.0));
    assertThrows(InvalidParametersException.class, () -> new VanillaSwaptionSpot(0, 0.0, 0.5, 0.04, false, new MonteCarloPricer(2, 1), 0.25, 1.0, RATE, 0.5, 3.0, 100.0));
  }
}
