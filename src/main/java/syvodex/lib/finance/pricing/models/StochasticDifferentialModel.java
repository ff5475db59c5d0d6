/*
 * Base contract of the pricing models: a model publishes its variables as nodes of a context graph
 * and starts from getInitialContext. For each step, dV returns increments that getContext packs
 * into a graph of the same layout. getUpdatedModel restarts a model from a reached state, and
 * comp, also reached through compoundModel, joins models into one, which this base class never
 * does itself. The remaining getters default to a model with no numeraire, no traded variables and
 * no external variables.
 */
package syvodex.lib.finance.pricing.models;

import java.io.Serializable;
import java.util.Vector;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.EvaluationException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;

/**
 * A model of the evolution of some variables, published as the nodes of a context graph.
 * <p>
 * The initial context is the first node of a new graph holding the model's nodes at the start.
 * An evolution step {@link #dV} returns the <i>increments</i> of the variables over the step, as a
 * context of the same layout (see {@link #getContext}); the pricer adds them to the current values.
 */
public abstract class StochasticDifferentialModel implements Serializable {

	/**
	 * Combines three models into one compound model, m1's variables first: the same as
	 * <code>m1.comp(new StochasticDifferentialModel[]{m2, m3}, null)</code>.
	 */
	public static CompoundModel compoundModel(StochasticDifferentialModel m1, StochasticDifferentialModel m2, StochasticDifferentialModel m3) {
		// EvaluationException leaves this method without a throws clause, so it is unchecked;
		// wrapping lets the three-model shortcut be called where BondsException is not declared.
		try {
			return m1.comp(new StochasticDifferentialModel[]{m2, m3}, null);
		} catch (BondsException e) {
			throw new EvaluationException(e);
		}
	}

	/**
	 * The compound model of this model followed by the components, with the given dependencies
	 * (a Vector of {@link Dependency}, or null). Subclasses build it; here no compound exists.
	 */
	public CompoundModel comp(StochasticDifferentialModel[] components, Vector dependencies) throws BondsException {
		// A model class that doesn't override comp, or whose override falls back here, cannot take
		// part in a compound.
		throw new BondsException("No compound model combines these components");
	}

	/**
	 * Clears cached information before the model becomes a component; by default nothing.
	 */
	public void resetOnDemand() {
	}

	/**
	 * The initial graph of the model with the given variables (and memory variables, unless
	 * memory is null), returned as its first node. Models return their increments so.
	 */
	public Context getContext(double[] values, double[] memory) throws BondsException {
		// Each call asks for a fresh initial context and copies its graph layout, fills the copy
		// with values and memory, and returns node 0 of the filled copy.
		ContextGraph graph = getInitialContext().contextGraph.copySchema();
		return graph.applyContextGraphToVariables(values, memory).getNode(0);
	}

	/** Number of variables of the model. */
	public abstract int getNVariables();

	/** The first node of a new graph holding the model's nodes at the start. */
	public abstract Context getInitialContext() throws BondsException;

	/** The correlation matrix of the model's factors. */
	public abstract double[][] getCorrelationMatrix() throws BondsException;

	/**
	 * The model started from the state of the given context (one of its own nodes, or a node of a
	 * graph holding them) at time t.
	 */
	public abstract StochasticDifferentialModel getUpdatedModel(Context context, double t) throws BondsException;

	/** Number of factors driving each variable. */
	public abstract int[] getNFactors();

	/**
	 * The increments of the variables over [t, t+dt], from the state in context (the model's first
	 * node in the current graph).
	 * @param path the path so far
	 * @param randGen the source of the random numbers
	 * @param randomChoice random choice for discrete variables (may be null)
	 */
	public abstract Context dV(Context context, double t, double dt, Path path, RandomGenerator randGen, Context randomChoice) throws BondsException;

	/** Index of the numeraire variable, or -1 if the model has none. */
	public int getNumeraire() {
		// -1 marks a model without a numeraire, so callers must test the value before using it as
		// an index.
		return -1;
	}

	/** Number of traded variables; 0 by default. */
	public int getTraded() {
		return 0;
	}

	/** Number of variables the model reads from models owned by others; 0 by default. */
	public int getExternal() throws BondsException {
		// Matches the empty arrays that the three external getters below return.
		return 0;
	}

	public double[] getExternalVariables(Context context) throws BondsException {
		return new double[0];
	}

	public String[] getExternalReferences(Context context) throws BondsException {
		return new String[0];
	}

	public int[] getCategoriesForExternalReferences() throws BondsException {
		return new int[0];
	}
}
