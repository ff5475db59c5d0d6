package syvodex.lib.finance.pricing.models.rate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.standard.ZeroCouponBond;
import syvodex.lib.finance.pricing.core.contexts.MultifactorForwardRateVolatilityContext;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

/** Zero-coupon bonds under HJM and SimplifiedBGM, priced by Monte Carlo. */
public class ForwardCurveModelTest {

    /** A bond paying 1 at maturity under the rate model, with constant volatility and price. */
    static MonteCarloResult bond(StochasticDifferentialModel rate, double maturity, int npath, double dt) {
	StochasticDifferentialModel m = (StochasticDifferentialModel)StochasticDifferentialModel.compoundModel(
	    rate, new ConstantVolatilityModel("Price.Volatility", 0.2), new ConstantPriceModel("Price", 100.0));
	return new MonteCarloPricer(npath, 1).getFairValue(new ZeroCouponBond(maturity, 1.0), m, dt);
    }

    /** n times from first on, step apart. */
    static double[] grid(int n, double step, double first) {
	double[] t = new double[n];
	for (int i = 0; i <= n - 1; i++)
	    t[i] = first + i * step;
	return t;
    }

    static HJM hjm(double[][] vol, double[] maturities, double fw0) {
	return new HJM("RiskFreeRate", "FwRateVolatility", vol, maturities, null, fw0, maturities.length, 0, 0, 0.0, 0.0, 0);
    }

    @Test
    public void hjmWithoutVolatilityDiscountsAtTheFlatForward() {
	// dt 0.3 falls between the maturities
	MonteCarloResult r = bond(hjm(new double[2][6], grid(6, 0.5, 0.5), 0.04), 3.0, 20, 0.3);
	assertEquals(Math.exp(-0.04 * 3.0), r.getPrice(), 1e-12);
	assertEquals(0.0, r.getStddev(), 1e-12);
    }

    @Test
    public void hjmDriftRepricesTheInitialCurve() throws BondsException {
	// Without the drift the bond would be about 4% (7 standard errors) dearer.
	double[] maturities = grid(16, 0.25, 0.25);
	double[][] vol = {new double[16], grid(16, 0.002, 0.03)};
	Arrays.fill(vol[0], 0.04);
	HJM model = hjm(vol, maturities, 0.05);
	MonteCarloResult r = bond(model, 4.0, 3000, 0.25);
	assertEquals(Math.exp(-0.05 * 4.0), r.getPrice(), 3.0 * r.getStddev());
	// The volatility node: factor 1 linear between maturities 0.25 (0.03) and 0.5 (0.032)
	MultifactorForwardRateVolatilityContext node = (MultifactorForwardRateVolatilityContext)model.getInitialContext().contextGraph.findByName("FwRateVolatility");
	assertEquals(2, node.getNFactors());
	assertEquals(0.031, node.getVolatility(1, 0.375), 1e-12);
    }

    @Test
    public void bgmRepricesTheDiscountFactorOfThePeriodRates() {
	// 16 quarterly periods at 8%: the deterministic discount factor to 4 years is exp(-0.08 * 4)
	double[] ta = grid(16, 0.25, 0.0), tb = grid(16, 0.25, 0.25), vol = new double[16];
	MonteCarloResult flat = bond(new SimplifiedBGM("RiskFreeRate", ta, tb, vol, 16, 0.08), 4.0, 20, 0.25);
	assertEquals(Math.exp(-0.08 * 4.0), flat.getPrice(), 1e-12);
	assertEquals(0.0, flat.getStddev(), 1e-12);
	// Without the drift the bond would be about 1.5% (4.6 standard errors) dearer.
	Arrays.fill(vol, 0.5);
	MonteCarloResult r = bond(new SimplifiedBGM("RiskFreeRate", ta, tb, vol, 16, 0.08), 4.0, 3000, 0.25);
	assertEquals(Math.exp(-0.08 * 4.0), r.getPrice(), 3.0 * r.getStddev());
    }
}
