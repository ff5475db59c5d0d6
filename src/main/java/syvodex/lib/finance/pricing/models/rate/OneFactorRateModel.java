package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.contexts.GenericSpotRateContext;
import syvodex.lib.finance.pricing.core.models.SemimartingaleMarkovModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * The common part of the one-factor short-rate models: one spot-rate node (type 4) of the given
 * name starting at r0, driven by one standard normal draw per step; a model gives only the change
 * of the rate over a step. Time stays absolute, so an updated model is the same model started from
 * another rate.
 */
abstract class OneFactorRateModel extends SemimartingaleMarkovModel implements Cloneable {
	private String name;
	private double r0;

	OneFactorRateModel(String name, double r0) {
		this.name = name;
		this.r0 = r0;
	}

	/** The change of the rate r over [t, t+dt] for the standard normal draw z. */
	protected abstract double increment(double r, double t, double dt, double z);

	public int getNVariables() {
		return 1;
	}

	public int[] getNFactors() {
		return new int[]{1};
	}

	public Context getInitialContext() {
		return newInitialContext(new GenericSpotRateContext(name, r0));
	}

	/** The same dynamics started from the rate in context. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) {
		try {
			OneFactorRateModel updated = (OneFactorRateModel) clone();
			updated.r0 = context.getVariable(0);
			return updated;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		return getContext(new double[]{increment(currentContext.getVariable(0), t, dt, randGen.nextGaussian())}, null);
	}
}
