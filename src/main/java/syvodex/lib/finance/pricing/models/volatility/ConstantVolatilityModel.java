/*
 * Gives a volatility that never changes: the process is a constant, the node starts at that value,
 * and updating returns the same object.
 */
package syvodex.lib.finance.pricing.models.volatility;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericVolatilityContext;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Deterministic volatility model: the volatility stays at the given value. Its one node is a
 * volatility context (type 3) of the given name.
 */
public class ConstantVolatilityModel extends DeterministModel {
	private String name;
	private double volatility;

	public ConstantVolatilityModel(String name, double volatility) {
		this.name = name;
		this.volatility = volatility;
	}

	public KOrderDiff getProcess(int num) {
		// The same constant process comes back for every num.
		return KOrderDiff.constant(volatility);
	}

	public int getNVariables() {
		return 1;
	}

	public Context getInitialContext() {
		// The node starts at the same value the process keeps.
		return newInitialContext(new GenericVolatilityContext(name, volatility));
	}

	/** The volatility never changes, so the model is its own update. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		return this;
	}
}
