/*
 * Tests compound models built by StochasticDifferentialModel.compoundModel. The combine helper
 * joins constant rate, constant volatility and a chosen price model and links both into the price.
 * With a constant price the result is a DeterministModel whose one-step increments are all zero;
 * with LognormalPrice it is the Markov compound, and the price increment matches a lognormal step
 * using the same seeded normal draw. It also compares an Asian-option Monte Carlo price with a
 * closed form and expects an unknown dependency name to throw.
 */
package syvodex.lib.finance.pricing.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import syvodex.lib.finance.options.Bs;
import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.EvaluationException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.standard.AsianOption;
import syvodex.lib.finance.pricing.core.contexts.ContextNotFoundException;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.core.models.InternalSemimartingaleMarkovCompoundModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.price.LognormalPrice;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;

public class StochasticDifferentialModelTest {

    private static StochasticDifferentialModel combine(StochasticDifferentialModel price) {
	// Component order rate, volatility, price fixes variables 0, 1 and 2, which step and the
	// assertions read by index.
	CompoundModel m = StochasticDifferentialModel.compoundModel(new ConstantRateModel("RiskFreeRate", 0.05), new ConstantVolatilityModel("Price.Volatility", 0.2), price);
	m.addDependency("Price.Volatility", "Price");
	m.addDependency("RiskFreeRate", "Price");
	return (StochasticDifferentialModel)m;
    }

    /** One step of 0.5 from the initial context; returns the increments of rate, volatility and price. */
    private static double[] step(StochasticDifferentialModel m, long seed) throws BondsException {
	// The returned graph holds each variable's increment over [0, 0.5], not its new level.
	ContextGraph increments = m.dV(m.getInitialContext(), 0.0, 0.5, null, new RandomGenerator(seed), null).contextGraph;
	return new double[]{increments.getVariable(0), increments.getVariable(1), increments.getVariable(2)};
    }

    @Test
    public void compoundModelsJoinTheComponentsAndTheirDependencies() throws BondsException {
	StochasticDifferentialModel deterministic = combine(new ConstantPriceModel("Price", 100.0));
	assertTrue(deterministic instanceof DeterministModel);
	ContextGraph graph = deterministic.getInitialContext().contextGraph;
	assertEquals(3, deterministic.getNVariables());
	assertEquals(0.05, graph.getVariable(0), 0.0);
	assertEquals(0.2, graph.getVariable(1), 0.0);
	assertEquals(100.0, graph.getVariable(2), 0.0);
	Context price = graph.findByName("Price");
	// The price node finds both linked values, 0.2 and 0.05, through the dependencies added in
	// combine.
	assertEquals(0.2, price.findAppliableContextOfType(3).getVariable(0), 0.0);
	assertEquals(0.05, price.findAppliableContextOfType(4).getVariable(0), 0.0);
	// The link runs both ways: the volatility node lists Price as its dependent.
	assertEquals("Price", graph.findByName("Price.Volatility").findDependentContextOfType(2).getName());
	double[] still = step(deterministic, 1);
	// The sum of absolute increments must be exactly zero.
	assertEquals(0.0, Math.abs(still[0]) + Math.abs(still[1]) + Math.abs(still[2]), 0.0);

	// with a stochastic price the compound is the Markov one; the price reads sigma from its dependency
	StochasticDifferentialModel lognormal = combine(new LognormalPrice("Price", 0.05));
	assertTrue(lognormal instanceof InternalSemimartingaleMarkovCompoundModel);
	// A fresh generator with seed 7 gives the same first normal that step draws, so the expected
	// increment can be computed exactly.
	double z = new RandomGenerator(7).nextGaussian();
	double[] moved = step(lognormal, 7);
	assertEquals(0.0, moved[0], 0.0);
	assertEquals(0.0, moved[1], 0.0);
	// 0.02 is sigma^2 / 2 = 0.04 / 2; the increment is relative, exp(...) - 1, not 100 times it.
	assertEquals(Math.exp((0.05 - 0.02) * 0.5 + 0.2 * Math.sqrt(0.5) * z) - 1.0, moved[2], 1e-12);
    }

    @Test
    public void thePricerAveragesThePriceForTheMarkovAsianOption() throws BondsException {
	// Continuous geometric average over [0, 1]: ln G is normal with mean (r - sigma^2/2)/2 and
	// variance sigma^2/3; on the same paths the arithmetic average lies above it
	StochasticDifferentialModel m = combine(new LognormalPrice("Price", 0.05));
	// The mean 0.015 is (0.05 - 0.02) / 2 and v = 0.04 / 3; the lognormal call is exp(m + v/2)
	// N(d) - K N(d - sqrt v), discounted by exp(-0.05).
	double v = 0.04 / 3.0, d = (0.015 + v - Math.log(0.95)) / Math.sqrt(v);
	double closedForm = Math.exp(-0.05) * (Math.exp(0.015 + v / 2.0) * Bs.n(d) - 0.95 * Bs.n(d - Math.sqrt(v)));
	MonteCarloResult geometric = new MonteCarloPricer(2000, 1).getFairValue(new AsianOption(AsianOption.CALL, AsianOption.RATE, AsianOption.GEOMETRIC, 1.0, 0.95, false), m, 0.1);
	// The tolerance is three times the estimate's reported standard deviation.
	assertEquals(closedForm, geometric.getPrice(), 3.0 * geometric.getStddev());
	MonteCarloResult arithmetic = new MonteCarloPricer(2000, 1).getFairValue(new AsianOption(AsianOption.CALL, AsianOption.RATE, AsianOption.ARITHMETIC, 1.0, 0.95, false), m, 0.1);
	// On the same paths the arithmetic mean is never below the geometric mean, so the price must
	// be higher.
	assertTrue(arithmetic.getPrice() > geometric.getPrice());
    }

    @Test
    public void anUnknownNameInADependencyIsRefused() {
	CompoundModel m = StochasticDifferentialModel.compoundModel(new ConstantRateModel("RiskFreeRate", 0.05), new ConstantVolatilityModel("Price.Volatility", 0.2), new LognormalPrice("Price", 0.05));
	try {
	    // The component is named Price.Volatility; the bare name Volatility must fail, with the
	    // lookup failure kept as the cause.
	    m.addDependency("Volatility", "Price");
	    fail("no component has a node named Volatility");
	} catch (EvaluationException e) {
	    assertTrue(e.getCause() instanceof ContextNotFoundException);
	}
    }
}
