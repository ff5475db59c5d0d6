/*
 * Rate model whose spot rate stays at a fixed value; each getInitialContext call builds a fresh
 * one-node graph, and getUpdatedModel returns the same instance.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericSpotRateContext;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Deterministic rate model: the spot rate stays at the given rate. Its one node is a spot-rate
 * context (type 4) of the given name.
 */
public class ConstantRateModel extends DeterministModel {
	private String name;
	private double rate;

	public ConstantRateModel(String name, double rate) {
		this.name = name;
		this.rate = rate;
	}

	public KOrderDiff getProcess(int num) {
		// num is ignored: every index gets the same constant process.
		return KOrderDiff.constant(rate);
	}

	public int getNVariables() {
		return 1;
	}

	public Context getInitialContext() {
		return newInitialContext(new GenericSpotRateContext(name, rate));
	}

	/** The rate never changes, so the model is its own update. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		// Context and t are ignored, because the state at any time equals the start.
		return this;
	}
}
