package syvodex.lib.finance.pricing.core.models;

import java.util.Vector;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.Dependency;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Compound model is made up of <I>n</I> primitive stochastic models and
 * the publicly visible instance of {@link StochasticDifferentialModel}
 * class must reflect the principal feature of a compound model: 
 * each primitive model may influence every other one.  A solution 
 * to the above problem is yet not found, and until that time an instance
 * of this class denotes a completely decoupled system of models. However, the user may
 * vary the correlation structure of the components and 
 * define the intercorrelation matrices.
 */
class InternalDeterministCompoundModel extends InternalSemimartingaleMarkovCompoundModel {
	/**
	 * Typed view of the components, in the same order as passed to the superclass.
	 */
	private DeterministModel[] models;

	/**
	 * processOffset[m] is the index of model m's first variable in the combined numbering.
	 * Example: models with 2, 3 and 1 variables get offsets 0, 2 and 5.
	 */
	private int[] processOffset;

	/**
	 * Main constructor of this model.
	 * All of the additional information (correlations, drifts, etc.) must be specified
	 * in components directly.
	 * @param components an array of components
	 * @param nModels number of components (must be equal to the number of
	 * non-<code>null</code> members of <code>components</code>)
	 * @throws BondsException if not all components are deterministic models
	 */
	public InternalDeterministCompoundModel(StochasticDifferentialModel[] components, int nModels) throws BondsException {
		super(components, nModels);
		models = new DeterministModel[nModels];
		processOffset = new int[nModels];
		int shifts = 0;
		// A component that is not a DeterministModel is reported as a BondsException; the
		// superclass constructor has already run by then.
		try {
			for (int m = 0; m <= nModels - 1; m++) {
				models[m] = (DeterministModel)components[m];
				processOffset[m] = shifts;
				shifts += models[m].getNVariables();
			}
		} catch (ClassCastException e) {
			throw new BondsException( "InternalDeterministCompoundModel.InternalDeterministCompoundModel(): Not all models are instances of DeterministModel.", e );
		}
	}

	/**
	 * Main constructor of this model with dependencies.
	 * All of the additional information (correlations, drifts, etc.) must be specified
	 * in components directly.
	 * @param components an array of components
	 * @param nModels number of components (must be equal to the number of
	 * non-<code>null</code> members of <code>components</code>)
	 * @param dependencies a vector of <code>Dependency</code> objects
	 * @throws BondsException if not all components are deterministic models or
	 * if there are errors in dependencies
	 */
	public InternalDeterministCompoundModel(StochasticDifferentialModel[] components, int nModels, Vector dependencies) throws BondsException {
		this(components, nModels);
		for ( int i=0; i<=dependencies.size()-1; i++ ) {
			Dependency d = (Dependency)dependencies.get(i);
			if ( d.hard ) addHardDependency( d.name1, d.name2 );
			else addDependency( d.name1, d.name2 );
		}
	}

	/** Models may also be passed explicitly. */
	public InternalDeterministCompoundModel(DeterministModel component1, DeterministModel component2) throws BondsException {
		this(new StochasticDifferentialModel[] {component1, component2}, 2);
	}

	/** Models may also be passed explicitly. */
	public InternalDeterministCompoundModel(DeterministModel component1, DeterministModel component2, DeterministModel component3) throws BondsException {
		this(new StochasticDifferentialModel[] {component1, component2, component3}, 3);
	}

	/**
	 * Returns the corresponding process needed for higher-order simulation.
	 * @param index index of the process
	 * @return the process expressed as a <code>KOrderDiff</code>
	 */
	public KOrderDiff getProcess( int index ) throws BondsException {
		// A combined process index is mapped to its component and to the local index within that
		// component.
		int subModel = getSubmodelForProcess( index );
		int subIndex = getSubmodelProcessIndex( subModel, index );
		return models[subModel].getProcess( subIndex );
	}

	/**
	 * Returns a public instance of a dynamically updated compound model:
	 * each component must be dynamically updated as well as its parameters.
	 */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) throws BondsException {
		// Dependencies are processed once, on the first call, while hasHardDependency is still
		// null.
		if (hasHardDependency == null)
			processDependencies();
		int nModels = getNModels();
		String[] names = getStartNodes();
		StochasticDifferentialModel[] updatedModels = new StochasticDifferentialModel[nModels];
		for (int m = 0; m <= nModels - 1; m++) {
			// names[m] must belong to models[m]; each component is updated from the context node
			// with its start name.
			Context modelContext = context.contextGraph.findByName( names[m] );
			updatedModels[m] = models[m].getUpdatedModel( modelContext, t );
		}
		// The result is a new instance that carries the dependencies over; this model is left as
		// it was.
		return new InternalDeterministCompoundModel( updatedModels, nModels, internalDependencies );
	}

	/**
	 * Performs an evolution step by simply evolving each component, and account for
	 * dependencies. It is assumed that each components knows how it depends on other
	 * components, so no correlations between components are used.
	 * <P>Implements the elementary evolution in Euler approximation.
	 * @param context the current context
	 * @param t time
	 * @param dt time step
	 * @param path the past values
	 * @param randGen the random number generator
	 * @param randomChoice random choice for discrete variables
	 */

	public Context dV_StochasticDifferentialModel( Context context, double t, double dt, Path path, RandomGenerator randGen, Context randomChoice ) throws BondsException {
		// Delegates to the superclass dV, passing the path along with the other arguments.
		return super.dV( context, t, dt, path, randGen, randomChoice );
	}

}
