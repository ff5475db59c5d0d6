/*
 * Each public method chooses a payoff object and a boundary object, gives both to a new
 * FiniteDifference, and returns that solver's price at initialPrice. Arguments given as
 * BlackScholesConstants are mapped onto ExoticOptionsConstants, every position is long, and the
 * dividend yield passed on is always 0.0. Asian and lookback options go through one private method
 * that differs only by the integer selector handed to the solver, and that method turns the fixing
 * interval into a count of time steps.
 */
package syvodex.lib.finance.options.exotic;

import java.io.Serializable;

/**
 * Prices vanilla, Asian, lookback and binary options under the Black-Scholes model by solving
 * the pricing PDE with FiniteDifference, with no dividend yield. This is the pricer behind
 * ImpliedVolatility. The time to expiry is maturity - currentTime, and tolerance is the
 * precision of the iterative solves used for American exercise.
 */
public class BlackScholes implements Serializable {

	/**
	 * No fields, so one pricer can serve any number of calls.
	 */
	public BlackScholes() {
	}

	/**
	 * Price of a European or American call or put, with SimplePayoff and SimpleBoundaries.
	 */
	public double vanillaPDE(BlackScholesConstants type, double currentTime, double maturity,
			double initialPrice, double strike, boolean isAmerican, double riskFreeRate,
			double volatility, BlackScholesConstants algorithmType, int timeSteps,
			int stockPriceSteps, double maxStockPrice, double tolerance) throws Exception {
		ExoticOptionsConstants callPut = callPut(type);
		ExoticOptionsConstants exercise = isAmerican ? ExoticOptionsConstants.AMERICAN : ExoticOptionsConstants.EUROPEAN;
		// SimpleBoundaries gets the same exercise style, side, strike, grid top and rate as the
		// solver, with a dividend yield of 0.0.
		FiniteDifference fd = new FiniteDifference(
				new SimplePayoff(callPut, ExoticOptionsConstants.LONG, strike),
				new SimpleBoundaries(exercise, callPut, ExoticOptionsConstants.LONG, strike, maxStockPrice, riskFreeRate, 0.0));
		// The solver takes the time left, maturity - currentTime: currentTime 0.25 and maturity 1
		// give 0.75.
		return fd.finiteDifferencing(algorithmType.value(), exercise.value(), maturity - currentTime,
				initialPrice, riskFreeRate, 0.0, volatility, maxStockPrice, timeSteps, stockPriceSteps, tolerance);
	}

	/**
	 * Price of an Asian option on the arithmetic or geometric average of fixings taken every
	 * updatingInterval; the average grid runs up to maxAverage * initialPrice in averageSteps steps.
	 * FiniteDifference reads the price where average / (maxAverage * initialPrice) equals
	 * initialPrice / maxStockPrice, so the two grid tops must be equal.
	 */
	public double asianPDE(BlackScholesConstants callPut, double currentTime, double maturity,
			double initialPrice, double strike, boolean isAmerican, BlackScholesConstants strikeRate,
			BlackScholesConstants arithmGeom, double updatingInterval, double riskFreeRate,
			double volatility, BlackScholesConstants algorithmType, int timeSteps,
			int stockPriceSteps, double maxStockPrice, int averageSteps, double maxAverage,
			double tolerance) throws Exception {
		// Selector for the solver: 3 for GEOMETRIC, 2 for any other constant, which is priced as
		// an arithmetic average.
		int spdType = arithmGeom.value() == BlackScholesConstants.GEOMETRIC.value() ? 3 : 2;
		return pathDependentPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican,
				strikeRate, spdType, updatingInterval, riskFreeRate, volatility, algorithmType,
				timeSteps, stockPriceSteps, maxStockPrice, averageSteps, maxAverage, tolerance);
	}

	/**
	 * Price of a lookback option on the maximum (MAX) or minimum (MIN) of fixings taken every
	 * updatingInterval; the extremum grid runs up to maxExtremum * initialPrice in extremumSteps
	 * steps, which must equal maxStockPrice, as for asianPDE.
	 */
	public double lookbackPDE(BlackScholesConstants callPut, double currentTime, double maturity,
			double initialPrice, double strike, boolean isAmerican, BlackScholesConstants strikeRate,
			BlackScholesConstants minMax, double updatingInterval, double riskFreeRate,
			double volatility, BlackScholesConstants algorithmType, int timeSteps,
			int stockPriceSteps, double maxStockPrice, int extremumSteps, double maxExtremum,
			double tolerance) throws Exception {
		// Selector 5 for MIN, 4 for any other constant, which is priced as a maximum.
		int spdType = minMax.value() == BlackScholesConstants.MIN.value() ? 5 : 4;
		return pathDependentPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican,
				strikeRate, spdType, updatingInterval, riskFreeRate, volatility, algorithmType,
				timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum, tolerance);
	}

	/**
	 * Price of a cash-or-nothing binary call or put paying payoff, with BinaryPayoff and
	 * SecondOrderBoundaries.
	 */
	public double binaryPDE(BlackScholesConstants type, double currentTime, double maturity,
			double initialPrice, double strike, double payoff, boolean isAmerican,
			double riskFreeRate, double volatility, BlackScholesConstants algorithmType,
			int timeSteps, int stockPriceSteps, double maxStockPrice, double tolerance) throws Exception {
		ExoticOptionsConstants exercise = isAmerican ? ExoticOptionsConstants.AMERICAN : ExoticOptionsConstants.EUROPEAN;
		// BinaryPayoff carries the fixed amount paid; SecondOrderBoundaries takes no strike, rate
		// or grid top, unlike SimpleBoundaries.
		FiniteDifference fd = new FiniteDifference(
				new BinaryPayoff(callPut(type), ExoticOptionsConstants.LONG, strike, payoff),
				new SecondOrderBoundaries());
		// Same solver call as the vanilla case; only the payoff and boundaries differ.
		return fd.finiteDifferencing(algorithmType.value(), exercise.value(), maturity - currentTime,
				initialPrice, riskFreeRate, 0.0, volatility, maxStockPrice, timeSteps, stockPriceSteps, tolerance);
	}

	private double pathDependentPDE(BlackScholesConstants callPut, double currentTime, double maturity,
			double initialPrice, double strike, boolean isAmerican, BlackScholesConstants strikeRate,
			int spdType, double updatingInterval, double riskFreeRate, double volatility,
			BlackScholesConstants algorithmType, int timeSteps, int stockPriceSteps,
			double maxStockPrice, int pathSteps, double maxPath, double tolerance) throws Exception {
		ExoticOptionsConstants exercise = isAmerican ? ExoticOptionsConstants.AMERICAN : ExoticOptionsConstants.EUROPEAN;
		// Only RATE maps to RATE; every other constant maps to STRIKE.
		ExoticOptionsConstants rate = strikeRate.value() == BlackScholesConstants.RATE.value()
				? ExoticOptionsConstants.RATE : ExoticOptionsConstants.STRIKE;
		// The fixing interval is counted in steps of t / timeSteps: t 1, 100 steps and an interval
		// of 0.05 give 5 steps; anything under half a step rounds to 0 and is raised to 1.
		double t = maturity - currentTime;
		// Fixings every updatingInterval in time, counted in time steps, at least one.
		int samplingPeriod = Math.max(1, (int) Math.round(updatingInterval / (t / timeSteps)));
		FiniteDifference fd = new FiniteDifference(
				new StronglyPathDependentPayoff(callPut(callPut), ExoticOptionsConstants.LONG, rate, strike),
				new SecondOrderBoundaries());
		// The path grid tops out at maxPath * initialPrice: spot 100 with maxPath 3 gives 300, so
		// maxStockPrice should be 300 as well.
		return fd.finiteDifferencingStronglyPathDependent(algorithmType.value(), exercise.value(), spdType, t,
				initialPrice, riskFreeRate, 0.0, volatility, maxStockPrice, maxPath * initialPrice,
				timeSteps, stockPriceSteps, pathSteps, tolerance, samplingPeriod);
	}

	/**
	 * Only PUT maps to PUT; CALL and every other constant become a call.
	 */
	private ExoticOptionsConstants callPut(BlackScholesConstants type) {
		return type.value() == BlackScholesConstants.PUT.value() ? ExoticOptionsConstants.PUT : ExoticOptionsConstants.CALL;
	}
}
