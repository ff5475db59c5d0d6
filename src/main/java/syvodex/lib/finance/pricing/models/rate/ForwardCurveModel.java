/*
 * Steps a forward curve and reads the spot rate off it, leaving the curve dynamics to subclasses.
 * dV takes the forward rates out of the current node and hands them to step on the model's own
 * clock, t0 + t. It then gets the new spot rate from spotRate at the end of the step and returns
 * every change as an increment. getUpdatedModel copies the node's values into a fresh model
 * through withState and moves t0 forward.
 */
package syvodex.lib.finance.pricing.models.rate;

import java.util.Arrays;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.models.SemimartingaleMarkovModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Base of the rate models that evolve a set of forward rates and read the spot rate from them
 * (HJM, SimplifiedBGM). Their node is a {@link ForwardCurveContext}: the spot rate, then the
 * forward rates. Every variable is driven by the same nFactors factors, factor m of one variable
 * fully correlated with factor m of every other.
 */
abstract class ForwardCurveModel extends SemimartingaleMarkovModel {
	private String name;
	private int nFactors;
	/** The spot rate, then the forward rates, at the start. */
	private double[] state;
	/** The time the model starts at, on the clock of the model it was updated from; dV adds it to t. */
	private double t0;

	ForwardCurveModel(String name, int nFactors, double[] state) {
		this.name = name;
		this.nFactors = nFactors;
		// Copied so that later changes to the caller's array do not reach the model's start state.
		this.state = state.clone();
	}

	/** A model like source started from the given state. */
	ForwardCurveModel(ForwardCurveModel source, double[] state) {
		// Keeps the node name and factor count; t0 stays 0 here and only getUpdatedModel sets it.
		this(source.name, source.nFactors, state);
	}

	/** n + 1 copies of rate: the state of a flat start with n forward rates. */
	static double[] flatState(double rate, int n) {
		double[] flat = new double[n + 1];
		Arrays.fill(flat, rate);
		return flat;
	}

	/** The forward rates after a step of dt from time t. */
	abstract double[] step(double[] forwards, double t, double dt, RandomGenerator randGen);

	/** The spot rate at time t read from the forward rates. */
	abstract double spotRate(double[] forwards, double t);

	/** The same model started from the given state. */
	abstract ForwardCurveModel withState(double[] state);

	/** The rate node holding the start state. */
	Context rateNode() {
		return new ForwardCurveContext(name, state);
	}

	public int getNVariables() {
		return state.length;
	}

	public int[] getNFactors() {
		// Every variable, the spot rate included, reports the same factor count.
		int[] factors = new int[state.length];
		Arrays.fill(factors, nFactors);
		return factors;
	}

	/** Factor m of one variable is factor m of every other: correlation 1 between them, else 0. */
	public double[][] getCorrelationMatrix() {
		// Indexes run variable by variable, with factor a % nFactors inside each. Example: two
		// factors, three variables gives a 6 by 6 matrix, where a = 1 and b = 3 are both factor 1,
		// so the entry is 1.
		int size = state.length * nFactors;
		double[][] correlation = new double[size][size];
		for (int a = 0; a <= size - 1; a++)
			for (int b = 0; b <= size - 1; b++)
				correlation[a][b] = (a % nFactors == b % nFactors) ? 1.0 : 0.0;
		return correlation;
	}

	/** The same dynamics started at time t from the spot and forward rates of the rate node in context's graph. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) throws BondsException {
		// The rate node is looked up by name, so the graph must hold a node called name with at
		// least state.length variables.
		Context node = context.contextGraph.findByName(name);
		double[] updated = new double[state.length];
		for (int i = 0; i <= updated.length - 1; i++)
			updated[i] = node.getVariable(i);
		ForwardCurveModel model = withState(updated);
		// Times add up over updates: updating at t = 1 a model whose t0 is 2 gives t0 3.
		model.t0 = t0 + t;
		return model;
	}

	/** Steps the forward rates, then reads the spot rate from them at t + dt. */
	public Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		// Index 0 of the node is the spot rate, so the forward rates are variables 1 to n.
		double[] forwards = new double[state.length - 1];
		for (int j = 0; j <= forwards.length - 1; j++)
			forwards[j] = currentContext.getVariable(j + 1);
		// The step runs on the model's clock, so maturities and fixings are measured from the
		// first start.
		double[] next = step(forwards, t0 + t, dt, randGen);
		double[] increments = new double[state.length];
		// The spot rate is read from the new forwards at the end of the step, not carried forward,
		// and its increment is taken from the node's current value.
		increments[0] = spotRate(next, t0 + t + dt) - currentContext.getVariable(0);
		for (int j = 0; j <= forwards.length - 1; j++)
			increments[j + 1] = next[j] - forwards[j];
		return getContext(increments, null);
	}
}
