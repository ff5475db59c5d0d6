/*
 * Prices a bond paying 1 at 2 under four time-dependent rate models with volatility 0, so each
 * path follows the deterministic rate and the price is exp of minus its integral. Each expected
 * integral is worked by hand: closed forms for HoLee, HullWhite and BlackDermanToy, Simpson's rule
 * for BlackKarasinski.
 */
package syvodex.lib.finance.pricing.models.rate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.standard.ZeroCouponBond;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.Function;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

public class TimeDependentRateModelsTest {
	/**
	 * A single path is enough with volatility 0; dt 0.001 keeps the time-stepping error within the
	 * 2e-5 tolerance.
	 */
	private static MonteCarloResult bond(StochasticDifferentialModel model, double maturity, int npath, double dt) {
		return new MonteCarloPricer(npath, 1).getFairValue(new ZeroCouponBond(maturity, 1.0), model, dt);
	}

	@Test
	public void zeroVolatilityLimits() {
		final double T = 2.0, a = 0.5, r0 = 0.02, rInf = 0.04;
		// Ho-Lee: r = 0.03 + 0.01 t + 0.002 t^2
		double hoLee = 0.03 * T + 0.005 * T * T + 0.002 * T * T * T / 3.0;
		// Hull-White: r' = 0.006 - 0.2 r from 0.02, r = 0.03 - 0.01 exp(-0.2 t)
		double hullWhite = 0.03 * T - 0.01 * (1.0 - Math.exp(-0.2 * T)) / 0.2;
		// Black-Derman-Toy: r is the median 0.03 + 0.01 t
		double bdt = 0.03 * T + 0.005 * T * T;
		// Black-Karasinski: (ln r)' = a (ln rInf - ln r), r = rInf (r0 / rInf)^exp(-a t), by Simpson
		double bk = 0.0;
		int n = 2000;
		// Simpson weights 1, 4, 2, ..., 2, 4, 1 need an even n; 2000 is even.
		for (int i = 0; i <= n; i++) {
			double t = T * i / n;
			bk += (i == 0 || i == n ? 1 : i % 2 == 1 ? 4 : 2) * rInf * Math.pow(r0 / rInf, Math.exp(-a * t));
		}
		// The Simpson step factor h / 3, with h = T / n.
		bk *= T / n / 3.0;
		Function median = t -> 0.03 + 0.01 * t;
		StochasticDifferentialModel[] models = {
				new HoLee("RiskFreeRate", t -> 0.01 + 0.004 * t, 0.0, 0.03),
				new HullWhite("RiskFreeRate", t -> 0.006, 0.2, 0.0, 0.02),
				new BlackDermanToy("RiskFreeRate", median, KOrderDiff.constant(1.0), 0.0),
				new BlackKarasinski("RiskFreeRate", t -> a * Math.log(rInf), t -> a, t -> r0, 0.0)};
		double[] integrals = {hoLee, hullWhite, bdt, bk};
		// The class name labels a failing assertion.
		for (int m = 0; m <= 3; m++)
			assertEquals(models[m].getClass().getSimpleName(), Math.exp(-integrals[m]), bond(models[m], T, 1, 0.001).getPrice(), 2e-5);
	}
}
