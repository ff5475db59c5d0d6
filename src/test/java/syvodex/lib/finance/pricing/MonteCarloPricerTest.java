package syvodex.lib.finance.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syvodex.lib.finance.pricing.contracts.standard.VanillaOption;
import syvodex.lib.finance.pricing.contracts.standard.ZeroCouponBond;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.price.LognormalPrice;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

public class MonteCarloPricerTest {
    private static final double R = 0.05, SIGMA = 0.2;

    /** The three models combined and linked as EquityDerivatives does. */
    static StochasticDifferentialModel market(StochasticDifferentialModel price) {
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
    public void vanillaCallAndPutMatchBlackScholes() {
	for (int type : new int[]{VanillaOption.CALL, VanillaOption.PUT}) {
	    MonteCarloResult r = new MonteCarloPricer(4000, 10).getFairValue(new VanillaOption(type, 105.0, 100.0, 1.0, false), market(new LognormalPrice("Price", R)), 0.1);
	    double bs = blackScholes(type == VanillaOption.CALL, 100.0, 105.0, 1.0);
	    assertEquals(bs, r.getPrice(), 3.0 * r.getStddev());
	}
    }
}
