/*
 * Gives a volatility that follows a fixed function of time scaled by a factor. The scaled function
 * is built once as the process, the node starts at its value at 0, and an update shifts the
 * process in time.
 */
package syvodex.lib.finance.pricing.models.volatility;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericVolatilityContext;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.AffineKOrderDiff;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Deterministic volatility model: the volatility at time t is factor * f(t). Its one node is a
 * volatility context (type 3) of the given name, starting at factor * f(0).
 */
public class DeterministVolatilityModel extends DeterministModel {
	private String name;
	private KOrderDiff process;

	public DeterministVolatilityModel(String name, KOrderDiff f, double factor) {
		this.name = name;
		// The factor is folded into the process here, so callers of getProcess get the scaled
		// function.
		this.process = new AffineKOrderDiff(0.0, factor, f);
	}

	public KOrderDiff getProcess(int num) {
		return process;
	}

	public int getNVariables() {
		return 1;
	}

	public Context getInitialContext() {
		// The start value is read from the scaled process, so it includes factor.
		return newInitialContext(new GenericVolatilityContext(name, process.getValueAt(0.0)));
	}

	/** The volatility depends on time only: the update reads its process from t on. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		// The factor is 1.0 because process already carries the original factor; passing it again
		// would apply it twice.
		return new DeterministVolatilityModel(name, KOrderDiff.shift(process, t), 1.0);
	}
}
