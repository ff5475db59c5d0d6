/*
 * Price model driven by a deterministic function: the constructor shifts f so that it starts at
 * initialValue, and the initial context reads that shifted process at 0. getUpdatedModel restarts
 * the model at a later time with the rest of the process.
 */
package syvodex.lib.finance.pricing.models.price;

import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericPriceContext;
import syvodex.lib.finance.pricing.core.models.DeterministModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.AffineKOrderDiff;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Deterministic price model: the price starts at initialValue and moves as f does, so the price
 * at time t is initialValue + f(t) - f(0). Its one node is a price context (type 2) of the given
 * name.
 */
public class DeterministPriceModel extends DeterministModel {
	private String name;
	private KOrderDiff process;

	public DeterministPriceModel(String name, KOrderDiff f, double initialValue) {
		this.name = name;
		// The offset initialValue - f(0) moves f onto the start price: f(0) = 2 and initialValue 5
		// give 3 + f(t), which is worth 5 at t = 0.
		this.process = new AffineKOrderDiff(initialValue - f.getValueAt(0.0), 1.0, f);
	}

	public KOrderDiff getProcess(int num) {
		return process;
	}

	public int getNVariables() {
		return 1;
	}

	public Context getInitialContext() {
		// Reads the shifted process, so the start value is initialValue, not f(0).
		return newInitialContext(new GenericPriceContext(name, process.getValueAt(0.0)));
	}

	/** The price depends on time only: the update reads its process from t on. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		// Passing process(t) as initialValue makes the new model start at the price reached at t;
		// the context is not read.
		return new DeterministPriceModel(name, KOrderDiff.shift(process, t), process.getValueAt(t));
	}
}
