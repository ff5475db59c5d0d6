package syvodex.lib.finance.pricing.core.models;

import java.util.Vector;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/** Deterministic model of data evolution. Such a model is often useful
 * in assessing certain basic properties of calculations. Here the number of
 * factors is zero. */
public abstract class DeterministModel extends SemimartingaleMarkovModel {
	/** Returns the process of the variable with the given index.
	 */
	abstract public KOrderDiff getProcess( int num ) throws BondsException;

	/**
	 * Evolves the Context to the next step. Depends only on time and the
	 * processes for the components.
	 * @param currentContext current context
	 * @param t time
	 * @param dt time step
	 * @param randGen random number generator (not used in this case)
	 * @param randomChoice random choice for discrete variables
	 * @return new calculated context
	 */
	public Context dV( Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice ) throws BondsException {
		// Each entry is the change of its process over [t, t+dt]. Example: values 2.0 at t and 2.3
		// at t+dt give 0.3. randGen and randomChoice are not used.
		int nVars = getNVariables();
		double[] values = new double[nVars];
		KOrderDiff[] processes = new KOrderDiff[nVars];
		// All processes are fetched first, so a failing getProcess throws before any value is
		// computed.
		for (int i = 0; i <= nVars - 1; i++)
			processes[i] = getProcess( i );
		for (int i = 0; i <= nVars - 1; i++) {
			double value = processes[i].getValueAt( t );
			values[i] = processes[i].getValueAt( t + dt ) - value;
		}
		return getContext( values, null );
	}

	/** Number of factors is zero in deterministic model. */
	public int[] getNFactors() {
		// Returns one zero per variable, since a deterministic model has no factors.
		int[] dim = new int[getNVariables()];
		for (int i = 0; i <= getNVariables() - 1; i++)
			dim[i] = 0;
		return dim;
	}

	/** Returns dummy correlation matrix. */
	public double[][] getCorrelationMatrix() throws BondsException {
		// No factors - return dummy correlation
		return new double[0][0];
	}

	/**
	 * Returns the evaluated deterministic part of the drift coefficient of
	 * a higher-order model.
	 * @param index variable's index
	 * @param order order of the corresponding coefficient
	 * @param position position vector for which the coefficient's value is searched for
	 * @return value of the drift coefficient for a given variable
	 */
	public double evaluateCoef( int index, int order, double[] position ) throws BondsException {
		// Only order 0 is accepted. position must hold at least getNVariables()+1 entries, because
		// the entry after the variables is the argument of the first derivative.
		if (order != 0)
			throw new BondsException( "DeterministModel.evaluateCoef(): a nonstochastic model cannot have stochastic factors!" );
		return getProcess( index ).getKOrderDerivative( 1, position[getNVariables()] );
	}

	/**
	 * The deterministic compound is built only when every component is a DeterministModel;
	 * otherwise the superclass handles composition.
	 */
	public CompoundModel comp( StochasticDifferentialModel[] components, Vector dependencies ) throws BondsException {
		boolean isAllDeterminist = true;
		for (int c = 0; c <= components.length - 1; c++)
			if (!(components[c] instanceof DeterministModel)) {
				isAllDeterminist = false;
				break;
			}
		if (isAllDeterminist) {
			// This model becomes component 0, so the compound holds components.length + 1 models.
			DeterministModel[] deterministComponents = new DeterministModel[components.length + 1];
			deterministComponents[0] = this;
			// Each model is reset before the compound model is assembled from it.
			deterministComponents[0].resetOnDemand(); // clear cached information
			for (int c = 0; c <= components.length - 1; c++) {
				deterministComponents[c + 1] = (DeterministModel)components[c];
				deterministComponents[c + 1].resetOnDemand(); // clear cached information
			}
			if (dependencies == null)
				return new DeterministCompoundModel( deterministComponents, deterministComponents.length );
			else
				return
						new DeterministCompoundModel( deterministComponents, deterministComponents.length, dependencies );
		}
		return super.comp( components, dependencies );
	}
}
