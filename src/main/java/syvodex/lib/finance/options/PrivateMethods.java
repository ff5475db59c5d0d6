package syvodex.lib.finance.options;

/** 
 * Private methods class used for Option Pricing.
 */
 class PrivateMethods {

	/** The approximation of the cumulative normal distribution function.
	 *  This expansion is obtained by first deriving an expression for
	 *  cumulative normal distribution from the taylor series of its derivative,
	 *  substituting back the cumulative normal distribution into itself
	 *  repeatedly to replace the integrand (cdf) of the integral.  Then, we
	 *  transform the x = 1/(1+ A.x), and again substitute into the function.
	 *  Finally, we need to fit a polynomial in x to the resultant function using
	 *  rational chebyshev approximation to get our required values for the
	 *  coefficients a1, a2, a3, a4, and a5.
	 * @param z of the cumulative normal distribution.
	 * @return the approximation of the cumulative normal distribution function.
	 */
    private static double cumulative( final double z )
    {
        final double A1 = 0.31938153;
        final double A2 = -0.356563782;
        final double A3 = 1.781477937;
        final double A4 = -1.821255978;
        final double A5 = 1.330274429;
        // The literal is 2*pi.
        final double RSQRT2PI = 1/ Math.sqrt(6.28318530717958647692);

        // k uses the absolute value of z, so this polynomial is meant for z >= 0.
        // cumulativeNormalDistribution handles negative z through N(-z) = 1 - N(z).
        final double k = 1.0 / (1.0 + 0.2316419 * Math.abs(z));

        // At z 0, k is 1 and the coefficients sum to 1.2533141. Times 1/sqrt(2*pi) this gives 1 -
        // 0.5 = 0.5.
        return 1.0 - RSQRT2PI * Math.exp(-z * z / 2.0) *
            (A1 * k + A2 * k * k + A3 * Math.pow(k, 3.0) + A4 * Math.pow(k, 4.0) + A5 * Math.pow(k, 5.0));
    }

    /** Cumulative normal distribution.
	 * @param z variate
	 * @return the approximation of the cumulative normal distribution function.
	 */
    protected static double cumulativeNormalDistribution(final double z) {
		if (z >= 0) return cumulative(z);
		else return 1 - cumulative(-z);
	}  

	/** Value of Gamma(1) -Gamma(0).
	 * @param s spot
	 * @param x strike
	 * @param r risk free interest rate
	 * @param sigma volatility
	 * @param t time to maturity
	 * @return the value of Gamma(1)- Gamma(0)
	 */
    protected static double d_1(double s, double x, double r, double sigma, double t)
    {
        // A sigma or t of 0 makes the denominator zero, and s/x must be positive for the log.
        return (Math.log(s / x) + (r + Math.pow(sigma, 2) / 2) * t) / (sigma * Math.sqrt(t));
    }

    /** Value of Gamma(2) -Gamma(0).
	 * @param s spot
	 * @param x strike
	 * @param r risk free interest rate
	 * @param sigma volatility
	 * @param t time to maturity
	 * @return the value of Gamma(2)- Gamma(0)
	 */
    protected static double d_2(double s, double x, double r, double sigma, double t)
    {
        return d_1(s, x, r, sigma, t) - sigma * Math.sqrt(t);
    }

    /** Value of d1 specific for Black &amp; Cox and Geske (Delta 1)for options with continuous dividends.
	 * @param delta dividend yield
	 * @param s spot
	 * @param x strike
	 * @param r risk free interest rate
	 * @param sigma volatility
	 * @param t time to maturity
	 * @return the value of d1 for Black &amp; Cox and Geske.
	 */
    protected static double dc_1(double delta, double s, double x, double r, double sigma, double t)
    {
        return (Math.log(s / x) + (r - delta + Math.pow(sigma, 2) / 2) * t) / (sigma * Math.sqrt(t));
    }

    /** Value of d2 specific for Black &amp; Cox and Geske (Delta 2)for options with continuous dividends.
	 * @param delta dividend yield
	 * @param s spot
	 * @param x strike
	 * @param r risk free interest rate
	 * @param sigma volatility
	 * @param t time to maturity
	 * @return the value of d2 for Black &amp; Cox and Geske.
	 */
    protected static double dc_2(double delta, double s, double x, double r, double sigma, double t)
    {
        // This equals dc_1 minus sigma*sqrt(t).
        return (Math.log(s / x) + (r - delta - Math.pow(sigma, 2) / 2) * t) / (sigma * Math.sqrt(t));
    }

    /** Value of d1 specific for a forward-start option (Delta(1)).
	 * @param s spot
	 * @param x strike
	 * @param sigma volatility
	 * @param t time to maturity
	 * @return the value of d1 for a forward-start option.
	 */
    protected static double df_1(double s, double x, double sigma, double t)
    {
        // No rate or yield term appears here, unlike d_1 and dc_1.
        return (Math.log(s / x) + Math.pow(sigma, 2) * t / 2) / (sigma * Math.sqrt(t));
    }

    /** Value of d2 specific for a forward-start option (Delta(2)).
	 * @param s spot
	 * @param x strike
	 * @param sigma volatility
	 * @param t time to maturity
	 * @return the value of d2 for a forward-start option.
	 */
    protected static double df_2(double s, double x, double sigma, double t)
    {
        return (Math.log(s / x) - Math.pow(sigma, 2) * t / 2) / (sigma * Math.sqrt(t));
    }

	/** Value of n'(x) - the standard normal density.
	 * @param x the point
	 * @return the value of n'(x).
	 */
    protected static double nDash(final double x)
    {
		return (1/ Math.sqrt(2 * Math.PI)) * Math.exp(-1*(Math.pow(x, 2.0) / 2));
    }
}
