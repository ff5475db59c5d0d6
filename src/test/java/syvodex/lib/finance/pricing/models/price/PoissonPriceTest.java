package syvodex.lib.finance.pricing.models.price;

import static org.junit.Assert.assertEquals;
import static syvodex.lib.finance.pricing.models.volatility.VolatilityModelsTest.R;
import static syvodex.lib.finance.pricing.models.volatility.VolatilityModelsTest.S;
import static syvodex.lib.finance.pricing.models.volatility.VolatilityModelsTest.T;
import static syvodex.lib.finance.pricing.models.volatility.VolatilityModelsTest.blackScholes;
import static syvodex.lib.finance.pricing.models.volatility.VolatilityModelsTest.call;

import org.junit.Test;

import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

public class PoissonPriceTest {
	private static final double VOL = 0.2, MEAN = -0.1, SIGMA = 0.2;

	private static MonteCarloResult poissonCall(double lambda) {
		return call(new ConstantVolatilityModel("Price.Volatility", VOL), new PoissonPrice("Price", MEAN, SIGMA, lambda));
	}

	@Test
	public void withoutJumpsItIsLognormal() {
		MonteCarloResult r = poissonCall(0.0);
		assertEquals(blackScholes(S, R, VOL * VOL * T), r.getPrice(), 3.0 * r.getStddev());
	}

	@Test
	public void withJumpsItMatchesTheJumpDiffusionSeries() {
		// Sum over n jumps of the Poisson weight of n (intensity lambda (1 + k)) times Black-Scholes
		// with rate r - lambda k + n ln(1 + k) / T and variance vol^2 T + n SIGMA^2
		double lambda = 1.0, k = Math.exp(MEAN + 0.5 * SIGMA * SIGMA) - 1.0, l = lambda * (1.0 + k) * T;
		double series = 0.0, weight = Math.exp(-l);
		for (int n = 0; n <= 20; n++) {
			series += weight * blackScholes(S, R - lambda * k + n * Math.log(1.0 + k) / T, VOL * VOL * T + n * SIGMA * SIGMA);
			weight *= l / (n + 1);
		}
		MonteCarloResult r = poissonCall(lambda);
		assertEquals(series, r.getPrice(), 3.0 * r.getStddev());
	}
}
