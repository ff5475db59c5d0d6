/*
 * Builds the initial forward curve once, in the constructor, and evaluates it on demand. The
 * constructor puts (0, r0) before the given points. For SPLINE it gets the second derivatives from
 * splineSecondDerivatives, and for the other methods they are zeros. It then fills one coefficient
 * row per interval plus a flat tail row. getKOrderDerivative finds the row for t by binary search
 * over knots and evaluates that row's cubic or one of its derivatives; getValueAt is its order-0
 * case.
 */
package syvodex.lib.finance.pricing.util;

import java.util.Arrays;

import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * The initial forward curve f(0,t) through (0, r0) and the first n points (times[i], rates[i]),
 * times increasing, interpolated by method, with its derivatives in t.
 * <p>
 * The methods are the codes of PricingConstants CONSTANT, LINEAR and SPLINE (18, 19, 20):
 * CONSTANT holds each point's rate until the next time (so r0 on [0, times[0])), LINEAR joins the
 * points by straight lines, SPLINE by the natural cubic spline (second derivative zero at 0 and at
 * the last time). Before 0 the curve stays at r0 and after the last time at the last rate, with
 * derivatives zero there; at a point the derivatives are those of the piece starting there. Example:
 * points (0, 0.02), (1, 0.04), (2, 0.03) give 0.03 at t = 0.5 by LINEAR (slope 0.02) and 0.0328125
 * by SPLINE (slope 0.021875).
 */
public class ForwardRate implements KOrderDiff {
	/** Piecewise constant; the code of PricingConstants.CONSTANT. */
	private static final int CONSTANT = 18;
	/** Piecewise linear; the code of PricingConstants.LINEAR. */
	private static final int LINEAR = 19;
	/** Natural cubic spline; the code of PricingConstants.SPLINE. */
	private static final int SPLINE = 20;

	/** 0 followed by the first n times. */
	private double[] knots;
	/**
	 * Row i holds {a, b, c, d}: from knots[i] to the next knot the curve is a + b·u + c·u² + d·u³,
	 * u = t - knots[i]; the last row is the flat curve after the last knot.
	 */
	private double[][] coefficients;

	/**
	 * @throws InvalidParametersException (unchecked) if method is none of 18, 19, 20
	 */
	public ForwardRate(double[] times, double[] rates, int n, int method, double r0) {
		// Checked before any array is built, so a bad code fails before times or rates are read.
		if (method != CONSTANT && method != LINEAR && method != SPLINE)
			throw new InvalidParametersException("Unknown interpolation method " + method + ": CONSTANT (18), LINEAR (19) or SPLINE (20) expected");
		// times and rates need at least n entries, and times must rise strictly from above 0. Each
		// interval width h below is a divisor, and the binary search needs knots sorted. With n =
		// 0 only the flat row r0 is built.
		knots = new double[n + 1];
		double[] y = new double[n + 1];
		y[0] = r0;
		System.arraycopy(times, 0, knots, 1, n);
		System.arraycopy(rates, 0, y, 1, n);
		// Second derivatives at the knots: zero but for the spline
		double[] m = (method == SPLINE) ? splineSecondDerivatives(knots, y) : new double[n + 1];
		coefficients = new double[n + 1][];
		// For LINEAR, m is all zeros, so the row reduces to {y[i], slope, 0, 0}. For SPLINE the
		// same formula gives the cubic whose second derivative runs linearly from m[i] to m[i+1].
		for (int i = 0; i <= n - 1; i++) {
			double h = knots[i + 1] - knots[i];
			if (method == CONSTANT)
				coefficients[i] = new double[]{y[i], 0.0, 0.0, 0.0};
			else
				coefficients[i] = new double[]{y[i], (y[i + 1] - y[i]) / h - h * (2.0 * m[i] + m[i + 1]) / 6.0, m[i] / 2.0, (m[i + 1] - m[i]) / (6.0 * h)};
		}
		// The tail row holds the last rate with zero slope, which keeps the curve and all its
		// derivatives flat after the last time.
		coefficients[n] = new double[]{y[n], 0.0, 0.0, 0.0};
	}

	/**
	 * The second derivatives of the natural cubic spline through (x[i], y[i]): zero at both ends,
	 * the tridiagonal system of the inner knots solved by elimination.
	 */
	private static double[] splineSecondDerivatives(double[] x, double[] y) {
		// Uses the tridiagonal (Thomas) elimination: the forward loop folds each row into the
		// next, then back substitution fills m[n-1] down to m[1], while m[0] and m[n] stay 0.
		// Example: knots 0, 1, 2 with values 0.02, 0.04, 0.03 give diagonal 4, rhs 6·(-0.01 -
		// 0.02) = -0.18, and m[1] = -0.045.
		int n = x.length - 1;
		double[] m = new double[n + 1];
		double[] diagonal = new double[n + 1];
		double[] rhs = new double[n + 1];
		for (int i = 1; i <= n - 1; i++) {
			double h0 = x[i] - x[i - 1];
			double h1 = x[i + 1] - x[i];
			diagonal[i] = 2.0 * (h0 + h1);
			rhs[i] = 6.0 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
			if (i >= 2) {
				// h0 is the coefficient linking rows i-1 and i, so w scales row i-1 to clear row
				// i's sub-diagonal entry.
				double w = h0 / diagonal[i - 1];
				diagonal[i] -= w * h0;
				rhs[i] -= w * rhs[i - 1];
			}
		}
		// m[n] is still 0 here, so the first step is just rhs[n-1] / diagonal[n-1].
		for (int i = n - 1; i >= 1; i--)
			m[i] = (rhs[i] - (x[i + 1] - x[i]) * m[i + 1]) / diagonal[i];
		return m;
	}

	public double getValueAt(double t) {
		return getKOrderDerivative(0, t);
	}

	/** The k-th derivative in t (k = 0 the value); zero for k above 3. */
	public double getKOrderDerivative(int k, double t) {
		// A miss returns -(insertion point) - 1, so -i - 2 is the index of the last knot below t.
		// With knots 0, 1, 2: t = 0.5 gives -2 and row 0; t = 2.5 gives -4 and tail row 2; t = -1
		// gives -1 and then i = -1.
		int i = Arrays.binarySearch(knots, t);
		if (i < 0)
			i = -i - 2;
		// Before time 0 the curve is r0, which is row 0's constant, with no slope.
		if (i < 0)
			return k == 0 ? coefficients[0][0] : 0.0;
		double[] c = coefficients[i];
		double u = t - knots[i];
		switch (k) {
		case 0:
			// Horner form of a + b·u + c·u² + d·u³.
			return c[0] + u * (c[1] + u * (c[2] + u * c[3]));
		case 1:
			return c[1] + u * (2.0 * c[2] + 3.0 * u * c[3]);
		case 2:
			return 2.0 * c[2] + 6.0 * u * c[3];
		case 3:
			return 6.0 * c[3];
		// A negative k also lands here and gives 0.
		default:
			return 0.0;
		}
	}
}
