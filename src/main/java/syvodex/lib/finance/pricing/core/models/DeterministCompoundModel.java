package syvodex.lib.finance.pricing.core.models;

import java.util.Vector;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.Dependency;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/** 
 * Compound model is made up of <I>n</I> primitive stochastic models and
 * the publicly visible instance of {@link StochasticDifferentialModel}
 * class must reflect the principal feature of a compound model: 
 * each primitive model may influence every other one.  A solution 
 * to the above problem is yet not found, and until that time an instance
 * of this class denotes a completely decoupled system of models. The user may
 * still vary the correlation structure of the components and 
 * define the intercorrelation matrices.
 */
class DeterministCompoundModel extends DeterministModel implements CompoundModel {
	/**
	 * All state and behaviour live in internal; this class only forwards to it under the
	 * DeterministModel type.
	 */
	InternalDeterministCompoundModel internal;

	/**
	 * Main constructor of this model.
	 * All of the additional information (correlations, drifts, etc.) must be specified
	 * in components directly.
	 * @param models an array of components
	 * @param nModels number of components (must be equal to the number of
	 * non-<code>null</code> members of <code>models</code>)
	 * @throws BondsException if any of components is <i>null</i> or
	 * if there are errors in dependencies
	 */
	public DeterministCompoundModel(DeterministModel[] models, int nModels) throws BondsException {
		// Only the first nModels entries of models are used; a shorter array makes this loop
		// throw.
		StochasticDifferentialModel[] components = new StochasticDifferentialModel[nModels];
		for ( int m=0; m<=nModels-1; m++ )
			components[m] = models[m];
		// The internal constructor rejects components that are not DeterministModel instances with
		// a BondsException.
		internal = new InternalDeterministCompoundModel( components, nModels );
	}

	/**
	 * Main constructor of this model with dependencies.
	 * All of the additional information (correlations, drifts, etc.) must be specified
	 * in components directly.
	 * @param models an array of components
	 * @param nModels number of components (must be equal to the number of
	 * non-<code>null</code> members of <code>models</code>)
	 * @param dependencies a vector of <code>Dependency</code> objects
	 * @throws BondsException if any of components is <i>null</i> or
	 * if there are errors in dependencies
	 */
	public DeterministCompoundModel(DeterministModel[] models, int nModels, Vector dependencies) throws BondsException {
		// Dependencies are added in vector order after the components exist. A null vector throws,
		// and every element must be a Dependency.
		this(models, nModels);
		for ( int i=0; i<=dependencies.size()-1; i++ ) {
			Dependency d = (Dependency)dependencies.get(i);
			// name1 is passed as the target and name2 as the source; the hard flag selects which
			// kind is added.
			if ( d.hard ) addHardDependency( d.name1, d.name2 );
			else addDependency( d.name1, d.name2 );
		}
	}

	/** Models may also be passed explicitly. */
	public DeterministCompoundModel(DeterministModel component1, DeterministModel component2) throws BondsException {
		// Same as the array constructor with nModels = 2; the array order sets the component
		// indices.
		this(new DeterministModel[] {component1, component2}, 2);
	}

	/** Models may also be passed explicitly. */
	public DeterministCompoundModel(DeterministModel component1, DeterministModel component2, DeterministModel component3) throws BondsException {
		this(new DeterministModel[] {component1, component2, component3}, 3);
	}

	/**
	 * Returns total number of variables in all of the components of a given compound model.
	 */
	public int getNVariables() { return internal.getNVariables(); }

	/** Returns the numeraire of the compound model. */
	public int getNumeraire() { return internal.getNumeraire(); }

	/** Merges all initial contexts of the components into a single initial context. */
	public Context getInitialContext() throws BondsException {
		return internal.getInitialContext();
	}

	/** Returns the correlation matrix of a compound model.
	 * @return correlation matrix
	 */
	public double[][] getCorrelationMatrix() throws BondsException {
		return internal.getCorrelationMatrix();
	}

	/**
	 * Returns a public instance of a dynamically updated compound model:
	 * each component must be dynamically updated as well as its parameters.
	 */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) throws BondsException {
		// The result is a new InternalDeterministCompoundModel built from updated components; this
		// instance is not changed.
		return internal.getUpdatedModel( context, t );
	}

	/** Returns the number of factors of a given compound model. */
	public int[] getNFactors() {
		return internal.getNFactors();
	}

	/** Returns the number of traded variables of a given compound model. */
	public int getTraded() {
		return internal.getTraded();
	}

	/**
	 * Returns the number of external variables of a compound model.
	 */
	public int getExternal() throws BondsException {
		return internal.getExternal();
	}

	/**
	 * Returns array of external variables (that are not in this model). They are in
	 * models owned by other agents. They should therefore be included in the current
	 * context.
	 */
	public double[] getExternalVariables(Context context) throws BondsException {
		return internal.getExternalVariables( context );
	}
	public String[] getExternalReferences(Context context) throws BondsException {
		return internal.getExternalReferences( context );
	}
	public int[] getCategoriesForExternalReferences() throws BondsException {
		return internal.getCategoriesForExternalReferences();
	}

	/**
	 * Returns the corresponding process needed for a deterministic part of the
	 * higher-order extension of a model.
	 * @param index variable's index
	 * @return the variable's process
	 */
	public KOrderDiff getProcess( int index ) throws BondsException {
		return internal.getProcess( index );
	}

	/**
	 * Number of components of the compound model.
	 * @return number of components
	 */
	public int getNModels() { return internal.getNModels(); }
	/**
	 * Returns the specified component.
	 * @param modelNum component's index
	 * @return component model
	 */ 
	public StochasticDifferentialModel getSubmodel(int modelNum) {
		return internal.getSubmodel( modelNum );
	}
	/**
	 * Returns the component that owns a variable with the given name.
	 * @param varName variable's name
	 * @return component model
	 */
	public StochasticDifferentialModel getSubmodelForContext(String varName) {
		return internal.getSubmodelForContext( varName );
	}

	/**
	 * Returns the index of the component that owns a variable with the given name.
	 * @param varName variable's name
	 * @return component's index
	 */
	public int getSubmodelIndexForContext(String varName) {
		return internal.getSubmodelIndexForContext( varName );
	}

	/**
	 * Dependency state is held by internal, so additions made here are seen by getUpdatedModel and
	 * by evolution.
	 */
	public Vector getDependencies() {
		return internal.getDependencies();
	}
	public void addDependency(String target, String source) {
		internal.addDependency( target, source );
	}
	public void addHardDependency(String target, String source) {
		internal.addHardDependency( target, source );
	}

	/**
	 * Correlation settings are stored in internal.
	 */
	public void setCorrelation(int modelNum, int var1, int var2, int factor, double corr) throws BondsException {
		internal.setCorrelation( modelNum, var1, var2, factor, corr );
	}
	public void setInterModelCorrelation(int modelNum1, int var1, int factor1, int modelNum2, int var2, int factor2, double corr) {
		internal.setInterModelCorrelation( modelNum1, var1, factor1, modelNum2, var2, factor2, corr );
	}
	public void setInterModelCorrelationMatrix(int modelNum1, int modelNum2, double[][] matrix) throws InvalidParametersException {
		internal.setInterModelCorrelationMatrix( modelNum1, modelNum2, matrix );
	}

	/**
	 * Performs an evolution step of the compound model.
	 * @param context the current context
	 * @param t time
	 * @param dt time step
	 * @param path the past values
	 * @param randGen the random number generator
	 * @param randomChoice random choice for discrete variables
	 */
	public Context dV_StochasticDifferentialModel( Context context, double t, double dt, Path path, RandomGenerator randGen, Context randomChoice ) throws BondsException {
		// Each component is evolved by internal. Its documentation states that no correlations
		// between components are applied.
		return internal.dV_StochasticDifferentialModel( context, t, dt, path, randGen, randomChoice );
	}

}
