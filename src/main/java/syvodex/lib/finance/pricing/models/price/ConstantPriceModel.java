/*
 * Price model whose single variable never moves from spot; each getInitialContext call builds a
 * fresh one-node graph, and getUpdatedModel hands back the same instance.
 */
package syvodex.lib.finance.pricing.models.price;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericPriceContext;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Deterministic price model: the price stays at spot. Its one node is a price context (type 2)
 * of the given name.
 */
public class ConstantPriceModel extends DeterministModel {
	private String name;
	private double spot;

	public ConstantPriceModel(String name, double spot) {
		this.name = name;
		this.spot = spot;
	}

	public KOrderDiff getProcess(int num) {
		// num is not read: every index gets the same constant process.
		return KOrderDiff.constant(spot);
	}

	public int getNVariables() {
		return 1;
	}

	public Context getInitialContext() {
		return newInitialContext(new GenericPriceContext(name, spot));
	}

	/** The price never changes, so the model is its own update. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		// Context and t are ignored, because no state differs between the start and any later
		// time.
		return this;
	}
}
