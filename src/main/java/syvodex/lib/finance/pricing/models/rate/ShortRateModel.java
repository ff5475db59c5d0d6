/*
 * Steps one- or two-factor short rates by Euler, leaving drift, diffusion or the whole increment
 * to subclasses. dV reads the node values, turns them into factors with toFactors, and takes
 * nSteps equal sub-steps with fresh correlated draws each time. It then maps the result back with
 * toNodeValues and returns the change from the start. getUpdatedModel clones the model, takes its
 * start values from the graph and moves t0 forward. The length of values, 1 or 2, picks the one-
 * or two-factor branch everywhere.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.BondsRuntimeException;
import syvodex.lib.finance.pricing.core.contexts.GenericScalarContext;
import syvodex.lib.finance.pricing.core.contexts.GenericSpotRateContext;
import syvodex.lib.finance.pricing.core.models.SemimartingaleMarkovModel;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Base of the short-rate models driven by one or two Brownian factors, each factor i following
 * dx_i = drift(i, x)dt + diffusion(i, x)dW_i, stepped by Euler, unless the model gives its own
 * increment over a step. The first node is the spot rate
 * (type 4) of the model's name; a two-factor model adds a second node, holding its second
 * variable. The two Brownian motions have correlation rho. A pricer step longer than maxStep is
 * split into equal Euler sub-steps of at most maxStep; a maxStep not above 0 takes one step.
 */
abstract class ShortRateModel extends SemimartingaleMarkovModel implements Cloneable {
	private String name;
	private String secondName;
	/** The values of the nodes at the start. */
	private double[] values;
	private double rho;
	private double maxStep;
	/** The time the model starts at, on the clock of the model it was updated from; dV adds it to t. */
	private double t0;

	/** A one-factor model whose spot rate starts at r0. */
	protected ShortRateModel(String name, double r0) {
		this.name = name;
		// The one-factor form leaves secondName null, rho 0 and maxStep 0, so every pricer step is
		// one Euler step.
		this.values = new double[]{r0};
	}

	/**
	 * A two-factor model whose spot rate starts at r0 and whose second node, of the given name,
	 * starts at second.
	 * @throws BondsRuntimeException if rho lies outside [-1, 1]
	 */
	protected ShortRateModel(String name, double r0, String secondName, double second, double rho, double maxStep) {
		// Written as a negation so that a NaN rho is rejected as well.
		if (!(Math.abs(rho) <= 1.0))
			throw new BondsRuntimeException("The correlation must lie in [-1, 1]; rho = " + rho);
		this.name = name;
		this.secondName = secondName;
		this.values = new double[]{r0, second};
		this.rho = rho;
		this.maxStep = maxStep;
	}

	/** The drift of factor i in the state x of the factors; 0 unless the model gives it. */
	protected double drift(int i, double[] x) {
		return 0.0;
	}

	/** The diffusion coefficient of factor i in the state x of the factors; 0 unless the model gives it. */
	protected double diffusion(int i, double[] x) {
		return 0.0;
	}

	/**
	 * The change of factor i over [t, t+dt] from the state x for the standard normal draw z; by
	 * default the Euler step of drift and diffusion.
	 */
	protected double increment(int i, double[] x, double t, double dt, double z) {
		// Subclasses with time-dependent drifts override this instead of drift and diffusion.
		return euler(drift(i, x), diffusion(i, x), dt, z);
	}

	/** The factors from the node values; by default the same. */
	protected double[] toFactors(double[] nodeValues) {
		return nodeValues;
	}

	/** The node values from the factors; by default the same. */
	protected double[] toNodeValues(double[] factors) {
		return factors;
	}

	/** The second node; by default a plain scalar context. */
	protected Context newSecondNode(String name, double value) {
		return new GenericScalarContext(name, value, new double[0]);
	}

	/** The square root of the positive part of x, the diffusion of square-root factors. */
	protected static double root(double x) {
		// Negative values come out as 0, so a square-root factor pushed below 0 gets no noise
		// while it stays there.
		return Math.sqrt(Math.max(x, 0.0));
	}

	public int getNVariables() {
		return values.length;
	}

	public int[] getNFactors() {
		// A one-factor model reports one factor; otherwise each node has its own factor.
		return values.length == 1 ? new int[]{1} : new int[]{1, 1};
	}

	public double[][] getCorrelationMatrix() throws BondsException {
		if (values.length == 1)
			return super.getCorrelationMatrix();
		// The factors are the two Brownian motions; rho enters here and again when normals builds
		// the draws.
		return new double[][]{{1.0, rho}, {rho, 1.0}};
	}

	public Context getInitialContext() {
		Context spot = new GenericSpotRateContext(name, values[0]);
		if (values.length == 1)
			return newInitialContext(spot);
		return newInitialContext(spot, newSecondNode(secondName, values[1]));
	}

	/** The same dynamics started at time t from the node values in context's graph. */
	public StochasticDifferentialModel getUpdatedModel(Context context, double t) throws BondsException {
		try {
			// Object.clone copies the fields, including subclass parameters; values is then
			// replaced, not written into.
			ShortRateModel updated = (ShortRateModel)clone();
			updated.values = nodeValues(context);
			// Times add up, so dV places steps on the clock of the first model.
			updated.t0 = t0 + t;
			return updated;
		} catch (CloneNotSupportedException e) {
			throw new BondsException(e);
		}
	}

	public Context dV(Context currentContext, double t, double dt, RandomGenerator randGen, Context randomChoice) throws BondsException {
		double[] start = nodeValues(currentContext);
		double[] x = toFactors(start);
		// Example: dt 0.25, maxStep 0.1 gives ceil(2.5) = 3 sub-steps of 0.0833. Subtracting 1e-9
		// keeps a quotient a hair above a whole number, such as 3 + 1e-10, at 3 rather than 4. A
		// dt of 0 still takes one step.
		int nSteps = maxStep > 0.0 ? Math.max(1, (int)Math.ceil(dt / maxStep - 1e-9)) : 1;
		double h = dt / nSteps;
		for (int s = 0; s <= nSteps - 1; s++) {
			double[] z = normals(randGen);
			double[] next = new double[x.length];
			for (int i = 0; i <= x.length - 1; i++)
				next[i] = x[i] + increment(i, x, t0 + t + s * h, h, z[i]);
			x = next;
		}
		// The increments are measured against the node values read at the start, not against the
		// factors.
		double[] increments = toNodeValues(x);
		for (int i = 0; i <= increments.length - 1; i++)
			increments[i] -= start[i];
		return getContext(increments, null);
	}

	/** Independent standard normals, the second made correlated with the first by rho. */
	private double[] normals(RandomGenerator randGen) {
		double z1 = randGen.nextGaussian();
		if (values.length == 1)
			return new double[]{z1};
		// Example: rho 0.6 gives z2 = 0.6 z1 + 0.8 z', which has unit variance and correlation 0.6
		// with z1.
		return new double[]{z1, rho * z1 + Math.sqrt(1.0 - rho * rho) * randGen.nextGaussian()};
	}

	/** The values of this model's nodes in the graph of context, its spot-rate node. */
	private double[] nodeValues(Context context) throws BondsException {
		if (values.length == 1)
			return new double[]{context.getVariable(0)};
		// context must be the spot-rate node, and its graph must hold a node named secondName.
		return new double[]{context.getVariable(0), context.contextGraph.findByName(secondName).getVariable(0)};
	}
}
