/*
 * Checks that ImpliedVolatility turns BlackScholes PDE prices back into the volatility they were
 * made with, for American, Asian, lookback and binary contracts under several root finders. Each
 * test first prices a contract with PRICER and checks that price against a closed form, a binomial
 * tree or a quoted simulation figure. It then sets up an ImpliedVolatility in order: the model
 * rate, the PDE solver, the contract, any extra grid parameters and interval, and last the
 * matching ImpliedVol call with the price and a tolerance. The last test covers a call made before
 * any contract is set, a price no call can reach and a negative price.
 */
package syvodex.lib.finance.options.exotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import syvodex.lib.finance.pricing.EvaluationException;

/**
 * Each contract is priced at volatility 0.25 by BlackScholes (checked against an independent
 * figure where one exists), and that price must give 0.25 back. S = K = 100, r = 0.05, T = 1.
 */
public class ImpliedVolatilityTest {

	static final BlackScholesConstants CALL = BlackScholesConstants.CALL, PUT = BlackScholesConstants.PUT,
			CN = BlackScholesConstants.CRANCK_NICHOLSON, IMPLICIT = BlackScholesConstants.FULLY_IMPLICIT;
	static final BlackScholes PRICER = new BlackScholes();

	/**
	 * The fixed grid settings 50, 200 and 1e-8 repeat those the tests pass to PRICER. The solver
	 * then reprices on the very grid that made the price, so grid error does not shift the implied
	 * volatility away from the one used.
	 */
	static ImpliedVolatility solver(BlackScholesConstants solverType, BlackScholesConstants algorithm, int timeSteps) {
		ImpliedVolatility iv = new ImpliedVolatility();
		iv.setBlackScholesModelParameters(0.05);
		iv.setPDESolver(solverType, algorithm, timeSteps, 50, 200, 1e-8);
		return iv;
	}

	@Test
	public void americanPutByBisectionAndBrent() throws Exception {
		// The boolean is true both here and in the contract set up below, and the two must agree
		// for the solver to reprice the same contract.
		double price = PRICER.vanillaPDE(PUT, 0, 1, 100, 100, true, 0.05, 0.25, CN, 50, 50, 200, 1e-8);
		// A 1000-step tree within 0.1 shows that the coarse 50 by 50 grid already sits close to
		// the true American value.
		assertEquals(FiniteDifferenceTest.binomialAmericanPut(100, 100, 0.05, 0.25, 1, 1000), price, 0.1);
		for (BlackScholesConstants s : new BlackScholesConstants[] { BlackScholesConstants.BISECTION, BlackScholesConstants.BRENT }) {
			ImpliedVolatility iv = solver(s, CN, 50);
			iv.setEuropeanContract(PUT, 0, 1, 100, 100, true);
			// The volatility is checked to 2e-4, looser than the 1e-4 passed to the root finder.
			assertEquals(0.25, iv.americanImpliedVol(price, 1e-4), 2e-4);
		}
	}

	@Test
	public void geometricAsianBySecant() throws Exception {
		// 50 time steps, a fixing every 0.1: 10 fixings; the average grid reaches 2 x 100 = 200.
		double price = PRICER.asianPDE(CALL, 0, 1, 100, 100, false, BlackScholesConstants.RATE,
				BlackScholesConstants.GEOMETRIC, 0.1, 0.05, 0.25, CN, 50, 50, 200, 50, 2.0, 1e-8);
		assertEquals(ClosedForms.geometricAsianCall(100, 100, 0.05, 0.25, 1, 10), price, 0.15);
		ImpliedVolatility iv = solver(BlackScholesConstants.SECANT, CN, 50);
		iv.setAsianContract(CALL, 0, 1, 100, 100, false, BlackScholesConstants.RATE, BlackScholesConstants.GEOMETRIC, 0.1);
		// The average-grid settings must repeat the 50 and 2.0 given to asianPDE above.
		iv.setAsianPDEParameters(50, 2.0);
		assertEquals(0.25, iv.asianImpliedVol(price, 1e-4), 2e-4);
	}

	@Test
	public void lookbackOnTheMaximumByRegulaFalsi() throws Exception {
		double price = PRICER.lookbackPDE(CALL, 0, 1, 100, 100, false, BlackScholesConstants.RATE,
				BlackScholesConstants.MAX, 0.1, 0.05, 0.25, IMPLICIT, 50, 50, 200, 50, 2.0, 1e-8);
		// Independent simulation of the contract (10 fixings, maximum including the spot), 16 million
		// paths with S_T as control variate: 18.81, standard error 0.003; this coarse grid is 0.46 low.
		assertEquals(18.81, price, 0.5);
		ImpliedVolatility iv = solver(BlackScholesConstants.REGULAFALSI, IMPLICIT, 50);
		iv.setLookbackContract(CALL, 0, 1, 100, 100, false, BlackScholesConstants.RATE, BlackScholesConstants.MAX, 0.1);
		iv.setLookbackPDEParameters(50, 2.0);
		// The root finder is run to 1e-6, and the result must lie within 5e-4 of 0.25.
		assertEquals(0.25, iv.lookbackImpliedVol(price, 1e-6), 5e-4);
	}

	@Test
	public void lookbackAndFloatingAsianByCrankNicolson() throws Exception {
		// Grids to 250 in 100 steps, 10 fixings. Independent simulations (8 million antithetic pairs):
		// call on the maximum 18.812, floating-strike arithmetic Asian call 6.418, standard errors 0.003.
		ImpliedVolatility iv = new ImpliedVolatility();
		iv.setBlackScholesModelParameters(0.05);
		// The grid is widened to 100 price steps reaching 250; the pricing calls below use the
		// same settings.
		iv.setPDESolver(BlackScholesConstants.SECANT, CN, 50, 100, 250, 1e-8);
		double price = PRICER.lookbackPDE(CALL, 0, 1, 100, 100, false, BlackScholesConstants.RATE,
				BlackScholesConstants.MAX, 0.1, 0.05, 0.25, CN, 50, 100, 250, 100, 2.5, 1e-8);
		assertEquals(18.812, price, 0.1);
		iv.setLookbackContract(CALL, 0, 1, 100, 100, false, BlackScholesConstants.RATE, BlackScholesConstants.MAX, 0.1);
		iv.setLookbackPDEParameters(100, 2.5);
		assertEquals(0.25, iv.lookbackImpliedVol(price, 1e-6), 2e-4);
		price = PRICER.asianPDE(CALL, 0, 1, 100, 100, false, BlackScholesConstants.STRIKE,
				BlackScholesConstants.ARITHMETIC, 0.1, 0.05, 0.25, CN, 50, 100, 250, 100, 2.5, 1e-8);
		assertEquals(6.418, price, 0.05);
		// Calling setPDESolver again with the same grid changes only the root finder, and
		// setAsianContract then sets up the Asian contract for asianImpliedVol.
		iv.setPDESolver(BlackScholesConstants.REGULAFALSI, CN, 50, 100, 250, 1e-8);
		iv.setAsianContract(CALL, 0, 1, 100, 100, false, BlackScholesConstants.STRIKE, BlackScholesConstants.ARITHMETIC, 0.1);
		iv.setAsianPDEParameters(100, 2.5);
		assertEquals(0.25, iv.asianImpliedVol(price, 1e-6), 2e-4);
	}

	@Test
	public void binaryCallOnTheDefaultInterval() throws Exception {
		// Cash 1 at or above 121, halfway between the nodes 120 and 122, priced at volatility 0.2.
		double price = PRICER.binaryPDE(CALL, 0, 1, 100, 121, 1, false, 0.05, 0.2, CN, 50, 100, 200, 1e-8);
		assertEquals(ClosedForms.binaryCall(100, 121, 1, 0.05, 0.2, 1), price, 0.002);
		for (BlackScholesConstants s : new BlackScholesConstants[] { BlackScholesConstants.REGULAFALSI, BlackScholesConstants.RIDDERS }) {
			ImpliedVolatility iv = new ImpliedVolatility();
			iv.setBlackScholesModelParameters(0.05);
			// setInterval is not called here, so the solver searches its default volatility
			// interval.
			iv.setPDESolver(s, CN, 50, 100, 200, 1e-8);
			iv.setBinaryContract(CALL, 0, 1, 100, 121, 1, false);
			assertEquals(0.2, iv.binaryImpliedVol(price, 1e-4), 2e-4);
		}
	}

	@Test
	public void binaryCallByRiddersInAGivenInterval() throws Exception {
		// Cash 10 at or above 130, halfway between the grid nodes 128 and 132; its price rises with
		// volatility up to sqrt(2 (ln(130 / 100) - r)) = 0.65.
		double price = PRICER.binaryPDE(CALL, 0, 1, 100, 130, 10, false, 0.05, 0.25, IMPLICIT, 100, 50, 200, 1e-8);
		assertEquals(ClosedForms.binaryCall(100, 130, 10, 0.05, 0.25, 1), price, 0.05);
		ImpliedVolatility iv = solver(BlackScholesConstants.RIDDERS, IMPLICIT, 100);
		iv.setBinaryContract(CALL, 0, 1, 100, 130, 10, false);
		// The bracket from 0.05 to 0.6 stays below 0.65, where the price stops rising with
		// volatility, so the price is monotone on it and the root is unique.
		iv.setInterval(0.05, 0.6, 100);
		assertEquals(0.25, iv.binaryImpliedVol(price, 1e-4), 2e-4);
	}

	@Test
	public void missingSetupBadBracketAndNegativePriceAreRejected() {
		ImpliedVolatility iv = solver(BlackScholesConstants.BRENT, CN, 50);
		// One solver is used for three failures. At i = 0 the call comes before any contract is
		// set; after that a contract is set, and i = 1 and i = 2 pass prices that no call can
		// have.
		for (int i = 0; i < 3; i++) {
			try {
				if (i == 0)
					iv.asianImpliedVol(5, 1e-4);
				iv.setEuropeanContract(CALL, 0, 1, 100, 100, false);
				if (i == 1)
					iv.americanImpliedVol(150, 1e-4); // above any call price
				else
					iv.americanImpliedVol(-1, 1e-4);
				// fail throws AssertionError, which neither catch handles, so an input that does
				// not raise an exception fails the test.
				fail();
			} catch (EvaluationException e) {
				assertTrue(e.getMessage(), i == 0 ? e.getMessage().startsWith("Before this method")
						: e.getMessage().equals("Implied volatility failed"));
			} catch (IllegalArgumentException e) {
				// A negative price comes out as IllegalArgumentException rather than
				// EvaluationException, and only at i = 2.
				assertEquals(2, i);
			}
		}
	}
}
