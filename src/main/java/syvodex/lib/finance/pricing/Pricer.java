package syvodex.lib.finance.pricing;

import java.io.Serializable;

import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Values a contract under a model.
 */
public interface Pricer extends Serializable {

    /**
     * The value of the contract's cash flows under the model, simulated on a grid of steps of at
     * most dt.
     */
    MonteCarloResult getFairValue(GeneralContract contract, StochasticDifferentialModel model, double dt);

}
