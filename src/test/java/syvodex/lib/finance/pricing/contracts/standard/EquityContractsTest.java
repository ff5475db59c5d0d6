package syvodex.lib.finance.pricing.contracts.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.LognormalPrice;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

/**
 * The equity contracts priced by Monte Carlo under a lognormal price (drift r, starting at 1) with
 * constant volatility and rate, against closed forms computed here.
 */
public class EquityContractsTest {
  private static final double R = 0.05, SIGMA = 0.2;

  /** The three models linked as EquityDerivatives links them; a new pricer repeats its paths. */
  private static MonteCarloResult price(GeneralContract contract, int npath, double dt) {
    StochasticDifferentialModel m = (StochasticDifferentialModel) StochasticDifferentialModel.compoundModel(
        new ConstantRateModel("RiskFreeRate", R), new ConstantVolatilityModel("Price.Volatility", SIGMA), new LognormalPrice("Price", R));
    ((CompoundModel) m).addDependency("Price.Volatility", "Price");
    ((CompoundModel) m).addDependency("RiskFreeRate", "Price");
    return new MonteCarloPricer(npath, 1).getFairValue(contract, m, dt);
  }

  private static void assertNear(double expected, MonteCarloResult r) {
    assertEquals(expected, r.getPrice(), 3.0 * r.getStddev());
  }

  /** Standard normal distribution function (erf by Abramowitz-Stegun 7.1.26, error 1.5e-7). */
  private static double cdf(double x) {
    double z = Math.abs(x) / Math.sqrt(2.0);
    double t = 1.0 / (1.0 + 0.3275911 * z);
    double erf = 1.0 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-z * z);
    return 0.5 * (1.0 + Math.signum(x) * erf);
  }

  /** Black-Scholes d1 for price 1 and strike k over time t. */
  private static double d1(double k, double t) {
    return (Math.log(1.0 / k) + (R + 0.5 * SIGMA * SIGMA) * t) / (SIGMA * Math.sqrt(t));
  }

  private static double call(double k, double t) {
    return cdf(d1(k, t)) - k * Math.exp(-R * t) * cdf(d1(k, t) - SIGMA * Math.sqrt(t));
  }

  @Test
  public void binaryCallAndPutMatchCashOrNothing() {
    // The terminal price is exact in one step: cash-or-nothing 10 e^(-rT) N(+-d2)
    double d2 = d1(1.05, 1.0) - SIGMA;
    assertNear(10.0 * Math.exp(-R) * cdf(d2), price(new BinaryOption(BinaryOption.CALL, 10.0, 1.05, 1.0, false), 2000, 1.0));
    assertNear(10.0 * Math.exp(-R) * cdf(-d2), price(new BinaryOption(BinaryOption.PUT, 10.0, 1.05, 1.0, false), 2000, 1.0));
  }

  @Test
  public void forwardStartCallMatchesClosedForm() {
    // Strike set at the money at t0 = 0.5: worth spot times the at-the-money call over T - t0
    assertNear(100.0 * call(1.0, 0.5), price(new ForwardStartAtTheMoneyOption(ForwardStartAtTheMoneyOption.CALL, 0.5, 100.0, 1.0, false), 2000, 0.5));
  }

  @Test
  public void floatingLookbacksOnMinAndMaxMatchClosedForm() {
    // Continuous floating-strike lookbacks with S(0) = 1, shifted to the 20 discrete samples by
    // the min/max correction exp(+-0.5826 sigma sqrt(dt)) (Broadie-Glasserman-Kou):
    // call = 1 - e^(-rT) E[min], put = e^(-rT) E[max] - 1.
    double k = SIGMA * SIGMA / (2.0 * R), a1 = d1(1.0, 1.0), b1 = (SIGMA * SIGMA / 2.0 - R) / SIGMA;
    double call = cdf(a1) - k * cdf(-a1) - Math.exp(-R) * (cdf(a1 - SIGMA) - k * cdf(-b1));
    double put = Math.exp(-R) * (cdf(b1) - k * cdf(-a1 + SIGMA)) + k * cdf(-b1 + SIGMA) - cdf(b1 - SIGMA);
    double shift = Math.exp(0.5826 * SIGMA * Math.sqrt(0.05));
    LookbackOptionPathDependent onMin = new LookbackOptionPathDependent(LookbackOptionPathDependent.CALL, LookbackOptionPathDependent.STRIKE, LookbackOptionPathDependent.MIN, 0.0, 1.0, false, 0.0, 0.0, 1.0, 0.0);
    LookbackOptionPathDependent onMax = new LookbackOptionPathDependent(LookbackOptionPathDependent.PUT, LookbackOptionPathDependent.STRIKE, LookbackOptionPathDependent.MAX, 0.0, 1.0, false, 0.0, 0.0, 1.0, 0.0);
    assertNear(1.0 - shift * (1.0 - call), price(onMin, 2000, 0.05));
    assertNear((put + 1.0) / shift - 1.0, price(onMax, 2000, 0.05));
  }

  @Test
  public void ladderLiesBetweenVanillaAndLookback() {
    // Same paths: (S(T) - K)+ <= (max(S(T), rung reached) - K)+ <= (max - K)+, each strictly on some paths
    double vanilla = price(new VanillaOption(VanillaOption.CALL, 100.0, 100.0, 1.0, false), 1000, 0.1).getPrice();
    double ladder = price(new LookbackOptionPathDependent(LookbackOptionPathDependent.CALL, LookbackOptionPathDependent.RATE, LookbackOptionPathDependent.MAX,
        100.0, 100.0, false, new double[]{105.0, 110.0, 115.0, 120.0, 130.0}, 100.0, 1.0, 0.0, 0.0), 1000, 0.1).getPrice();
    double lookback = 100.0 * price(new LookbackOptionPathDependent(LookbackOptionPathDependent.CALL, LookbackOptionPathDependent.RATE, LookbackOptionPathDependent.MAX,
        1.0, 1.0, false, 0.0, 0.0, 1.0, 0.0), 1000, 0.1).getPrice();
    assertTrue(vanilla + 0.5 < ladder);
    assertTrue(ladder + 0.5 < lookback);
    // With no rung reached, the level stays at initialLevel = K and the ladder is the vanilla
    assertEquals(vanilla, price(new LookbackOptionPathDependent(LookbackOptionPathDependent.CALL, LookbackOptionPathDependent.RATE, LookbackOptionPathDependent.MAX,
        100.0, 100.0, false, new double[]{1000.0}, 100.0, 1.0, 0.0, 0.0), 1000, 0.1).getPrice(), 1e-12);
  }

  @Test
  public void barrierInPlusOutIsThePlainOptionPlusTheRebate() {
    // Each path pays the plain call in one of the two and the rebate in the other
    VanillaOption plain = new VanillaOption(VanillaOption.CALL, 1.0, 1.0, 1.0, false);
    MonteCarloResult p = price(plain, 2000, 0.1);
    double in = price(new BarrierContractPathDependent(BarrierContractPathDependent.IN, BarrierContractPathDependent.UP, BarrierContractPathDependent.BARRIER, 1.2, 0.01, plain, 0.0, 1.0), 2000, 0.1).getPrice();
    double out = price(new BarrierContractPathDependent(BarrierContractPathDependent.OUT, BarrierContractPathDependent.UP, BarrierContractPathDependent.BARRIER, 1.2, 0.01, plain, 0.0, 1.0), 2000, 0.1).getPrice();
    assertNear(call(1.0, 1.0), p);
    assertEquals(p.getPrice() + 0.01 * Math.exp(-R), in + out, 1e-12);
    // The barrier splits the paths: each part is worth more than the rebate
    assertTrue(out > 0.01 * Math.exp(-R) + 0.005 && in > 0.01 * Math.exp(-R) + 0.005);
    // On the volatility node (0.2, never at 0.25) nothing knocks in; the price (1) would
    String vol = "Price.Volatility";
    double neverIn = price(new BarrierContractPathDependent(vol, BarrierContractPathDependent.IN, BarrierContractPathDependent.UP, BarrierContractPathDependent.BARRIER, 0.25, 0.01, plain, 0.0, 1.0), 200, 0.1).getPrice();
    double neverOut = price(new BarrierContractPathDependent(vol, BarrierContractPathDependent.OUT, BarrierContractPathDependent.UP, BarrierContractPathDependent.BARRIER, 0.25, 0.01, plain, 0.0, 1.0), 200, 0.1).getPrice();
    assertEquals(0.01 * Math.exp(-R), neverIn, 1e-12);
    assertEquals(price(plain, 200, 0.1).getPrice(), neverOut, 1e-12);
  }

  @Test
  public void forwardIsWorthSpotLessDiscountedStrike() {
    assertNear(1.0 - 0.9 * Math.exp(-R * 2.0), price(new Forward(0.9, 2.0, 0.1, false), 2000, 2.0));
  }

  @Test
  public void futureIsWorthNothingAtTheFairStrike() {
    // F(t) = S(t) e^(r(T - t)) is a martingale; a lower strike adds (F(0) - K) e^(-r dip) to the first settlement
    double fair = Math.exp(R);
    MonteCarloResult atFair = price(new Future(1.0, fair, R, 0.25, 0.1, false), 1000, 0.25);
    assertEquals(0.0, atFair.getPrice(), 3.0 * atFair.getStddev());
    double below = price(new Future(1.0, fair - 0.1, R, 0.25, 0.1, false), 1000, 0.25).getPrice();
    assertEquals(0.1 * Math.exp(-R * 0.25), below - atFair.getPrice(), 1e-12);
  }

  @Test
  public void invalidChoicesAreRefused() {
    VanillaOption plain = new VanillaOption(VanillaOption.CALL, 1.0, 1.0, 1.0, false);
    assertThrows(InvalidParametersException.class, () -> new BinaryOption(2, 1.0, 1.0, 1.0, false));
    assertThrows(InvalidParametersException.class, () -> new ForwardStartAtTheMoneyOption(2, 0.5, 1.0, 1.0, false));
    assertThrows(InvalidParametersException.class, () -> new LookbackOptionPathDependent(0, 2, 6, 1.0, 1.0, false, 0.0, 0.0, 1.0, 0.0));
    assertThrows(InvalidParametersException.class, () -> new BarrierContractPathDependent(16, 14, 1, 1.2, 0.0, null, 0.0, 1.0));
    assertThrows(InvalidParametersException.class, () -> new BarrierContractPathDependent(16, 14, BarrierContractPathDependent.PARISIAN, 1.2, 0.0, plain, 0.0, 1.0));
    assertThrows(InvalidParametersException.class, () -> new Future(1.0, 1.0, R, 0.0, 0.1, false));
  }
}
