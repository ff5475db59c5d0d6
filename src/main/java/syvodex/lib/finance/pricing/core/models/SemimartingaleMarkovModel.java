/*
 * Base for models whose step reads only the current context: the path-taking dV that
 * StochasticDifferentialModel requires is answered by a shorter abstract dV, and the factors
 * default to uncorrelated. Subclasses build their start state with newInitialContext. They build
 * their step from euler and from appliableValue, which pulls a driving value such as a volatility
 * from a node the model's context depends on. comp joins Markov models only and resets each one
 * before the compound is built; any other mix goes to the base class, which throws.
 */
package syvodex.lib.finance.pricing.core.models;

import java.util.Vector;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contexts.ScalarContext;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * A Markov model: a step depends on the current context only, never on the path.
 * <p>
 * A model implements getNVariables, getInitialContext (built with {@link #newInitialContext}),
 * getNFactors, getUpdatedModel and the 5-argument dV, which returns
 * <code>getContext(increments, null)</code>; {@link #euler} and {@link #appliableValue} are the
 * helpers for the step.
 */
public abstract class SemimartingaleMarkovModel extends StochasticDifferentialModel {

	/**
	 * The increments of the variables over [t, t+dt] from the state in currentContext.
	 */
	public abstract Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException;

	/** Drops the path, which a Markov model does not read. */
	public Context dV(Context currentContext, double t, double dt, Path path, RandomGenerator randGen, Context randomChoice) throws BondsException {
		// The path is discarded, so a subclass step is fixed by the context, t, dt and the random
		// draws.
		return dV(currentContext, t, dt, randGen, randomChoice);
	}

	/** The identity matrix: the factors are independent. */
	public double[][] getCorrelationMatrix() throws BondsException {
		// The matrix side is the total factor count over all variables: factors {1, 2} give a 3 by
		// 3 identity.
		int[] factors = getNFactors();
		int n = 0;
		for (int i = 0; i <= factors.length - 1; i++)
			n += factors[i];
		double[][] identity = new double[n][n];
		for (int i = 0; i <= n - 1; i++)
			identity[i][i] = 1.0;
		return identity;
	}

	/**
	 * When every component is a Markov model, each is reset and the compound of this model and the
	 * components is an {@link InternalSemimartingaleMarkovCompoundModel}.
	 */
	public CompoundModel comp(StochasticDifferentialModel[] components, Vector dependencies) throws BondsException {
		// Slot 0 holds this model, so the compound lists its variables before those of the
		// components.
		StochasticDifferentialModel[] models = new StochasticDifferentialModel[components.length + 1];
		models[0] = this;
		for (int c = 0; c <= components.length - 1; c++) {
			// One non-Markov component sends the whole call to the base class, which throws a
			// BondsException; at that point no model has been reset yet.
			if (!(components[c] instanceof SemimartingaleMarkovModel))
				return super.comp(components, dependencies);
			models[c + 1] = components[c];
		}
		// The resets run only after every component has passed the check above.
		for (int m = 0; m <= models.length - 1; m++)
			models[m].resetOnDemand();
		// A null vector selects the constructor that takes no dependencies.
		if (dependencies == null)
			return new InternalSemimartingaleMarkovCompoundModel(models, models.length);
		return new InternalSemimartingaleMarkovCompoundModel(models, models.length, dependencies);
	}

	/**
	 * Puts the nodes, in this order, in a new graph and returns the first: what getInitialContext
	 * returns.
	 */
	protected static Context newInitialContext(Context... nodes) {
		ContextGraph graph = new ContextGraph();
		for (int i = 0; i <= nodes.length - 1; i++)
			graph.addNode(nodes[i]);
		// At least one node is required: with an empty argument list, nodes[0] throws
		// ArrayIndexOutOfBoundsException.
		return nodes[0];
	}

	/**
	 * The Euler increment drift*dt + diffusion*sqrt(dt)*z of a variable over a step, z standard
	 * normal (usually <code>randGen.nextGaussian()</code>).
	 */
	protected static double euler(double drift, double diffusion, double dt, double z) {
		// Example: drift 0.05, diffusion 0.2, dt 0.25 and z 1 give 0.0125 + 0.2 × 0.5 × 1 =
		// 0.1125.
		return drift * dt + diffusion * Math.sqrt(dt) * z;
	}

	/**
	 * The value of the first node of the given type that context reads (for example 3 for the
	 * volatility, 4 for the spot rate), as set by addDependency on the compound model.
	 */
	protected static double appliableValue(Context context, int type) throws BondsException {
		// A found node that is not a ScalarContext fails this cast with a ClassCastException.
		return ((ScalarContext) context.findAppliableContextOfType(type)).getValue();
	}
}
