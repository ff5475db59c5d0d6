/*
 * Checks DeterministVolatilityModel by Monte Carlo. The market helper links a constant 5 % rate
 * and the volatility model into the price, and call prices an at-the-money call with 2000 paths
 * and steps of 0.1. Under a lognormal price, the volatility held at its value at the start of each
 * step gives Black-Scholes at the summed variance, computed with its own normal distribution
 * function. Under DeterministPriceModel every path is the same, so the payoff is known exactly.
 */
package syvodex.lib.finance.pricing.models.volatility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.standard.VanillaOption;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.DeterministPriceModel;
import syvodex.lib.finance.pricing.models.price.LognormalPrice;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

public class VolatilityModelsTest {
	private static final double R = 0.05, S = 100.0, K = 100.0, T = 1.0, DT = 0.1;

	/** The three models combined and linked as EquityDerivatives does. */
	private static StochasticDifferentialModel market(StochasticDifferentialModel vol, StochasticDifferentialModel price) {
		StochasticDifferentialModel m = (StochasticDifferentialModel) StochasticDifferentialModel.compoundModel(new ConstantRateModel("RiskFreeRate", R), vol, price);
		((CompoundModel) m).addDependency("Price.Volatility", "Price");
		((CompoundModel) m).addDependency("RiskFreeRate", "Price");
		return m;
	}

	/** The call (S, K, T) under the given volatility and price models, 2000 paths, steps DT. */
	private static MonteCarloResult call(StochasticDifferentialModel vol, StochasticDifferentialModel price) {
		// 2000 paths keep three standard deviations narrow enough for the comparison with the grid
		// formula.
		return new MonteCarloPricer(2000, 5).getFairValue(new VanillaOption(VanillaOption.CALL, K, S, T, false), market(vol, price), DT);
	}

	/** Standard normal distribution function (erf by Abramowitz-Stegun 7.1.26, error 1.5e-7). */
	private static double cdf(double x) {
		// The erf approximation is taken at |x| / sqrt 2, and the sign is restored in the return
		// value.
		double z = Math.abs(x) / Math.sqrt(2.0);
		double t = 1.0 / (1.0 + 0.3275911 * z);
		double erf = 1.0 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-z * z);
		return 0.5 * (1.0 + Math.signum(x) * erf);
	}

	/** The Black-Scholes call (S, K, T) at the variance of a volatility held at vol[s] over step s of DT. */
	private static double blackScholesOnGrid(double[] vol) {
		// The variance adds sigma_s^2 DT over the steps, the total variance of a volatility that
		// is constant within each step.
		double v = 0.0;
		for (double sigma : vol)
			v += sigma * sigma * DT;
		// The summed variance v takes the place of sigma^2 T in d1.
		double d1 = (Math.log(S / K) + R * T + 0.5 * v) / Math.sqrt(v);
		return S * cdf(d1) - K * Math.exp(-R * T) * cdf(d1 - Math.sqrt(v));
	}

	@Test
	public void deterministicVolatilityAndPriceFollowTheirPath() {
		// f(t) = 1 + t with first derivative 1 and higher derivatives 0.
		KOrderDiff f = new KOrderDiff() {
			public double getValueAt(double t) {
				return 1.0 + t;
			}

			public double getKOrderDerivative(int k, double t) {
				return k == 0 ? getValueAt(t) : k == 1 ? 1.0 : 0.0;
			}
		};
		// Volatility 0.2 (1 + t), held over each step by the lognormal price
		double[] vol = new double[10];
		// The volatility at the start of each step: 0.2, 0.22, ..., 0.38.
		for (int s = 0; s <= vol.length - 1; s++)
			vol[s] = 0.2 * (1.0 + s * DT);
		MonteCarloResult r = call(new DeterministVolatilityModel("Price.Volatility", f, 0.2), new LognormalPrice("Price", R));
		assertEquals(blackScholesOnGrid(vol), r.getPrice(), 3.0 * r.getStddev());
		// Price 50 + f(t) - f(0): 51 at T, so the underlying is 100 * 51 / 50 = 102 and the call pays 2
		r = call(new DeterministVolatilityModel("Price.Volatility", f, 0.2), new DeterministPriceModel("Price", f, 50.0));
		// The discounted payoff is 2 exp(-0.05); every path is identical, so the standard
		// deviation must be 0.
		assertEquals(2.0 * Math.exp(-R * T), r.getPrice(), 1e-9);
		assertEquals(0.0, r.getStddev(), 1e-12);
	}
}
