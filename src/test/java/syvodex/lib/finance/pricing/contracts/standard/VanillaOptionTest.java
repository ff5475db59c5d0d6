package syvodex.lib.finance.pricing.contracts.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloPricerTest;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;

public class VanillaOptionTest {

    @Test
    public void underAConstantPriceTheUnderlyingIsTheSpot() {
	// S(T)/S(0) = 1 whatever the model's level: the call pays 100 - 90, the put nothing
	StochasticDifferentialModel m = MonteCarloPricerTest.market(new ConstantPriceModel("Price", 50.0));
	double discount = Math.exp(-2.0 * MonteCarloPricerTest.R);
	assertEquals(10.0 * discount, new MonteCarloPricer(10, 1).getFairValue(new VanillaOption(VanillaOption.CALL, 90.0, 100.0, 2.0, false), m, 0.5).getPrice(), 1e-10);
	assertEquals(0.0, new MonteCarloPricer(10, 1).getFairValue(new VanillaOption(VanillaOption.PUT, 90.0, 100.0, 2.0, false), m, 0.5).getPrice(), 0.0);
    }

    @Test
    public void anUnknownTypeIsRefused() {
	try {
	    new VanillaOption(2, 90.0, 100.0, 2.0, false);
	    fail("2 is neither CALL nor PUT");
	} catch (InvalidParametersException e) {
	}
    }
}
