/*
 * Keeps a grid of past values, one column per time step starting at startTime and spaced dt apart,
 * holding every graph variable and memory variable. setContextGraph fills a step and marks it
 * initialized, and a read that needs a step not yet filled throws BondsException.
 * getContextGraphAtDiscreteTime returns a stored step exactly, while getContextGraphAt
 * interpolates linearly between the two steps around a real time. Each read builds a new graph
 * from a schema copy of the stored contextGraph. getPathViewedFromNode returns a view sharing the
 * same arrays, so steps set later through either object are visible to both.
 */
package syvodex.lib.finance.pricing.core.contracts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.Path;

/**
 *	Path interface implementation helper class. If one can use a simulated path for
 * getting forward-looking values, then one can use this class to pass a historic path.
 * <BR><P> Note that this implementation of Path
 * does not need to calculate any value; all it needs is a path.
 */
public class PathSupplier implements Path {
	/**
	 * Rows are variable indices and columns are time steps; extraHistoric holds the memory
	 * variables the same way.
	 */
	private double[][] historic;
	private double[][] extraHistoric;
	private double memoryLength;
	private double dt;
	private ContextGraph contextGraph;
	private String nodeName;
	private int memorySteps;
	private boolean[] initialized;
	private double startTime 	;

	/**
	 * Counts distinct steps that have been set; setting the same step again does not raise it.
	 */
	private int initSteps		= 0;

	private int[] variableCorrespondece;

	private PathSupplier( double[][] historic, double[][] extraHistoric, double memoryLength, double dt, String nodeName, int memorySteps, double startTime ) {
		this.historic 		= historic;
		this.extraHistoric 	= extraHistoric;
		this.memoryLength 	= memoryLength;
		this.dt 			= dt;
		this.nodeName   	= nodeName;
		this.memorySteps 	= memorySteps;
		initialized = new boolean[this.memorySteps];
		for ( int t=0; t<=this.memorySteps-1; t++ ) {
			initialized[t] 	= false;
		}                        
		this.startTime = startTime;
	}
           
	/**
	 * memoryLength is memorySteps times dt, so 100 steps of 0.01 give 1.0; the array sizes are
	 * fixed here from the graph's variable counts.
	 */
	public PathSupplier(ContextGraph contextGraph, int memorySteps, double dt, double startTime) {
		this.contextGraph = contextGraph;
		this.memorySteps = memorySteps;
		this.dt = dt;
		this.memoryLength = this.memorySteps*dt;
		historic 				= new double[contextGraph.getNVariables()][memorySteps];
		extraHistoric 	= new double[contextGraph.getNMemoryVariables()][this.memorySteps];

		initialized = new boolean[this.memorySteps];
		for ( int t=0; t<=this.memorySteps-1; t++ ) {
			initialized[t] 	= false;
		}
		this.startTime = startTime;
	}
	
	public int getNInitSteps() { return initSteps; }

	public ContextGraph getContextGraphAt(double time) throws BondsException {
		double t = time - startTime;
		if ( t < 0.0 )
			throw new InvalidParametersException("Negative time in PathSupplier.getValueAt(double); time = " + t);

		// Worked example: startTime 1, dt 0.5 and time 1.8 give t 0.8, t/dt 1.6, step1 1, step2 2
		// and f 0.6, so each value is 0.6*h[2] + 0.4*h[1].
		int step1 = (int)Math.round( Math.floor(t/dt) );
		int step2 = step1 + 1;
		double f = t/dt - step1;
		
		double[] weightedValues = new double[contextGraph.getNVariables()];
		for ( int n=0; n<=contextGraph.getNVariables()-1; n++ ) {

			// A time past the last stored step is clamped to that step, and its value is held
			// flat.
			if ( step1 >= memorySteps )
				step1 = memorySteps - 1;

			// step2 lies past the stored memory at the last step; only step1 is used then
			if ( !initialized[step1] || ( step2 < memorySteps && !initialized[step2] ) )
				throw new BondsException("Memory not initialized; step1 = " + step1 + " (init = " + initialized[step1] +
						                             "); step2 = " + step2 + " (init = " + ( step2 < memorySteps && initialized[step2] ));
			if ( step2 < memorySteps )
				weightedValues[n] = f*historic[n][step2] + (1.0 - f)*historic[n][step1];
			else
				weightedValues[n] = historic[n][step1];

		}
		
		// Memory variables use the same steps and weights as the regular variables.
		double[] weightedMemoryValues = new double[contextGraph.getNMemoryVariables()];
		for ( int v=0; v<=contextGraph.getNMemoryVariables()-1; v++ ) {
			if ( step1 >= memorySteps )
				step1 = memorySteps - 1;

			if ( step2 < memorySteps )
				weightedMemoryValues[v] = f*extraHistoric[v][step2] + (1.0 - f)*extraHistoric[v][step1];
			else
				weightedMemoryValues[v] = extraHistoric[v][step1];
		}

		return contextGraph.copySchema().applyContextGraphToVariables( weightedValues, weightedMemoryValues );
	}

	/**
	 * Range and initialization are checked before reading, so an unset step fails instead of
	 * returning the arrays' default zeros.
	 */
	public ContextGraph getContextGraphAtDiscreteTime(int t) throws BondsException {
		if ( t < 0 || t > (memorySteps - 1) )
			throw new InvalidParametersException("Invalid timeStep (either negative or greater than the total number of memory steps (memorySteps = " + memorySteps + "); timeStep = " + t);
		if ( !initialized[t] )
			throw new BondsException("Memory not initialized; timeStep = " + t);

		double[] variableValues = new double[contextGraph.getNVariables()];
		for ( int n=0; n<=variableValues.length-1; n++ )
			variableValues[n] = historic[n][t];
		double[] memoryVariableValues = new double[contextGraph.getNMemoryVariables()];
		for ( int i=0; i<=memoryVariableValues.length-1; i++ )
			memoryVariableValues[i] = extraHistoric[i][t];

		return contextGraph.copySchema().applyContextGraphToVariables(variableValues, memoryVariableValues);
	}

	/**
	 * nodeName is set only on views made by getPathViewedFromNode.
	 */
	public Context getContextAt(double t) throws BondsException {
		return getContextGraphAt(t).findByName(nodeName);
	}

	public Context getContextAtDiscreteTime( int t ) throws BondsException {
		return getContextGraphAtDiscreteTime(t).findByName(nodeName);
	}
	/**
	 * Maps a step index back to time, the inverse of the step chosen in getContextGraphAt;
	 * startTime 1, dt 0.5 and step 3 give 2.5.
	 */
	public double getTime(int t) {
		return startTime + t*dt;
	}
	public double getTimeInterval() {
		return dt;
	}

	/**
	 * Values are copied by index into the stored arrays, so the given graph must not have more
	 * variables or memory variables than the graph this supplier was sized from.
	 */
	public void setContextGraph(int t, ContextGraph contextGraph) throws BondsException {
		if ( t < 0 || t > (memorySteps - 1) )
			throw new InvalidParametersException("Invalid timeStep (either negative or greater than the total number of memory steps (memorySteps = " + memorySteps + "); timeStep = " + t);

		if ( contextGraph == null )
			throw new InvalidParametersException("Parameter contextGraph cannot be null");

		if ( !initialized[t] ) {
			initialized[t] = true;
			initSteps++;
		}
		for ( int n=0; n<=contextGraph.getNVariables()-1; n++ )
			historic[n][t] = contextGraph.getVariable(n);
		for ( int v=0; v<=contextGraph.getNMemoryVariables()-1; v++ )
			extraHistoric[v][t] = contextGraph.getMemoryVariable(v);
	}

	public Path getPathViewedFromNode( String nodeName ) {
		PathSupplier view = new PathSupplier( historic, extraHistoric, memoryLength, dt, nodeName, memorySteps, startTime );
		// the view shares the stored path, so it needs the schema and the initialization state too
		view.contextGraph = contextGraph;
		view.initialized = initialized;
		// initSteps is copied by value, so the view's getNInitSteps keeps the count from when the
		// view was made, while the shared initialized array keeps changing.
		view.initSteps = initSteps;
		return view;
	}
}
