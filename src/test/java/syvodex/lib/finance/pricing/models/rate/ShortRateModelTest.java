package syvodex.lib.finance.pricing.models.rate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contracts.standard.ZeroCouponBond;
import syvodex.lib.finance.pricing.core.BondsRuntimeException;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

/** Zero-coupon bonds under the short-rate models, priced through the Monte Carlo pricer. */
public class ShortRateModelTest {
	private static final double T = 5.0;

	/** A bond paying 1 at T under the rate model, combined as EquityDerivatives combines it. */
	static MonteCarloResult bond(StochasticDifferentialModel rate, int npath, double dt) {
		StochasticDifferentialModel m = (StochasticDifferentialModel)StochasticDifferentialModel.compoundModel(
				rate, new ConstantVolatilityModel("Price.Volatility", 0.2), new ConstantPriceModel("Price", 100.0));
		((CompoundModel)m).addDependency("Price.Volatility", "Price");
		((CompoundModel)m).addDependency("RiskFreeRate", "Price");
		return new MonteCarloPricer(npath, 1).getFairValue(new ZeroCouponBond(T, 1.0), m, dt);
	}

	/** Vasicek bond price e^(A - B r0), B = (1 - e^(-kT))/k. */
	static double vasicek(double k, double theta, double sigma, double r0) {
		double b = (1.0 - Math.exp(-k * T)) / k;
		return Math.exp((theta - sigma * sigma / (2.0 * k * k)) * (b - T) - sigma * sigma * b * b / (4.0 * k) - b * r0);
	}

	/** CIR bond price A e^(-B r0), gamma = sqrt(k^2 + 2 lambda^2). */
	static double cir(double k, double theta, double lambda, double r0) {
		double g = Math.sqrt(k * k + 2.0 * lambda * lambda);
		double e = Math.expm1(g * T);
		double d = (g + k) * e + 2.0 * g;
		return Math.pow(2.0 * g * Math.exp((k + g) * T / 2.0) / d, 2.0 * k * theta / (lambda * lambda)) * Math.exp(-2.0 * e / d * r0);
	}

	static void assertWithin(double expected, MonteCarloResult r, double errors) {
		assertEquals(expected, r.getPrice(), errors * r.getStddev());
	}

	@Test
	public void vasicekBondMatchesClosedForm() {
		assertWithin(vasicek(0.3, 0.05, 0.08, 0.03), bond(new Vasicek("RiskFreeRate", 0.3, 0.05, 0.08, 0.03), 2000, 0.25), 3.0);
	}

	@Test
	public void coxIngersollRossBondMatchesClosedForm() {
		assertWithin(cir(0.3, 0.08, 0.3, 0.03), bond(new CoxIngersollRoss("RiskFreeRate", 0.3, 0.08, 0.3, 0.03), 2000, 0.25), 3.0);
	}

	@Test
	public void longstaffSchwartzMatchesCirBondsWhenFactorsAreIndependentOrEqual() {
		// rho = 0: the bond is the product of the two factors' CIR bonds, each factor started at theta_i
		MonteCarloResult r = bond(new LongstaffSchwartz("RiskFreeRate", 0.2, 0.3, 0.05, 0.05, 0.0, 0.3, 0.3, 0.1), 2000, 0.25);
		assertWithin(cir(0.2, 0.05, 0.3, 0.05) * cir(0.3, 0.05, 0.3, 0.05), r, 3.0);
		// rho = 1 and equal factors: x1 = x2, so r = 2x1 is CIR with theta 0.1 and lambda 0.3 sqrt(2)
		r = bond(new LongstaffSchwartz("RiskFreeRate", 0.2, 0.2, 0.05, 0.05, 1.0, 0.3, 0.3, 0.1), 2000, 0.25);
		assertWithin(cir(0.2, 0.1, 0.3 * Math.sqrt(2.0), 0.1), r, 3.0);
	}

	@Test
	public void fongVasicekWithConstantVarianceIsVasicek() {
		// sigma = 0 keeps v at theta2 = 0.0064: r is Vasicek with volatility 0.08
		MonteCarloResult r = bond(new FongVasicek("RiskFreeRate", 0.3, 0.05, 2.0, 0.0064, 0.5, 0.03, 0.0), 2000, 0.25);
		assertWithin(vasicek(0.3, 0.05, 0.08, 0.03), r, 3.0);
	}

	@Test
	public void brennanSchwartzWithoutShortRateVolatilityIsDeterministic() {
		// sigma1 = 0: r(t) = theta1 + (r0 - theta1)e^(-k1 t) whatever the long rate does; the model's
		// dt 0.01 sub-steps the pricer's steps of 0.5 (one Euler step per 0.5 would be 7e-3 off)
		MonteCarloResult r = bond(new BrennanSchwartz("RiskFreeRate", 1.0, 0.5, 0.06, 0.07, 0.5, 0.0, 0.2, 0.01, 0.02), 5, 0.5);
		double integral = 0.06 * T + (0.02 - 0.06) * (1.0 - Math.exp(-T));
		assertEquals(Math.exp(-integral), r.getPrice(), 1e-3);
		assertEquals(0.0, r.getStddev(), 1e-12);
	}

	@Test(expected = BondsRuntimeException.class)
	public void correlationOutsideUnitIntervalIsRefused() {
		new LongstaffSchwartz("RiskFreeRate", 0.5, 1.0, 0.02, 0.03, 1.5, 0.1, 0.15, 0.1);
	}
}
