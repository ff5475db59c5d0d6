/*
 * Simulates a multi-factor HJM forward curve on a fixed grid of maturities. The constructor keeps
 * the first n maturities and volatility columns. Each step draws one normal per factor and moves
 * every maturity not yet reached by the no-arbitrage drift plus the shared shocks. The spot rate
 * and the volatility node both read values between grid points with the same linear, flat-outside
 * interpolation. integral gives the exact area under that interpolation for the drift.
 */
package syvodex.lib.finance.pricing.models.rate;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.core.NotDefinedException;
import syvodex.lib.finance.pricing.core.contexts.MultifactorForwardRateVolatilityContext;
import syvodex.lib.finance.pricing.core.util.RandomGenerator;

/**
 * Heath-Jarrow-Morton model of the forward curve f(t, T) on the first n maturities T_j, flat at fw0
 * at the start:
 * df(t, T_j) = sum over m of sigma_m(T_j) (integral from t to T_j of sigma_m(u) du) dt + sigma_m(T_j) dW_m,
 * the no-arbitrage drift, with independent factors W_m. Factor m has the volatility
 * volatilities[m][j] at maturity T_j, linear between the maturities and flat outside them, and
 * the forward curve is read the same way between its points.
 * <p>
 * f(t, T_j) moves until t reaches T_j and keeps that value afterwards; the spot rate is
 * r = f(t, t), the last forward rate once t is past the last maturity. Over a step [t, t+dt] the
 * drift integral runs from the middle of the step, which makes the step exact for a volatility
 * flat in maturity.
 * <p>
 * The node rateName (type 4) holds r, then f(t, T_0) to f(t, T_{n-1}); the node volName holds no
 * variable and gives the volatilities as a {@link MultifactorForwardRateVolatilityContext}.
 * The arguments dim, sampleSize, ndim, dt, epsilon and seed are not needed by the dynamics (the
 * pricer owns the paths, the time step and the random numbers) and are unused.
 */
public class HJM extends ForwardCurveModel {
	private String volName;
	/** volatilities[m][j]: factor m at maturities[j]. */
	private double[][] volatilities;
	private double[] maturities;

	/**
	 * @param n the number of maturities used, the first n of maturities and of each row of
	 *        volatilities; maturities must increase
	 */
	public HJM(String rateName, String volName, double[][] volatilities, double[] maturities, double[] dim, double fw0, int n, int sampleSize, int ndim, double dt, double epsilon, int seed) {
		// The number of factors is the number of volatility rows; every variable starts at fw0.
		super(rateName, volatilities.length, flatState(fw0, n));
		this.volName = volName;
		this.maturities = new double[n];
		this.volatilities = new double[volatilities.length][n];
		// Only the first n columns are copied, so each row and maturities must hold at least n
		// entries.
		for (int j = 0; j <= n - 1; j++) {
			this.maturities[j] = maturities[j];
			for (int m = 0; m <= volatilities.length - 1; m++)
				this.volatilities[m][j] = volatilities[m][j];
		}
	}

	/**
	 * The arrays are shared with source, not copied; no shown code writes them after the
	 * constructor.
	 */
	private HJM(HJM source, double[] state) {
		super(source, state);
		volName = source.volName;
		volatilities = source.volatilities;
		maturities = source.maturities;
	}

	ForwardCurveModel withState(double[] state) {
		return new HJM(this, state);
	}

	public Context getInitialContext() {
		return newInitialContext(rateNode(), new VolatilityNode(volName, volatilities, maturities));
	}

	double[] step(double[] forwards, double t, double dt, RandomGenerator randGen) {
		// One draw per factor, shared by every maturity, which makes the maturities fully
		// correlated within each factor.
		double[] z = new double[volatilities.length];
		for (int m = 0; m <= z.length - 1; m++)
			z[m] = randGen.nextGaussian();
		double[] next = forwards.clone();
		for (int j = 0; j <= next.length - 1; j++) {
			// The step is cut at the maturity. Example: T_j 1, t 0.9, dt 0.25 gives h 0.1, and
			// once t reaches T_j, h is 0 or less and f(t, T_j) stays frozen.
			double h = Math.min(dt, maturities[j] - t);
			if (h <= 0.0)
				continue;
			double drift = 0.0;
			double shock = 0.0;
			for (int m = 0; m <= z.length - 1; m++) {
				double[] sigma = volatilities[m];
				// Integral from t + h/2 to T_j, taken as the difference of two integrals from
				// maturities[0]. This also works when t + h/2 lies below the first maturity,
				// because integral is then negative.
				drift += sigma[j] * (integral(maturities, sigma, maturities[j]) - integral(maturities, sigma, t + 0.5 * h));
				shock += sigma[j] * z[m];
			}
			// The summed shock is passed as the diffusion with 1.0 as the draw, so the draws
			// already sit in shock.
			next[j] += euler(drift, shock, h, 1.0);
		}
		return next;
	}

	double spotRate(double[] forwards, double t) {
		// Flat extrapolation makes the spot rate f(t, T_0) before the first maturity and the last
		// forward after the last maturity.
		return interpolate(maturities, forwards, t);
	}

	/** The index of the last of x not above t, -1 if t is below x[0]. */
	private static int segment(double[] x, double t) {
		// Linear scan. Example: x = {1, 2, 3} gives k 1 for t 2.5, k 2 for t 3 or later, and -1
		// for t 0.5.
		int k = -1;
		while (k < x.length - 1 && x[k + 1] <= t)
			k++;
		return k;
	}

	/** The function through the points (x[j], y[j]) at t: linear between them, flat outside. */
	static double interpolate(double[] x, double[] y, double t) {
		int k = segment(x, t);
		if (k < 0)
			return y[0];
		if (k == x.length - 1)
			return y[k];
		// Example: x = {1, 2}, y = {0.1, 0.3}, t = 1.25 gives 0.1 + 0.2 * 0.25 = 0.15.
		return y[k] + (y[k + 1] - y[k]) * (t - x[k]) / (x[k + 1] - x[k]);
	}

	/** The integral of {@link #interpolate} from x[0] to t (negative for t below x[0]). */
	private static double integral(double[] x, double[] y, double t) {
		int k = segment(x, t);
		// Below x[0] the function is flat at y[0], so the area is y[0] times a negative width.
		if (k < 0)
			return y[0] * (t - x[0]);
		double sum = 0.0;
		// Whole trapezoids up to x[k], then a partial one to t whose right height comes from
		// interpolate. This is exact for a piecewise linear function, and past the last point it
		// reduces to y[k] times (t - x[k]).
		for (int j = 0; j <= k - 1; j++)
			sum += 0.5 * (y[j] + y[j + 1]) * (x[j + 1] - x[j]);
		return sum + 0.5 * (y[k] + interpolate(x, y, t)) * (t - x[k]);
	}

	/** The node volName: the volatility of each factor at any maturity; it holds no variable. */
	private static class VolatilityNode extends Context implements MultifactorForwardRateVolatilityContext {
		private double[][] volatilities;
		private double[] maturities;

		VolatilityNode(String name, double[][] volatilities, double[] maturities) {
			// The node has no variables and no parameters; the volatilities are kept as fields.
			super(name, new double[0], new double[0]);
			this.volatilities = volatilities;
			this.maturities = maturities;
		}

		VolatilityNode(VolatilityNode source) {
			// The copy shares the arrays with source.
			this(source.getName(), source.volatilities, source.maturities);
		}

		/** @throws NotDefinedException for a factor the model does not have */
		public double getVolatility(int m, double tEnd) throws NotDefinedException {
			if (m < 0 || m >= volatilities.length)
				throw new NotDefinedException("No factor " + m + " among " + volatilities.length);
			// A volatility at any maturity uses the same interpolation as the model's drift.
			return interpolate(maturities, volatilities[m], tEnd);
		}

		public int getNFactors() {
			return volatilities.length;
		}

		public int[] getTypes() {
			return new int[]{0};
		}

		public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
			if (type == 0)
				return new int[]{};
			throw new BondsException("This context does not support the type: " + Context.getTypeName(type));
		}

		public Object clone() {
			return new VolatilityNode(this);
		}
	}
}
