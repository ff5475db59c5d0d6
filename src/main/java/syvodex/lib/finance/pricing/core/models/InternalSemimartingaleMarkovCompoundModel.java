/*
 * Combines several Markov models into one. The constructor records each component, the offset of
 * its variables in the combined vector and the names of its nodes, and dependencies are queued by
 * name. processDependencies builds the joined graph and the per-component hard flags lazily, on
 * the first getInitialContext or dV after a change, because add clears the flags. dV gathers each
 * component's increment into one array at that component's offset, and the correlation methods
 * assemble or refuse correlation across components.
 */
package syvodex.lib.finance.pricing.core.models;

import java.util.Vector;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.EvaluationException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.contexts.ContextNotFoundException;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.Dependency;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Compound of Markov models: the variables are those of the components in order, the graph
 * joins the components' graphs, and each dependency adds an edge so that a component reads the
 * nodes of another. A step evolves each component from its own node; no correlation between
 * components is applied. Components with a hard dependency step after the others, from the
 * values the others have just reached.
 */
public class InternalSemimartingaleMarkovCompoundModel extends SemimartingaleMarkovModel implements CompoundModel {
	/**
	 * Kept in the order given, which fixes the variable offsets, the order of start nodes and the
	 * correlation blocks.
	 */
	private StochasticDifferentialModel[] models;
	/** offsets[m] is the index of model m's first variable; offsets[nModels] the total. */
	private int[] offsets;
	/** Names of the nodes of each component's initial graph, the start node first. */
	private String[][] nodeNames;
	/** The joined initial graph with the dependency edges, built by processDependencies. */
	private ContextGraph initialGraph;

	/** Per component, whether it has a hard dependency; null until the dependencies are processed. */
	protected boolean[] hasHardDependency = null;
	/** The {@link Dependency} objects added so far. */
	protected Vector internalDependencies = new Vector();

	/**
	 * @param components the models, the first nModels of which are used
	 * @throws BondsException if a component is null
	 */
	public InternalSemimartingaleMarkovCompoundModel(StochasticDifferentialModel[] components, int nModels) throws BondsException {
		// Only the first nModels entries of components are read, so the array may be longer.
		models = new StochasticDifferentialModel[nModels];
		offsets = new int[nModels + 1];
		nodeNames = new String[nModels][];
		for (int m = 0; m <= nModels - 1; m++) {
			if (components[m] == null)
				throw new BondsException("Component " + m + " of the compound model is null");
			models[m] = components[m];
			// A running sum: components with 2, 1 and 3 variables give offsets {0, 2, 3, 6}.
			offsets[m + 1] = offsets[m] + models[m].getNVariables();
			ContextGraph graph = models[m].getInitialContext().contextGraph;
			// Names are taken once from each initial graph, and later lookups by name search these
			// arrays, not the graphs.
			nodeNames[m] = new String[graph.getNNodes()];
			for (int n = 0; n <= nodeNames[m].length - 1; n++)
				nodeNames[m][n] = graph.getNode(n).getName();
		}
	}

	/** As the other constructor, then adds the dependencies (the Vector is not kept). */
	public InternalSemimartingaleMarkovCompoundModel(StochasticDifferentialModel[] components, int nModels, Vector dependencies) throws BondsException {
		this(components, nModels);
		// Dependencies go through addHardDependency or addDependency, so each name is checked
		// against the components.
		for (int i = 0; i <= dependencies.size() - 1; i++) {
			Dependency d = (Dependency)dependencies.get(i);
			if (d.hard) addHardDependency(d.name1, d.name2);
			else addDependency(d.name1, d.name2);
		}
	}

	/** Joins the components' initial graphs and adds an edge per dependency. */
	protected void processDependencies() throws BondsException {
		ContextGraph graph = new ContextGraph();
		for (int m = 0; m <= models.length - 1; m++)
			graph.addGraph(models[m].getInitialContext().contextGraph);
		boolean[] hard = new boolean[models.length];
		for (int i = 0; i <= internalDependencies.size() - 1; i++) {
			Dependency d = (Dependency)internalDependencies.get(i);
			// The edge joins the two named nodes. For a hard dependency, the flag goes to the
			// component that owns name2.
			graph.addEdge(d.name1, d.name2);
			if (d.hard)
				hard[getSubmodelIndexForContext(d.name2)] = true;
		}
		// Both fields are set only after the loop, so a failure inside it leaves hasHardDependency
		// null and the next call rebuilds.
		initialGraph = graph;
		hasHardDependency = hard;
	}

	public void addDependency(String target, String source) {
		add(new Dependency(target, source, false));
	}

	public void addHardDependency(String target, String source) {
		add(new Dependency(target, source, true));
	}

	private void add(Dependency d) {
		// Checked when the dependency is added, so processDependencies can rely on both names
		// resolving. An unknown name raises an EvaluationException wrapping a
		// ContextNotFoundException.
		if (getSubmodelIndexForContext(d.name1) < 0 || getSubmodelIndexForContext(d.name2) < 0)
			throw new EvaluationException(new ContextNotFoundException("No component has a node named " + (getSubmodelIndexForContext(d.name1) < 0 ? d.name1 : d.name2)));
		internalDependencies.add(d);
		// Clearing the flags makes the next getInitialContext or dV rebuild the joined graph with
		// this dependency.
		hasHardDependency = null;
	}

	public Vector getDependencies() {
		// Returns a new Vector, so callers cannot add dependencies that bypass the name check and
		// the rebuild.
		return new Vector(internalDependencies);
	}

	public int getNModels() {
		return models.length;
	}

	public StochasticDifferentialModel getSubmodel(int modelNum) {
		return models[modelNum];
	}

	/** The index of the component that has a node of this name, or -1. */
	public int getSubmodelIndexForContext(String varName) {
		// A linear search over all names; if two components share a name, the first in order wins.
		for (int m = 0; m <= models.length - 1; m++)
			for (int n = 0; n <= nodeNames[m].length - 1; n++)
				if (nodeNames[m][n].equals(varName))
					return m;
		return -1;
	}

	public StochasticDifferentialModel getSubmodelForContext(String varName) {
		int m = getSubmodelIndexForContext(varName);
		return m < 0 ? null : models[m];
	}

	/** The names of the components' start nodes, in component order. */
	public String[] getStartNodes() {
		String[] names = new String[models.length];
		for (int m = 0; m <= models.length - 1; m++)
			names[m] = nodeNames[m][0];
		return names;
	}

	/** The component owning the variable of the given combined index. */
	public int getSubmodelForProcess(int index) {
		int m = 0;
		// Scans the offsets, and any index past the total falls into the last component. With
		// offsets {0, 2, 3, 6}, index 4 gives component 2.
		while (m < models.length - 1 && index >= offsets[m + 1])
			m++;
		return m;
	}

	/** The index, within component subModel, of the variable of the given combined index. */
	public int getSubmodelProcessIndex(int subModel, int index) {
		// No range check is made; index 4 in component 2 gives 1 with the offsets above.
		return index - offsets[subModel];
	}

	public int getNVariables() {
		return offsets[models.length];
	}

	public Context getInitialContext() throws BondsException {
		if (hasHardDependency == null)
			processDependencies();
		// Rebuilds first if a dependency was added since the last build, so the context returned
		// includes every edge.
		return initialGraph.copySchema().getNode(0);
	}

	public StochasticDifferentialModel getUpdatedModel(Context context, double t) throws BondsException {
		String[] names = getStartNodes();
		StochasticDifferentialModel[] updatedModels = new StochasticDifferentialModel[models.length];
		for (int m = 0; m <= models.length - 1; m++)
			updatedModels[m] = models[m].getUpdatedModel(context.contextGraph.findByName(names[m]), t);
		// The new compound gets the same dependencies added again and builds its own graph lazily
		// on first use.
		return new InternalSemimartingaleMarkovCompoundModel(updatedModels, models.length, internalDependencies);
	}

	/**
	 * Each component steps from its start node in the current graph; components with a hard
	 * dependency step afterwards, on a copy where the others' increments are already added.
	 */
	public Context dV(Context context, double t, double dt, Path path, RandomGenerator randGen, Context randomChoice) throws BondsException {
		if (hasHardDependency == null)
			processDependencies();
		// One slot per combined variable; each component writes only its own range, from
		// offsets[m] up to offsets[m + 1].
		double[] increments = new double[getNVariables()];
		boolean anyHard = false;
		for (int m = 0; m <= models.length - 1; m++) {
			anyHard |= hasHardDependency[m];
			// First pass: components without a hard flag step from the current graph.
			if (!hasHardDependency[m])
				step(m, context.contextGraph, increments, t, dt, path, randGen, randomChoice);
		}
		if (anyHard) {
			// The second pass sees a graph moved by the first pass's increments. The slots of hard
			// components are still 0 at this point, so their own variables are unmoved.
			ContextGraph moved = context.contextGraph.copySchema();
			for (int i = 0; i <= increments.length - 1; i++)
				moved.setVariable(i, moved.getVariable(i) + increments[i]);
			for (int m = 0; m <= models.length - 1; m++)
				if (hasHardDependency[m])
					step(m, moved, increments, t, dt, path, randGen, randomChoice);
		}
		// Returns the increments as a context, not the new state.
		return getContext(increments, null);
	}

	private void step(int m, ContextGraph graph, double[] increments, double t, double dt, Path path, RandomGenerator randGen, Context randomChoice) throws BondsException {
		Context start = graph.findByName(nodeNames[m][0]);
		ContextGraph increment = models[m].dV(start, t, dt, path, randGen, randomChoice).contextGraph;
		// The component's increment is read by variable index, from 0 to nVariables - 1, and
		// copied to its offset.
		for (int i = 0; i <= models[m].getNVariables() - 1; i++)
			increments[offsets[m] + i] = increment.getVariable(i);
	}

	public Context dV(Context context, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		// Without a path, the same two passes run with path null.
		return dV(context, t, dt, null, randGen, randomChoice);
	}

	/** The components' factors, in component order. */
	public int[] getNFactors() {
		int[] factors = new int[getNVariables()];
		for (int m = 0; m <= models.length - 1; m++)
			System.arraycopy(models[m].getNFactors(), 0, factors, offsets[m], models[m].getNVariables());
		return factors;
	}

	/** Block diagonal: the components' matrices, no correlation between components. */
	public double[][] getCorrelationMatrix() throws BondsException {
		double[][][] blocks = new double[models.length][][];
		int n = 0;
		for (int m = 0; m <= models.length - 1; m++) {
			blocks[m] = models[m].getCorrelationMatrix();
			// Blocks are sized by each component's matrix, which may differ from its variable
			// count.
			n += blocks[m].length;
		}
		double[][] matrix = new double[n][n];
		int k = 0;
		for (int m = 0; m <= models.length - 1; m++) {
			for (int i = 0; i <= blocks[m].length - 1; i++)
				System.arraycopy(blocks[m][i], 0, matrix[k + i], k, blocks[m].length);
			k += blocks[m].length;
		}
		return matrix;
	}

	/** Refused: each component keeps its own correlation structure. */
	public void setCorrelation(int modelNum, int var1, int var2, int factor, double corr) throws BondsException {
		throw new BondsException("Correlations are set in the component models, not in the compound model");
	}

	/** Refused: no correlation between components is applied. */
	public void setInterModelCorrelation(int modelNum1, int var1, int factor1, int modelNum2, int var2, int factor2, double corr) {
		throw new EvaluationException("Correlations between the components of a compound model are not supported");
	}

	/** Refused: no correlation between components is applied. */
	public void setInterModelCorrelationMatrix(int modelNum1, int modelNum2, double[][] matrix) throws InvalidParametersException {
		throw new EvaluationException("Correlations between the components of a compound model are not supported");
	}
}
