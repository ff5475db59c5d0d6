/*
 * Handles the shared part of one-factor volatility models, leaving only the per-step change to
 * subclasses. dV reads the node's volatility, draws one normal and returns the subclass's
 * increment as the step's change. getUpdatedModel clones the model and restarts it from the node's
 * current volatility.
 */
package syvodex.lib.finance.pricing.models.volatility;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.BondsRuntimeException;
import syvodex.lib.finance.pricing.core.contexts.GenericVolatilityContext;
import syvodex.lib.finance.pricing.core.models.SemimartingaleMarkovModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * A volatility driven by one factor: one node, a volatility context (type 3) of the given name
 * starting at the initial volatility, stepped by {@link #increment} with one standard normal draw
 * per step.
 */
abstract class StochasticVolatilityModel extends SemimartingaleMarkovModel implements Cloneable {
	private String name;
	/**
	 * Replaced on update, so after an update it holds the volatility at the update time.
	 */
	private double initialVolatility;

	protected StochasticVolatilityModel(String name, double initialVolatility) {
		this.name = name;
		this.initialVolatility = initialVolatility;
	}

	/** The change of the volatility vol over a step dt, z the standard normal draw of the step. */
	protected abstract double increment(double vol, double dt, double z);

	public int getNVariables() {
		return 1;
	}

	public int[] getNFactors() {
		// Only one factor, so there is never a correlation to set.
		return new int[]{1};
	}

	public Context getInitialContext() {
		return newInitialContext(new GenericVolatilityContext(name, initialVolatility));
	}

	/** The same dynamics started from the volatility in context. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		try {
			StochasticVolatilityModel updated = (StochasticVolatilityModel) clone();
			// t is not used: the increment has no time argument, so the dynamics do not change
			// with time.
			updated.initialVolatility = context.getVariable(0);
			return updated;
		} catch (CloneNotSupportedException e) {
			// Wrapped as a runtime exception because this method declares no checked exception.
			throw new BondsRuntimeException(e);
		}
	}

	public Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		// One draw per call; the step size dt goes to increment unsplit.
		return getContext(new double[]{increment(currentContext.getVariable(0), dt, randGen.nextGaussian())}, null);
	}
}
