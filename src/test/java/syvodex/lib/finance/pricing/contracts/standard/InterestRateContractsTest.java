/*
 * Prices interest-rate contracts by Monte Carlo on a compound market. The market helper combines a
 * chosen rate model with volatility 0.2 and price 100, and links volatility and rate into the
 * price node. In most cases each path is the same, or the contracts differ path by path, so
 * results can be compared with hand-worked closed forms to 1e-9 rather than within sampling error.
 * The last test checks the variables of a context graph ordered by a vanilla option once a
 * money-market node is added.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syvodex.lib.finance.options.pricing.PricingConstants;
import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contexts.MoneyMarketContext;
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
  /**
   * The rate node's name; every rate model below and the dependency in market must use it, since
   * the compound links nodes by name.
   */
  private static final String RATE = "RiskFreeRate";

  /** The rate, volatility and price models combined and linked as EquityDerivatives does. */
  private static StochasticDifferentialModel market(StochasticDifferentialModel rate) {
    StochasticDifferentialModel m = (StochasticDifferentialModel) StochasticDifferentialModel.compoundModel(
        rate, new ConstantVolatilityModel("Price.Volatility", 0.2), new ConstantPriceModel("Price", 100.0));
    ((CompoundModel) m).addDependency("Price.Volatility", "Price");
    ((CompoundModel) m).addDependency(RATE, "Price");
    return m;
  }

  private static double price(GeneralContract c, StochasticDifferentialModel m, int npath) {
    // Builds a new pricer with the same arguments on every call, so repeated calls on one model
    // see the same paths; 0.25 is the time step.
    return new MonteCarloPricer(npath, 1).getFairValue(c, m, 0.25).getPrice();
  }

  @Test
  public void capMinusFloorIsTheSwap() {
    // Under Vasicek, path by path (same seed), at 4% where some periods are in and some out of the money
    StochasticDifferentialModel vasicek = market(new Vasicek(RATE, 0.5, 0.05, 0.01, 0.03));
    // The cap pays max(r - 0.04, 0) and the floor max(0.04 - r, 0) each period, so their
    // difference is r - 0.04, the swap's payment, on every path; 200 paths suffice because no
    // sampling error enters the comparison.
    double spot = price(new CapSpot(100.0, 0.04, 0.5, 2.0, 0.0), vasicek, 200) - price(new FloorSpot(100.0, 0.04, 0.5, 2.0, 0.0), vasicek, 200);
    assertEquals(price(new VanillaInterestRateSwapSpot(100.0, 0.04, RATE, 0.5, 0.5, 2.0), vasicek, 200), spot, 1e-9);
  }

  @Test
  public void swaptionValuesTheSwapOnTheCurveFromItsMaturityOn() {
    // spot rate 0.01 at 0 rising linearly to 0.05 at 1, flat after: at 1 the swap at 4% is worth
    // 100 * 0.5 * 1% * (exp(-0.025) + ... + exp(-0.1)), discounted to 0 by exp(-0.03)
    double swapAtOne = 0;
    // The loop variable is the time after the option date, so payments at 1.5 to 3 are discounted
    // at the flat 5 % from 1; exp(-0.03) is exp of minus the integral of the rate rising from 0.01
    // to 0.05 over [0, 1].
    for (double t = 0.5; t <= 2.0; t += 0.5)
      swapAtOne += 100.0 * 0.5 * 0.01 * Math.exp(-0.05 * t);
    // The same curve as the ConstantYieldCurveModel below: 0.01 at 0, 0.05 at 1, linear between;
    // FittedHoLee with its last argument 0 follows it deterministically.
    ForwardRate curve = new ForwardRate(new double[]{1.0}, new double[]{0.05}, 1, PricingConstants.LINEAR.value(), 0.01);
    // option at 1 on the swap from 1 to 3, both legs every 0.5, notional 100
    VanillaSwaptionSpot swaption = new VanillaSwaptionSpot(VanillaSwaptionSpot.CALL, 0.0, 0.5, 0.04, false, new MonteCarloPricer(2, 1), 0.25, 1.0, RATE, 1.0, 3.0, 100.0);
    for (StochasticDifferentialModel rate : new StochasticDifferentialModel[]{
        new ConstantYieldCurveModel(RATE, new double[]{1.0}, new double[]{0.05}, 1, PricingConstants.LINEAR.value(), 0.01),
        new FittedHoLee(RATE, curve, 0.0)})
      assertEquals(rate.getClass().getSimpleName(), Math.exp(-0.03) * swapAtOne, price(swaption, market(rate), 2), 1e-9);
  }

  @Test
  public void asianOptionAveragesTheBondValuedAtEachSample() {
    // Geometric average-rate call struck at 0.9 to 1 on a bond paying 1 at 1, sampled at 0, 0.25,
    // 0.5, 0.75, each sample the bond's value there, exp(-integral of r over [t, 1]), from the model
    // updated at t: under 5% the mean log is -0.05 * 0.625, on the rate 0.03 + 0.01 t the mean of
    // -0.03(1 - t) - 0.005(1 - t^2)
    AsianOptionPathDependent asian = new AsianOptionPathDependent(new ZeroCouponBond(1.0, 1.0), new MonteCarloPricer(1, 1), AsianOptionPathDependent.CALL,
        AsianOptionPathDependent.RATE, AsianOptionPathDependent.GEOMETRIC, 1.0, 0.9, false, 0.25, 0.0, 0.75, 0.0);
    // Under 5 %, each sample is exp(-0.05 (1 - t)), and (1 + 0.75 + 0.5 + 0.25) / 4 = 0.625; the
    // payoff at 1 is discounted by exp(-0.05).
    assertEquals(Math.exp(-0.05) * (Math.exp(-0.05 * 0.625) - 0.9), price(asian, market(new ConstantRateModel(RATE, 0.05)), 1), 1e-9);
    double logs = 0.0;
    // Steps of 0.25 are exact in binary, so the loop stops after exactly four samples, at 0.75.
    for (double t = 0.0; t <= 0.75; t += 0.25)
      logs -= (0.03 * (1.0 - t) + 0.005 * (1.0 - t * t)) / 4.0;
    // The rate runs from 0.03 at 0 to 0.04 at 1, so its integral over [0, 1] is 0.035, the
    // discount exponent below.
    StochasticDifferentialModel curve = new ConstantYieldCurveModel(RATE, new double[]{1.0}, new double[]{0.04}, 1, PricingConstants.LINEAR.value(), 0.03);
    assertEquals(Math.exp(-0.035) * (Math.exp(logs) - 0.9), price(asian, market(curve), 1), 1e-9);
  }

  @Test
  public void asianOptionBegunBeforeThePathTakesInTheInitialAverage() throws BondsException {
    // Averaging from -1 every 0.25 with average 80 so far: 4 samples of 80, then 5 of the price
    // 100 at 0, ..., 1
    StochasticDifferentialModel m = market(new ConstantRateModel(RATE, 0.05));
    // Samples at -1, -0.75, -0.5 and -0.25 are already averaged at 80, and 0, 0.25, ..., 1 come
    // from the path, nine in all.
    AsianOptionPathDependent arithmetic = new AsianOptionPathDependent(AsianOptionPathDependent.CALL, AsianOptionPathDependent.RATE,
        AsianOptionPathDependent.ARITHMETIC, 1.0, 90.0, false, 0.25, -1.0, 1.0, 80.0);
    assertEquals(Math.exp(-0.05) * ((4 * 80 + 5 * 100) / 9.0 - 90.0), price(arithmetic, m, 1), 1e-9);
    AsianOptionPathDependent geometric = new AsianOptionPathDependent(AsianOptionPathDependent.PUT, AsianOptionPathDependent.RATE,
        AsianOptionPathDependent.GEOMETRIC, 1.0, 95.0, false, 0.25, -1.0, 1.0, 80.0);
    // The geometric mean of four 80s and five 100s is 100 * 0.8^(4/9), about 90.6, so the put
    // struck at 95 is in the money.
    assertEquals(Math.exp(-0.05) * (95.0 - 100.0 * Math.pow(0.8, 4 / 9.0)), price(geometric, m, 1), 1e-9);
  }

  @Test
  public void maxDependencyOrderLeavesTheMoneyMarketUndifferentiated() throws BondsException {
    // Copies the schema of the initial graph, then appends a money-market node with value 1.0 and
    // rate 0.05.
    ContextGraph graph = market(new ConstantRateModel(RATE, 0.05)).getInitialContext().contextGraph.copySchema();
    graph.addNode(new MoneyMarketContext("MoneyMarket", 1.0, 0.05));
    ContextGraph order = new VanillaOption(VanillaOption.CALL, 100.0, 100.0, 1.0, false).getMaxDependencyOrder(graph);
    double[] variables = new double[order.getNVariables()];
    for (int i = 0; i <= variables.length - 1; i++)
      variables[i] = order.getVariable(i);
    // Four variables; the last, from the appended money-market node, reads 0.0 while the other
    // three read 1.0.
    assertArrayEquals(new double[]{1.0, 1.0, 1.0, 0.0}, variables, 0.0);
  }
}
