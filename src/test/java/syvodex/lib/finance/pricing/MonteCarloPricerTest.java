package syvodex.lib.finance.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import syvodex.lib.finance.pricing.contracts.standard.AsianOptionPathDependent;
import syvodex.lib.finance.pricing.contracts.standard.VanillaOption;
import syvodex.lib.finance.pricing.contracts.standard.ZeroCouponBond;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.price.LognormalPrice;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

public class MonteCarloPricerTest {
    public static final double R = 0.05, SIGMA = 0.2;

    /** The three models combined and linked as EquityDerivatives does. */
    public static StochasticDifferentialModel market(StochasticDifferentialModel price) {
	StochasticDifferentialModel m = (StochasticDifferentialModel)StochasticDifferentialModel.compoundModel(
	    new ConstantRateModel("RiskFreeRate", R), new ConstantVolatilityModel("Price.Volatility", SIGMA), price);
	((CompoundModel)m).addDependency("Price.Volatility", "Price");
	((CompoundModel)m).addDependency("RiskFreeRate", "Price");
	return m;
    }

    /** Standard normal distribution function (erf by Abramowitz-Stegun 7.1.26, error 1.5e-7). */
    static double cdf(double x) {
	double z = Math.abs(x) / Math.sqrt(2.0);
	double t = 1.0 / (1.0 + 0.3275911 * z);
	double erf = 1.0 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-z * z);
	return 0.5 * (1.0 + Math.signum(x) * erf);
    }

    static double blackScholes(boolean call, double s, double k, double t) {
	double d1 = (Math.log(s / k) + (R + 0.5 * SIGMA * SIGMA) * t) / (SIGMA * Math.sqrt(t));
	double d2 = d1 - SIGMA * Math.sqrt(t);
	double c = s * cdf(d1) - k * Math.exp(-R * t) * cdf(d2);
	return call ? c : c - s + k * Math.exp(-R * t);
    }

    @Test
    public void zeroCouponBondIsDiscountedExactly() {
	// dt 0.3 does not divide 2: the grid still ends exactly at the maturity
	MonteCarloResult r = new MonteCarloPricer(50, 5).getFairValue(new ZeroCouponBond(2.0, 100.0), market(new ConstantPriceModel("Price", 100.0)), 0.3);
	assertEquals(100.0 * Math.exp(-2.0 * R), r.getPrice(), 1e-10);
	assertEquals(0.0, r.getStddev(), 1e-10);
    }

    @Test
    public void vanillaCallAndPutMatchBlackScholesWithinTheirConfidenceInterval() {
	for (int type : new int[]{VanillaOption.CALL, VanillaOption.PUT}) {
	    MonteCarloResult r = new MonteCarloPricer(4000, 10).getFairValue(new VanillaOption(type, 105.0, 100.0, 1.0, false), market(new LognormalPrice("Price", R)), 0.1);
	    double bs = blackScholes(type == VanillaOption.CALL, 100.0, 105.0, 1.0);
	    assertEquals(bs, r.getPrice(), 3.0 * r.getStddev());
	    assertTrue(r.getStddev() > 0.1 && r.getStddev() < 0.3);
	    // two-sided normal quantiles: 1.959964 for 95%, 2.575829 for 99%
	    assertEquals(r.getPrice() - 1.959964 * r.getStddev(), r.getMinPrice(0.95), 1e-5);
	    assertEquals(r.getPrice() + 2.575829 * r.getStddev(), r.getMaxPrice(0.99), 1e-5);
	    assertTrue(r.getMinPrice(0.999) < bs && bs < r.getMaxPrice(0.999));
	}
    }

    @Test
    public void intermediateResultsAreTheRunningFigures() {
	StochasticDifferentialModel m = market(new LognormalPrice("Price", R));
	VanillaOption call = new VanillaOption(VanillaOption.CALL, 100.0, 100.0, 1.0, false);
	MonteCarloResult r = new MonteCarloPricer(1000, 4).getFairValue(call, m, 0.25);
	double[][] rows = r.getIntermediateResults();
	assertEquals(4, rows.length);
	assertEquals(1000.0, rows[3][0], 0.0);
	assertEquals(r.getPrice(), rows[3][1], 1e-12);
	assertEquals(r.getStddev(), rows[3][2], 1e-12);
	// the first quarter of the paths is what a new pricer of 250 paths draws from the same seed
	MonteCarloResult quarter = new MonteCarloPricer(250, 1).getFairValue(call, m, 0.25);
	assertEquals(250.0, rows[0][0], 0.0);
	assertEquals(quarter.getPrice(), rows[0][1], 1e-12);
	assertEquals(quarter.getStddev(), rows[0][2], 1e-12);
    }

    @Test
    public void windowedPricerValuesTheFlowsInsideTheWindowAtItsStart() {
	StochasticDifferentialModel m = market(new ConstantPriceModel("Price", 100.0));
	assertEquals(100.0 * Math.exp(-1.5 * R), new MonteCarloPricer(10, 0.5, 2.0, 1).getFairValue(new ZeroCouponBond(2.0, 100.0), m, 0.1).getPrice(), 1e-10);
	assertEquals(0.0, new MonteCarloPricer(10, 0.0, 1.0, 1).getFairValue(new ZeroCouponBond(2.0, 100.0), m, 0.1).getPrice(), 0.0);
	// a payment between two grid points is discounted by the interpolated money market
	assertEquals(100.0 * Math.exp(-1.05 * R), new MonteCarloPricer(10, 0.0, 2.0, 1).getFairValue(new ZeroCouponBond(1.05, 100.0), m, 0.1).getPrice(), 1e-10);
    }

    @Test
    public void geometricAsianCallIsNearItsClosedForm() {
	// average of S at 0, 0.25, ..., 1 with S(0) = 1: ln G is normal with the mean and variance below
	double[] t = {0.0, 0.25, 0.5, 0.75, 1.0};
	double mean = 0.0, variance = 0.0;
	for (int i = 0; i <= 4; i++) {
	    mean += (R - 0.5 * SIGMA * SIGMA) * t[i] / 5.0;
	    for (int j = 0; j <= 4; j++)
		variance += SIGMA * SIGMA * Math.min(t[i], t[j]) / 25.0;
	}
	double d2 = mean / Math.sqrt(variance);
	double exact = Math.exp(-R) * (Math.exp(mean + 0.5 * variance) * cdf(d2 + Math.sqrt(variance)) - cdf(d2));
	AsianOptionPathDependent asian = new AsianOptionPathDependent(AsianOptionPathDependent.CALL, AsianOptionPathDependent.RATE, AsianOptionPathDependent.GEOMETRIC, 1.0, 1.0, false, 0.25, 0.0, 1.0, 0.0);
	MonteCarloResult r = new MonteCarloPricer(4000, 1).getFairValue(asian, market(new LognormalPrice("Price", R)), 0.05);
	assertEquals(exact, r.getPrice(), 3.0 * r.getStddev());
    }

    @Test
    public void invalidArgumentsAreRefused() {
	ZeroCouponBond bond = new ZeroCouponBond(1.0, 100.0);
	StochasticDifferentialModel m = market(new ConstantPriceModel("Price", 100.0));
	try {
	    new MonteCarloPricer(10, 1).getFairValue(bond, m, 0.0);
	    fail("a zero time step loops forever");
	} catch (InvalidParametersException e) {
	}
	try {
	    // the price model reads a volatility that no dependency provides
	    new MonteCarloPricer(10, 1).getFairValue(bond, new LognormalPrice("Price", R), 0.5);
	    fail("a checked failure of the model comes out as an EvaluationException");
	} catch (EvaluationException e) {
	    assertTrue(e.getCause() instanceof BondsException);
	}
    }
}
