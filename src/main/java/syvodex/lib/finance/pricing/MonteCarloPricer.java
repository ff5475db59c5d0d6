/*
 * getFairValue hands over to simulate, which lays out one time grid for all paths and one starting
 * graph with the extra nodes, then for each path takes copySchema of that graph, steps it forward
 * while storing every step in a PathSupplier, and only then asks the contract for each step's cash
 * flows. Each path value updates a running mean and variance, and snapshots fill the intermediate
 * rows. The random generator is the only state that carries over between calls.
 */
package syvodex.lib.finance.pricing;

import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contexts.MoneyMarketContext;
import syvodex.lib.finance.pricing.contexts.NumeraireContext;
import syvodex.lib.finance.pricing.contexts.SpotRateContext;
import syvodex.lib.finance.pricing.contracts.CashExchange;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.core.contexts.GenericArithmeticAverageContext;
import syvodex.lib.finance.pricing.core.contexts.GenericGeometricAverageContext;
import syvodex.lib.finance.pricing.core.contracts.PathSupplier;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Monte Carlo pricer. Each path starts at lowerTime (default 0) from the initial context of the
 * model updated there, and is stepped to upperTime or, if earlier, the contract's expiry (the
 * default) on equal steps of at most dt, the last one ending exactly there. Once the path is
 * whole, the cash flows paid in (lowerTime, upperTime] are collected step by step and discounted
 * to lowerTime by the numeraire node (type 10) of the graph; a model with a spot rate (type 4) and
 * no numeraire gets a money-market node reading that rate; with neither, cash flows are not
 * discounted. The first price node (type 2) gets an arithmetic and a geometric average node (types
 * 12, 13) reading it, which add up price dt and ln(price) dt along the path by the trapezoid rule.
 * <p>
 * The random numbers come from a generator seeded with a fixed seed when the pricer is built, so a
 * new pricer gives the same figures for the same inputs, and a reused one draws new paths.
 */
public class MonteCarloPricer implements Pricer {
    /** The seed of each new pricer's random generator. */
    private static final long SEED = 1L;
    private int npath;
    /** Number of rows of the intermediate results (at least 1, at most npath). */
    private int ndim;
    /**
     * True only after the four-argument constructor; otherwise lowerTime stays 0 and paths run to
     * expiry.
     */
    private boolean windowed;
    private double lowerTime;
    private double upperTime;
    private RandomGenerator randomGenerator = new RandomGenerator(SEED);

    /**
     * @param npath number of paths
     * @param ndim number of rows of the intermediate results
     */
    public MonteCarloPricer(int npath, int ndim) {
	this.npath = npath;
	// Clamped to 1..npath: npath 1000 with ndim 5000 gives 1000 rows, and ndim 0 gives 1.
	this.ndim = Math.max(1, Math.min(ndim, npath));
    }

    /** Values only the cash flows paid in (lowerTime, upperTime], discounted to lowerTime. */
    public MonteCarloPricer(int npath, double lowerTime, double upperTime, int ndim) {
	this(npath, ndim);
	this.windowed = true;
	this.lowerTime = lowerTime;
	this.upperTime = upperTime;
    }

    /** Failures of the model or contract are thrown as an EvaluationException. */
    public MonteCarloResult getFairValue(GeneralContract contract, StochasticDifferentialModel model, double dt) {
	try {
	    return simulate(contract, model, dt);
	} catch (BondsException e) {
	    throw new EvaluationException(e.getMessage(), e);
	}
    }

    private MonteCarloResult simulate(GeneralContract contract, StochasticDifferentialModel model, double dt) throws BondsException {
	double start = lowerTime;
	double end = windowed ? Math.min(upperTime, contract.getExpiry()) : contract.getExpiry();
	// Written as !(dt > 0.0) so NaN is rejected as well.
	if (!(dt > 0.0))
	    throw new InvalidParametersException("The time step must be positive; dt = " + dt);
	// The 1e-9 slack stops a ratio a hair above a whole number from adding a step; a span of 1
	// with dt 0.3 gives 4 steps of 0.25.
	int nSteps = Math.max(1, (int)Math.ceil((end - start) / dt - 1e-9));
	double h = (end - start) / nSteps;
	double[] times = new double[nSteps + 1];
	for (int s = 0; s <= nSteps; s++)
	    times[s] = (s == nSteps) ? end : start + s * h;

	// The starting graph is read from the model updated to lowerTime; the extra nodes go onto it
	// before any path copies it.
	ContextGraph initial = model.getUpdatedModel(model.getInitialContext(), start).getInitialContext().contextGraph.copySchema();
	int nModelVariables = model.getNVariables();
	int numeraire = indexOfType(initial, 10);
	int rate = indexOfType(initial, 4);
	// A numeraire already in the graph wins; the money-market node is added only for a spot rate
	// without one.
	boolean moneyMarket = numeraire < 0 && rate >= 0;
	if (moneyMarket) {
	    numeraire = initial.getNNodes();
	    initial.addNode(new MoneyMarketContext("MoneyMarket", 0.0, ((SpotRateContext)initial.getNode(rate)).getSpotRate()));
	    initial.addEdge(initial.getNode(rate).getName(), "MoneyMarket");
	}
	int price = indexOfType(initial, 2);
	// average and average + 1 index the arithmetic and geometric nodes appended next, after any
	// money-market node.
	int average = initial.getNNodes();
	if (price >= 0) {
	    initial.addNode(new GenericArithmeticAverageContext("ArithmeticAverage", 0.0));
	    initial.addEdge(initial.getNode(price).getName(), "ArithmeticAverage");
	    initial.addNode(new GenericGeometricAverageContext("GeometricAverage", 0.0));
	    initial.addEdge(initial.getNode(price).getName(), "GeometricAverage");
	}
	// Later numeraire values are divided by this one to discount to lowerTime; with no numeraire
	// it is 1.
	double initialNumeraire = numeraire < 0 ? 1.0 : ((NumeraireContext)initial.getNode(numeraire)).getNumeraire();

	double[] moments = (contract instanceof FixedExchangeMomentsContract) ? ((FixedExchangeMomentsContract)contract).getMoments() : null;
	// Running mean and sum of squared deviations (Welford), exact for equal path values
	double mean = 0.0;
	double squares = 0.0;
	double[][] intermediate = new double[ndim][];
	for (int p = 0; p <= npath - 1; p++) {
	    // The whole path first: path-dependent payoffs look back along it.
	    ContextGraph graph = initial.copySchema();
	    PathSupplier path = new PathSupplier(graph, nSteps + 1, h, start);
	    path.setContextGraph(0, graph);
	    for (int s = 0; s <= nSteps - 1; s++) {
		ContextGraph increments = model.dV(graph.getNode(0), times[s], h, path, randomGenerator, null).contextGraph;
		// The price before the step feeds the trapezoid below and is read only when a price node
		// exists.
		double before = price < 0 ? 0.0 : graph.getNode(price).getVariable(0);
		for (int i = 0; i <= nModelVariables - 1; i++)
		    graph.setVariable(i, graph.getVariable(i) + increments.getVariable(i));
		if (moneyMarket) {
		    MoneyMarketContext account = (MoneyMarketContext)graph.getNode(numeraire);
		    account.setNumeraire(account.interpolate(times[s + 1], times[s], h));
		}
		if (price >= 0) {
		    double now = graph.getNode(price).getVariable(0);
		    // Price 100 then 102 over h 0.01 adds 0.5 * 202 * 0.01 = 1.01 to the running integral.
		    graph.getNode(average).setVariable(0, graph.getNode(average).getVariable(0) + 0.5 * (before + now) * h);
		    // Half the log of the product is the mean of the two logs, so both prices must be
		    // positive for a finite sum.
		    graph.getNode(average + 1).setVariable(0, graph.getNode(average + 1).getVariable(0) + 0.5 * Math.log(before * now) * h);
		}
		graph.updateMemoryVariables(times[s + 1], h);
		path.setContextGraph(s + 1, graph);
	    }

	    // Then the cash flows of each step, skipping the steps where no moment falls.
	    double value = 0.0;
	    for (int s = 0; s <= nSteps - 1; s++) {
		if (moments != null) {
		    int nextMoment = ((FixedExchangeMomentsContract)contract).getFirstMoment(times[s]);
		    // An index equal to moments.length means no moment is left; a step is kept only when
		    // its next moment is at or before the step's end.
		    if (nextMoment == moments.length || moments[nextMoment] > times[s + 1])
			continue;
		}
		ContextGraph after = path.getContextGraphAtDiscreteTime(s + 1);
		StochasticDifferentialModel m = contract.needsUpdatedModel() ? model.getUpdatedModel(after.getNode(0), times[s + 1]) : model;
		CashExchange[] cashflow = contract.getAccumulatedCashflow(times[s], times[s + 1], after, path, m);
		for (int c = 0; c <= cashflow.length - 1; c++) {
		    double n = 1.0;
		    // A flow at the step's end uses the stored numeraire, one inside the step is
		    // interpolated from the step's start graph; both are taken relative to lowerTime, so
		    // numeraire 1.05 over an initial 1.0 turns 105 into 100.
		    if (numeraire >= 0 && cashflow[c].moment == times[s + 1])
			n = ((NumeraireContext)after.getNode(numeraire)).getNumeraire() / initialNumeraire;
		    else if (numeraire >= 0)
			n = ((NumeraireContext)path.getContextGraphAtDiscreteTime(s).getNode(numeraire)).interpolate(cashflow[c].moment, times[s], h) / initialNumeraire;
		    value += cashflow[c].amount / n;
		}
	    }

	    // Welford update: values 2 then 4 move the mean to 2 then 3 and squares to 0 then (4 - 2)
	    // * (4 - 3) = 2, a standard error of 1.
	    double delta = value - mean;
	    mean += delta / (p + 1);
	    squares += delta * (value - mean);
	    // Counted in long to avoid overflow: npath 1000 and ndim 4 fill rows at paths 250, 500,
	    // 750 and 1000, and earlier paths give row -1.
	    int row = (int)((long)(p + 1) * ndim / npath) - 1;
	    if (row >= 0 && intermediate[row] == null)
		intermediate[row] = new double[]{p + 1, mean, standardError(squares, p + 1)};
	}
	return new MonteCarloResult(mean, standardError(squares, npath), intermediate);
    }

    /** The standard error of the mean of n values whose squared deviations add up to squares. */
    private static double standardError(double squares, int n) {
	// Sample variance over n - 1, divided by n again for the variance of the mean; under two paths
	// the error is 0.
	return n < 2 ? 0.0 : Math.sqrt(squares / (n - 1) / n);
    }

    private static int indexOfType(ContextGraph graph, int type) throws BondsException {
	for (int n = 0; n <= graph.getNNodes() - 1; n++)
	    if (graph.getNode(n).hasType(type))
		return n;
	return -1;
    }
}
