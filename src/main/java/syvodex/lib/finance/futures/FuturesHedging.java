package syvodex.lib.finance.futures;

import java.io.Serializable;

/**
 * Public facade that forwards every call to a private Serializable implementation holding the
 * formulas.
 */
public class FuturesHedging
	implements Serializable {

	private FuturesHedgingImplementation reference = null;

	public FuturesHedging() {
		reference = new FuturesHedgingImplementation();
	}

	/**
	 * <p>
	 * Determines the hedging ratio for the futures contract.
	 * If value is negative, a short position in futures contracts should be created.
	 * If positive, a long position in futures contracts should be created.
	 * </p><p>
	 * numbersOfContracts(Optimal) = klambda*VA for buying contracts (hedging or adding value)
	 * numbersOfContracts(Optimal) = -klambda*VA for selling contracts (hedging or reducing value)
	 * </p><p>
	 * klambda   -hedging ratio
	 * klambda*VA -optimal number of futures contracts for short hedge
	 * -klambdaVA optimal number of futures contracts for long hedge
	 * </p>
	 * @param amountOfSpotAsset       the position in the spot asset, given as its value
	 * @param contractSize            the contract size of underlying per futures contract
	 * @param pricePerUnitAsset       the price of 1 unit of underlying in spot market
	 * @return                        returns the number of contracts required (either buying or selling depending on sign)
	 */

	public double hedgeRatio(double amountOfSpotAsset, double contractSize, double pricePerUnitAsset) {
		return reference.hedgeRatio(amountOfSpotAsset, contractSize, pricePerUnitAsset);
	}

	/**
	 * <p>
	 * Calculates the sample standard deviation (i.e. risk) of the given asset values.
	 * </p>
	 * @param s    the asset values
	 * @return     the standard deviation related to the asset
	 */

	public double standardDeviation(double[] s) {
		return reference.standardDeviation(s);
	}

	/**
	 * <p>
	 * This is the closest hedge we can construct in the futures market (using futures option contracts) with
	 * the requirement of having no residual exposure to changes in securitys prices
	 * </p>
	 * @param amountOfSpotAsset    the position in the spot asset, given as its value
	 * @param contractSize         the contract size of underlying per futures contract
	 * @param pricePerUnitAsset    the price of 1 unit of underlying in spot market
	 * @return                     the closest hedge we can construct
	 */

	public double closestHedge(double amountOfSpotAsset, double contractSize, double pricePerUnitAsset) {
		return reference.closestHedge(amountOfSpotAsset, contractSize, pricePerUnitAsset);
	}

	/**
	 * <p>
	 * Though we had defines above the optimal number of contracts to hedge the value we notice the before hand
	 * that taking a position of -klambdaVA is actually the same as saying that positions should be taken so as to
	 * obtain futures contracts equal to a multi of beta0, being the (Hedging) beta of the portfolio value..
	 * </p>
	 * numbersOfContracts(Hedging Beta) = -Beta*VA
	 * <p>
	 * beta is the measure used in the (CAPM) Capital Asset Pricing Model, which is the slope of the regression line
	 * if excess security returns are regressed on excess market returns.
	 * the present risk of the portfolio and the market risk return and risk-free return of the market at the time
	 * of the hedge or transaction taking place.
	 * </p>
	 * @param portfolioValue        the value of the portfolio
	 * @param futuresContractPrice  the price of 1 futures contract
	 * @param portfolioBeta         the beta 1 of portfolio value as defined, i.e. the size of beta to hedge
	 * @return  the number of contracts required (either buying or selling depending on sign)
	 */

	public double betaHedge(double portfolioValue, double futuresContractPrice, double portfolioBeta) {
		return reference.betaHedge(portfolioValue, futuresContractPrice, portfolioBeta);
	}

	/**
	 * <p>
	 * If you want to reduce or increase the portfolio systematic risk, you can use futures contracts to
	 * do this by buying betaTarget (desired) defining the desired portfolio beta.
	 * </p><p>
	 * This function will define the number of contracts that should be bought to reach the desired beta
	 * (hedging beta) target of a portfolio.
	 * </p><p>
	 * Note that of course the target index chosen, as well as the correlation between the movements of the index and the
	 * hedging, i.e. that the portfolio is fungible with respect to small changes in interest rates, foreign exchange rates, and market index levels.
	 * </p>
	 * @param portfolioValue       the value of portfolio
	 * @param futuresContractPrice the index price of 1 futures contract (can be calculated using Futures)
	 * @param currentPortfolioBeta   the present portfolio beta of portfolio
	 * @param targetBeta             the desired targetBeta for the portfolio
	 * @return the number of futures contracts required to obtain the desired betaTarget of the portfolio
	 */

	public double betaModify(double portfolioValue, double futuresContractPrice, double currentPortfolioBeta, double targetBeta) {
		return reference.betaModify(portfolioValue, futuresContractPrice, currentPortfolioBeta, targetBeta);
	}

	/**
	 * <p>
	 * This function calculates the beta of a portfolio using regression analysis on the CAPM (Capital Asset Pricing Model).
	 * We can denote the systematic risk of the portfolio using beta if desired.
	 * </p><p>
	 * rf is the risk-free return,  using the CAPM formula (CML capital market line) the
	 * appropriate return for the portfolio can be calculated, given the fact that we can find beta of the portfolio.
	 * - appropriate return can be calculated using
	 *   E(RP) = rf + BP[E(Rm)-rf]
	 * while not knowing any other ideas about the market at present.
	 * </p>
	 * @param portfolioReturns the portfolio return array, either from time correspond to the market return or not.
	 * @param marketReturns the market return array, either from time correspond to the portfolio return or not. A zero array must be supplied if not available
	 * @param riskFreeRate    the risk-free interest rate
	 * @return The systemic risk, beta, of the portfolio
	 */

	public double portfolioBeta(double[] portfolioReturns, double[] marketReturns, double[] riskFreeRate) {
		return reference.portfolioBeta(portfolioReturns, marketReturns, riskFreeRate);
	}

	/**
	 * <p>
	 * Calculates Pearson's Product moment coefficient
	 * Assumes that each datapoint has a probability identical to all others.
	 * Usually, correlation is used to describe the degree of linear association between two random variables. While the coefficient can take on any value, in practice the coefficient ranges from -1 to 1, with the extremes corresponding to perfect negative and positive linear relationships and zero indicating a lack of any such relationship.
	 * </p>
	 * @param xs          a set of data values at 't'
	 * @param ys          a set of data values at 't'
	 * @return            the calculated correlation
	 */

	public double pearsonCorrelation(double[] xs, double[] ys) {
		return reference.pearsonCorrelation(xs, ys);
	}

	private static class FuturesHedgingImplementation
		implements Serializable {

		public FuturesHedgingImplementation() {}

		// ========================================
		// The formula's

		public double hedgeRatio(double amountOfSpotAsset, double contractSize, double pricePerUnitAsset) {
			// Value of the position over the value of one contract: 25,000 in contracts of 50
			// units at 25 give 20. The sign follows amountOfSpotAsset, and a zero price gives
			// Infinity or NaN.
			return (amountOfSpotAsset / (contractSize * pricePerUnitAsset));
		}

		public double closestHedge(double amountOfSpotAsset, double contractSize, double pricePerUnitAsset) {
			// Whole contracts: a fraction up to .5 rounds down, above .5 up; 40.5 gives 40, 40.6 gives 41.
			if (Math.abs(amountOfSpotAsset / (contractSize * pricePerUnitAsset)) - Math.floor(Math.abs(amountOfSpotAsset / (contractSize * pricePerUnitAsset))) <= .5) {
				return Math.floor(Math.abs(amountOfSpotAsset / (contractSize * pricePerUnitAsset)));
			}
			else {
				return Math.floor(Math.abs(amountOfSpotAsset / (contractSize * pricePerUnitAsset))) + 1;
			}
		}

		public double betaHedge(double portfolioValue, double futuresContractPrice, double portfolioBeta) {
			// The leading minus turns a positive beta into a sale. Beta 1.2, value 1,000,000 and
			// contract price 250,000 give -4.8 contracts.
			return -portfolioBeta * (portfolioValue / futuresContractPrice);
		}

		// i.e. betaTarget - current beta of portfolio

		public double betaModify(double portfolioValue, double futuresContractPrice, double currentPortfolioBeta, double targetBeta) {
			// Beta difference times the value-to-price ratio: target 0.5, current 1.2 and ratio 4
			// give -2.8, a sale. Equal betas give 0.
			return ((targetBeta - currentPortfolioBeta) * (portfolioValue / futuresContractPrice));
		}

		public double portfolioBeta(double[] portfolioReturns, double[] marketReturns, double[] riskFreeRate) {
			// riskFreeRate and portfolioReturns each need at least marketReturns.length entries,
			// because the loop indexes all three by the market length.
			double[] exReturnMarket = new double[marketReturns.length];
			double[] exReturnPortfolio = new double[portfolioReturns.length];

			for (int x = 0; x < marketReturns.length; x++) {
				exReturnMarket[x] = marketReturns[x] - riskFreeRate[x];
				exReturnPortfolio[x] = portfolioReturns[x] - riskFreeRate[x];
			}

			//create beta, that will hold the gradient and the y intercept of the line
			double[] beta = new double[2];
			// Regresses portfolio excess returns (y) on market excess returns (x). Index 0 of the
			// result is the slope, which is the beta returned.
			beta = leastSquaresRegressionLineY(exReturnMarket, exReturnPortfolio);
			return beta[0];
		}

		// ========================================
		// Math calculation methods

		public double standardDeviation(double s[]) {
			// Square root of the sample variance: {2, 4, 6} gives variance 4 and deviation 2.
			return Math.pow(sampleVariance(s), 0.5);
		}

		private double sampleVariance(double s[]) {
			// Null and empty input are rejected here. A single value still passes and yields 0/0,
			// i.e. NaN, because the divisor is length − 1.
			if (s == null || s.length == 0) {
				throw new IllegalArgumentException("Given array must be non-null and non-empty.");
			}
			// Two passes: the mean must be complete before the squared deviations are summed.
			double x = 0;
			double sum = 0;
			double mean = 0;

			// gets the mean of s
			for (int coef = 0; coef < s.length; coef++) {
				sum = sum + s[coef];
			}
			mean = sum / s.length;

			// sum of squared deviations from the mean
			for (int coef = 0; coef < s.length; coef++) {
				x = x + sqr(s[coef] - mean);
			}
			return (x / (s.length - 1));
		}

		public double pearsonCorrelation(double xS[], double yS[]) {
			// Pearson's r computed from running sums. Arrays of unequal length are cut to the
			// shorter one, and a series of all-equal values zeroes a factor of the denominator,
			// giving NaN.
			Properties p = extractProperties(xS, yS);
			return ((p.n * p.sxy - p.sx * p.sy) /
				(Math.sqrt(p.n * p.sx2 - p.sx * p.sx) *
				Math.sqrt(p.n * p.sy2 - p.sy * p.sy)));
		}

		private double[] leastSquaresRegressionLineY(double xS[], double yS[]) {
			//y = a + bx, where b is the gradient and a the y intercept
			Properties p = extractProperties(xS, yS);

			// Slope from the running sums. For x {1, 2, 3} and y {2, 4, 6}: n 3, sx 6, sy 12, sxy
			// 28, sx2 14, so b = (84 − 72)/(42 − 36) = 2 and a = 0. All-equal x values make the
			// denominator zero.
			double b = ((p.n * p.sxy - p.sx * p.sy) /
				(p.n * p.sx2 - p.sx * p.sx));
			double a = (p.sy - b * p.sx) / p.n;

			double result[] = new double[2];
			// The slope goes at index 0 and the intercept at index 1; portfolioBeta reads index 0.
			result[0] = b;
			result[1] = a;
			return (result);
		}

		// ======================================
		// Utility methods

		private static class Properties {
			/**
			 * Running sums over (x, y) pairs; n counts the pairs added so far.
			 */
			int n;
			double sx;
			double sy;
			double sxy;
			double sx2;
			double sy2;

			Properties() {
				n = 0;
				sx = 0;
				sy = 0;
				sxy = 0;
				sx2 = 0;
				sy2 = 0;
			}

			void addValue(double x, double y) {
				n = n + 1;
				sx = sx + x;
				sy = sy + y;
				sxy = sxy + x * y;
				sx2 = sx2 + sqr(x);
				sy2 = sy2 + sqr(y);
			}

			void addValues(double xS[], double yS[]) {
				// Both arrays are checked before any value is added, so a rejected call leaves the
				// sums untouched.
				if (xS == null || yS == null || xS.length == 0 || yS.length == 0) {
					throw new IllegalArgumentException("Given arrays must be non-null and non-empty");
				}
				// The loop's local n shadows the field n; addValue still increments the field.
				// Only the first min(length) pairs are used.
				for (int i = 0, n = Math.min(xS.length, yS.length); i < n; ++i) {
					addValue(xS[i], yS[i]);
				}
			}
		}

		private static Properties extractProperties(double xS[], double yS[]) {
			Properties result = new Properties();
			result.addValues(xS, yS);
			return result;
		}

		private static double sqr(double value) {
			return value * value;
		}

	}
}
