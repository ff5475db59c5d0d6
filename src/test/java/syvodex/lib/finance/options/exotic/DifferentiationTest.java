/*
 * Tests the numerical differentiator on sin at 0.7 and on exp at 1, where the exact derivatives
 * are known. A Differentiation object holds a function and a step setting (setFunction,
 * setNoOfSteps) that later calls read, so each test builds a fresh one, and one swaps the function
 * before reusing it.
 */
package syvodex.lib.finance.options.exotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Derivatives of sin at 0.7 (cos 0.7 and -sin 0.7) and of exp at 1. */
public class DifferentiationTest {

	static final double X = 0.7, COS = Math.cos(X), SIN = Math.sin(X);

	@Test
	public void differenceFormulas() {
		Differentiation d = new Differentiation((Function1Dim) Math::sin);
		// First-order errors of h/2 |f''| = 3.2e-5 with opposite signs, second-order ones below 2e-7.
		assertEquals(COS - 0.5e-4 * SIN, d.forwardDifference(X, 1e-4), 1e-8);
		assertEquals(COS + 0.5e-4 * SIN, d.backwardDifference(X, 1e-4), 1e-8);
		assertEquals(COS, d.centralDifference(X, 1e-3), 2e-7);
		assertEquals(-SIN, d.centralSecondDifference(X, 1e-3), 2e-7);
	}

	@Test
	public void riddersExtrapolation() {
		Differentiation d = new Differentiation((Function1Dim) Math::sin);
		assertEquals(COS, d.riddersDerivative(X), 1e-12);
		// The error estimate is read right after the Ridders call it is meant to describe.
		assertTrue(d.riddersDerivativeError() < 1e-12);
		assertEquals(-SIN, d.riddersSecondDerivative(X), 1e-10);
		// Swapping to exp keeps the same object; the exact second derivative at 1 is e.
		d.setFunction((Function1Dim) Math::exp);
		assertEquals(Math.E, d.riddersSecondDerivativeTaylor(1.0), 1e-10);
		assertTrue(d.riddersDerivativeError() < 1e-10);
	}

	@Test
	public void newtonDividedDifferences() {
		Differentiation d = new Differentiation((Function1Dim) Math::sin);
		// Ten nodes over [0.2, 1.2]; with eleven the point 0.7 is itself a node.
		d.setNoOfSteps(10);
		assertEquals(COS, d.newtonDerivative(X), 1e-10);
		assertEquals(-SIN, d.newtonSecondDerivative(X), 1e-8);
		d.setNoOfSteps(11);
		assertEquals(COS, d.newtonDerivative(X), 1e-10);
	}

	@Test
	public void newtonSecondDerivativeOnTheMiddleNode() {
		Differentiation d = new Differentiation((Function1Dim) Math::sin);
		// With eleven nodes, 0.7 is itself the middle node, and the second derivative must still
		// reach 1e-10 there.
		d.setNoOfSteps(11);
		assertEquals(-SIN, d.newtonSecondDerivative(X), 1e-10);
	}

	@Test
	public void chebyshevSeries() {
		Differentiation d = new Differentiation((Function1Dim) Math::sin);
		d.setNoOfSteps(10);
		// sin(0.7 + 0.5 y) = sin 0.7 (J0(0.5) - ...) + 2 cos 0.7 J1(0.5) y + ...: the first two
		// coefficients are 2 sin 0.7 J0(0.5) and 2 cos 0.7 J1(0.5).
		double[] c = d.chebyshevCoefficients(X);
		assertEquals(2 * SIN * 0.9384698072408129, c[0], 1e-10);
		assertEquals(2 * COS * 0.2422684576748739, c[1], 1e-10);
		// Summing the series back at 0.7, where y = 0, must return sin 0.7, and its derivative
		// must return cos 0.7.
		assertEquals(SIN, d.chebyshevApproximation(X), 1e-10);
		assertEquals(COS, d.chebyshevDerivative(X), 1e-10);
	}
}
