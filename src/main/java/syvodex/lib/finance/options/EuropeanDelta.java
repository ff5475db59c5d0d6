package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * A suite of methods about the delta of European options.
 * 
 */
public class EuropeanDelta implements Serializable {

	// Reference to the nested Implementation class, which
	// is the class that implements the methods of this suite.
	private EuropeanDeltaImplementation reference = null;

	/**
	 * Creates a new suite of European delta methods.
	 */
	public EuropeanDelta() {
		// Created once and delegated to by every public method. Its class is Serializable, so the
		// outer object can be serialized.
		reference = new EuropeanDeltaImplementation();
	}
    /**
     * Returns the delta of non dividend-paying European Call options.
     * <br><b>Formula:</b><I>a</I> = N(d<sub>1</sub>)
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t0 Starting Date
     * @param t1 End Date
     * @return the delta of non div-paying EUR-call options.
     */
    public double callDelta(double X, double K, double r, double sigma, Date t0, Date t1, BusinessCalendar bc) {
        // The Date overloads convert the interval to years with the business calendar and
        // otherwise behave like the overloads that take t in years.
        return reference.callDelta(X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of non dividend-paying European Call options.
     * <br><b>Formula:</b><I>a</I> = N(d<sub>1</sub>)
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t time to maturity in years
     * @return the delta of non div-paying EUR-call options.
     */
    public double callDelta(double X, double K, double r, double sigma, double t) {
        // The year-based overloads pass t through unchanged. No check that t, sigma, X or K is
        // positive is made before the call into PrivateMethods.
        return reference.callDelta(X, K, r, sigma, t);
    }

    /**
     * Returns the delta of non dividend-paying European Put options.
     * <br><b>Formula:</b><I>a</I> = N(d<sub>1</sub>) - 1
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t0 Starting Date
     * @param t1 End Date
     * @return the delta of non div-paying EUR-put options.
     */
    public double putDelta(double X, double K, double r, double sigma, Date t0, Date t1, BusinessCalendar bc) {
        return reference.putDelta(X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of non dividend-paying European Put options.
     * <br><b>Formula:</b><I>a</I> = N(d<sub>1</sub>) - 1
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t time to maturity in years
     * @return the delta of non div-paying EUR-put options.
     */
    public double putDelta(double X, double K, double r, double sigma, double t) {
        return reference.putDelta(X, K, r, sigma, t);
    }

    /**
     * Returns the delta of dividend-paying European Call options.
     * <br><b>Formula:</b><I>a</I> = e<sup>-cT</sup> N(d<sub>1</sub>)
     * @param c Continuously compounded yield of underlying asset
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t0 Starting Date
     * @param t1 End Date
     * @return the delta of the div-paying EUR-call options.
     */
    public double callDeltaWithYield(double c,
                                     double X,
                                     double K,
                                     double r,
                                     double sigma,
                                     Date t0, Date t1, BusinessCalendar bc) {
        return reference.callDeltaWithYield(c, X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of dividend-paying European Call options.
     * <br><b>Formula:</b><I>a</I> = e<sup>-cT</sup> N(d<sub>1</sub>)
     * @param c Continuously compounded yield of underlying asset
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t time to maturity in years
     * @return the delta of the div-paying EUR-call options.
     */
    public double callDeltaWithYield(double c,
                                     double X,
                                     double K,
                                     double r,
                                     double sigma,
                                     double t) {
        return reference.callDeltaWithYield(c, X, K, r, sigma, t);
    }

    /**
     * Returns the delta of dividend-paying European Put options.
     * <br><b>Formula:</b><I>a</I> = e<sup>-cT</sup> [ N(d<sub>1</sub>) - 1 ]
     * @param c Continuously compounded yield of underlying asset
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t0 Starting Date
     * @param t1 End Date
     * @return the delta of the div-paying EUR-put options.
     */
    public double putDeltaWithYield(double c,
                                    double X,
                                    double K,
                                    double r,
                                    double sigma,
                                    Date t0, Date t1, BusinessCalendar bc) {
        return reference.putDeltaWithYield(c, X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of dividend-paying European Put options.
     * <br><b>Formula:</b><I>a</I> = e<sup>-cT</sup> [ N(d<sub>1</sub>) - 1 ]
     * @param c Continuously compounded yield of underlying asset
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t time to maturity in years
     * @return the delta of the div-paying EUR-put options.
     */
    public double putDeltaWithYield(double c,
                                    double X,
                                    double K,
                                    double r,
                                    double sigma,
                                    double t) {
        return reference.putDeltaWithYield(c, X, K, r, sigma, t);
    }

    /**
     * Returns the delta of a portfolio of stocks
     * <br><b>Formula:</b><B><I><I>a</I><sup>p</sup></I></B> = n<sub>1</sub> <B><I>a</I></B><sub>1</sub>
     *                                   + n<sub>2</sub> <B><I>a</I></B><sub>2</sub> + ... +
     *                                   n<sub>i</sub> <B><I>a</I></B><sub>i</sub> + ... +
     *                                   n<sub>N</sub> <B><I>a</I></B><sub>N</sub>
     * @param Np The amount of each option in the portfolio
     * @param a The delta of each option in the portfolio
     * @throws OptionsException If the size of each array is not the same
     * @return the delta of a portfolio of stocks
     */
    public double deltaOfPortfolio(double[] Np, double[] a) throws OptionsException {
        // Declares OptionsException because the implementation throws it when the two arrays
        // differ in length.
        return reference.deltaOfPortfolio(Np, a);
    }

    /**
     * Returns the delta of dividend-paying European Call options on an index.
     * @param c Continuously compounded yield of each stock in the index
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t0 Starting Date
     * @param t1 End Date
     * @return the delta of the div-paying EUR-call options on index.
     */
    public double callDeltaOnIndex(double c,
                                   double X,
                                   double K,
                                   double r,
                                   double sigma,
                                   Date t0, Date t1, BusinessCalendar bc) {
        return reference.callDeltaOnIndex(c, X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of dividend-paying European Call options on an index.
     * @param c Continuously compounded yield of each stock in the index
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t time to maturity in years
     * @return the delta of the div-paying EUR-call options on index.
     */
    public double callDeltaOnIndex(double c,
                                   double X,
                                   double K,
                                   double r,
                                   double sigma,
                                   double t) {
        return reference.callDeltaOnIndex(c, X, K, r, sigma, t);
    }

    /**
     * Returns the delta of dividend-paying European Put options on an index.
     * @param c Continuously compounded yield of each stock in the index
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t0 Starting date
     * @param t1 End date
     * @return the delta of the div-paying EUR-put options on index.
     */
    public double putDeltaOnIndex(double c,
                                  double X,
                                  double K,
                                  double r,
                                  double sigma,
                                  Date t0, Date t1, BusinessCalendar bc) {
        return reference.putDeltaOnIndex(c, X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of dividend-paying European Put options on an index.
     * @param c Continuously compounded yield of each stock in the index
     * @param X Present stock price
     * @param K Strike price
     * @param r Continuously compounded annual interest rate
     * @param sigma Volatility of underlying stock
     * @param t time to maturity in years
     * @return the delta of the div-paying EUR-put options on index.
     */
    public double putDeltaOnIndex(double c,
                                  double X,
                                  double K,
                                  double r,
                                  double sigma,
                                  double t) {
        return reference.putDeltaOnIndex(c, X, K, r, sigma, t);
    }

    /**
     * Returns the delta of European Call options on a currency.
     * @param rf Risk-free rate in foreign country
     * @param X Present stock price
     * @param K Strike price
     * @param r Risk-free rate in domestic country
     * @param sigma Volatility of exchange rate
     * @param t0 Starting date
     * @param t1 End date
     * @return the delta of the div-paying EUR-call options on currency.
     */
    public double callDeltaOnCurrency(double rf,
                                      double X,
                                      double K,
                                      double r,
                                      double sigma,
                                      Date t0, Date t1, BusinessCalendar bc) {
        return reference.callDeltaOnCurrency(rf, X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of European Call options on a currency.
     * @param rf Risk-free rate in foreign country
     * @param X Present stock price
     * @param K Strike price
     * @param r Risk-free rate in domestic country
     * @param sigma Volatility of exchange rate
     * @param t time to maturity in years
     * @return the delta of the div-paying EUR-call options on currency.
     */
    public double callDeltaOnCurrency(double rf,
                                      double X,
                                      double K,
                                      double r,
                                      double sigma,
                                      double t) {
        return reference.callDeltaOnCurrency(rf, X, K, r, sigma, t);
    }

    /**
     * Returns the delta of European Put options on a currency.
     * @param rf Risk-free rate in foreign country
     * @param X Present stock price
     * @param K Strike price
     * @param r Risk-free rate in domestic country
     * @param sigma Volatility of exchange rate
     * @param t0 Starting date
     * @param t1 End date
     * @return the delta of the div-paying EUR-put options on currency.
     */
    public double putDeltaOnCurrency(double rf,
                                     double X,
                                     double K,
                                     double r,
                                     double sigma,
                                     Date t0, Date t1, BusinessCalendar bc) {
        return reference.putDeltaOnCurrency(rf, X, K, r, sigma, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0,t1,bc));
    }

    /**
     * Returns the delta of European Put options on a currency.
     * @param rf Risk-free rate in foreign country
     * @param X Present stock price
     * @param K Strike price
     * @param r Risk-free rate in domestic country
     * @param sigma Volatility of exchange rate
     * @param t time to maturity in years
     * @return the delta of the div-paying EUR-put options on currency.
     */
    public double putDeltaOnCurrency(double rf,
                                     double X,
                                     double K,
                                     double r,
                                     double sigma,
                                     double t) {
        return reference.putDeltaOnCurrency(rf, X, K, r, sigma, t);
    }


    /**
     * Implementator
     * A suite of methods about the delta of European options.
     */
    private static class EuropeanDeltaImplementation implements Serializable {
        /**
         * Returns the delta of non dividend-paying European Call options.
         * <br><b>Formula:</b><I>a</I> = N(d<sub>1</sub>)
         * @param X Present stock price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of underlying stock
         * @param t time to maturity in years
         * @return the delta of non div-paying EUR-call options.
         */
        public double callDelta(double X, double K, double r, double sigma, double t) {
            // No yield factor here. callDeltaWithYield instead scales by e^(-ct) and uses dc_1 in
            // place of d_1.
            return PrivateMethods.cumulativeNormalDistribution(PrivateMethods.d_1(X, K, r, sigma, t));
        }

        /**
         * Returns the delta of non dividend-paying European Put options.
         * <br><b>Formula:</b><I>a</I> = N(d<sub>1</sub>) - 1
         * @param X Present stock price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of underlying stock
         * @param t time to maturity in years
         * @return the delta of non div-paying EUR-put options.
         */
        public double putDelta(double X, double K, double r, double sigma, double t) {
            // Always exactly 1.0 below callDelta for the same inputs, since both use the same d_1
            // argument. Example: a call delta of 0.6 gives a put delta of -0.4.
            return PrivateMethods.cumulativeNormalDistribution(PrivateMethods.d_1(X, K, r, sigma, t)) - 1.0;
        }

        /**
         * Returns the delta of dividend-paying European Call options.
         * <br><b>Formula:</b><I>a</I> = e<sup>-cT</sup> N(d<sub>1</sub>)
         * @param c Continuously compounded yield of underlying asset
         * @param X Present stock price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of underlying stock
         * @param t time to maturity in years
         * @return the delta of the div-paying EUR-call options.
         */
        public double callDeltaWithYield(double c,
                                         double X,
                                         double K,
                                         double r,
                                         double sigma,
                                         double t) {
            // The yield discounts the delta by e^(-ct). Example: c = 0.03, t = 1 and an N value of
            // 0.6 give 0.97045 * 0.6 = 0.582. With t = 0 the factor is 1.
            return Math.exp(-c*t) * PrivateMethods.cumulativeNormalDistribution(PrivateMethods.dc_1(c, X, K, r, sigma, t));
        }

        /**
         * Returns the delta of dividend-paying European Put options.
         * <br><b>Formula:</b><I>a</I> = e<sup>-cT</sup> [ N(d<sub>1</sub>) - 1 ]
         * @param c Continuously compounded yield of underlying asset
         * @param X Present stock price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of underlying stock
         * @param t time to maturity in years
         * @return the delta of the div-paying EUR-put options.
         */
        public double putDeltaWithYield(double c,
                                        double X,
                                        double K,
                                        double r,
                                        double sigma,
                                        double t) {
            // For the same inputs, the call and put yield deltas differ by exactly e^(-ct).
            // Example: c = 0.03, t = 1 and an N value of 0.6 give 0.97045 * (0.6 - 1) = -0.388.
            return Math.exp(-c*t) * (PrivateMethods.cumulativeNormalDistribution(PrivateMethods.dc_1(c, X, K, r, sigma, t)) - 1.0);
        }

        /**
         * Returns the delta of a portfolio of stocks
         * <br><b>Formula:</b><B><I><I>a</I><sup>p</sup></I></B> = n<sub>1</sub> <B><I>a</I></B><sub>1</sub>
         *                                   + n<sub>2</sub> <B><I>a</I></B><sub>2</sub> + ... +
         *                                   n<sub>i</sub> <B><I>a</I></B><sub>i</sub> + ... +
         *                                   n<sub>N</sub> <B><I>a</I></B><sub>N</sub>
         * @param Np The amount of each option in the portfolio
         * @param a The delta of each option in the portfolio
         * @throws OptionsException If the size of each array is not the same
         * @return the delta of a portfolio of stocks
         */
        public double deltaOfPortfolio(double[] Np, double[] a) throws OptionsException {
            // Lengths are checked before any multiplication, so a mismatch throws without a
            // partial sum. A null array throws NullPointerException when its length is read.
            if(Np.length != a.length) {
                throw new OptionsException("The number of options is not equal to the number of deltas. That is, the length of " +
                                           "the numberOfOptions array must be equal to the length of the array deltaOfOptions.");
            }
            // Empty arrays pass the check and return 0.0.
            double ap = 0.0;
            for(int i=0; i < Np.length; i++) {
                // Example: Np = {10, -5}, a = {0.6, 0.4} gives 6.0 - 2.0 = 4.0. Negative amounts
                // reduce the total, so short positions can be given as negative counts.
                ap += Np[i]*a[i];
            }
            return ap;
        }

        /**
         * Returns the delta of dividend-paying European Call options on an index.
         * @param c Continuously compounded yield of each stock in the index
         * @param X Present stock price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of underlying stock
         * @param t time to maturity in years
         * @return the delta of the div-paying EUR-call options on index.
         */
        public double callDeltaOnIndex(double c,
                                       double X,
                                       double K,
                                       double r,
                                       double sigma,
                                       double t) {
            // An index is treated as an asset paying a continuous yield c, so this is the same
            // computation as callDeltaWithYield.
            return callDeltaWithYield(c, X, K, r, sigma, t);
        }

        /**
         * Returns the delta of dividend-paying European Put options on an index.
         * @param c Continuously compounded yield of each stock in the index
         * @param X Present stock price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of underlying stock
         * @param t time to maturity in years
         * @return the delta of the div-paying EUR-put options on index.
         */
        public double putDeltaOnIndex(double c,
                                      double X,
                                      double K,
                                      double r,
                                      double sigma,
                                      double t) {
            // Same treatment of the index as a yield-paying asset, reusing putDeltaWithYield.
            return putDeltaWithYield(c, X, K, r, sigma, t);
        }

        /**
         * Returns the delta of European Call options on a currency.
         * @param rf Risk-free rate in foreign country
         * @param X Present stock price
         * @param K Strike price
         * @param r Risk-free rate in domestic country
         * @param sigma Volatility of exchange rate
         * @param t time to maturity in years
         * @return the delta of the div-paying EUR-call options on currency.
         */
        public double callDeltaOnCurrency(double rf,
                                          double X,
                                          double K,
                                          double r,
                                          double sigma,
                                          double t) {
            // The foreign risk-free rate rf takes the place of the continuous yield, since holding
            // the foreign currency earns rf.
            return callDeltaWithYield(rf, X, K, r, sigma, t);
        }

        /**
         * Returns the delta of European Put options on a currency.
         * @param rf Risk-free rate in foreign country
         * @param X Present stock price
         * @param K Strike price
         * @param r Risk-free rate in domestic country
         * @param sigma Volatility of exchange rate
         * @param t time to maturity in years
         * @return the delta of the div-paying EUR-put options on currency.
         */
        public double putDeltaOnCurrency(double rf,
                                         double X,
                                         double K,
                                         double r,
                                         double sigma,
                                         double t) {
            // rf again stands in for the yield, reusing putDeltaWithYield.
            return putDeltaWithYield(rf, X, K, r, sigma, t);
        }

        /**
         * Returns the delta of European Call options on futures.
         * <br><b>Formula:</b><I>a</I> = e<sup>-rT</sup> N(d<sub>1</sub><sup>f</sup>)
         * @param F Futures price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of futures
         * @param t time to maturity in years
         * @return the delta of the EUR-call options on futures.
         */
        public double callDeltaOnFutures(double F,
                                         double K,
                                         double r,
                                         double sigma,
                                         double t) {
            // Discounted by r rather than by a yield, and df_1 takes no r argument. Example: r =
            // 0.05, t = 1 and an N value of 0.6 give 0.95123 * 0.6 = 0.571.
            return Math.exp(-r*t) * PrivateMethods.cumulativeNormalDistribution(PrivateMethods.df_1(F, K, sigma, t));
        }

        /**
         * Returns the delta of European Put options on futures.
         * <br><b>Formula:</b><I>a</I> = e<sup>-rT</sup> [N(d<sub>1</sub><sup>f</sup>) - 1 ]
         * @param F Futures price
         * @param K Strike price
         * @param r Continuously compounded annual interest rate
         * @param sigma Volatility of futures 
         * @param t time to maturity in years
         * @return the delta of the EUR-put options on futures.
         */
        public double putDeltaOnFutures(double F,
                                        double K,
                                        double r,
                                        double sigma,
                                        double t) {
            // For the same inputs, this differs from callDeltaOnFutures by exactly e^(-rt).
            return Math.exp(-r*t) * (PrivateMethods.cumulativeNormalDistribution(PrivateMethods.df_1(F, K, sigma, t)) - 1.0);
        }

    } //EuropeanDeltaImplementation

//End of EuropeanDelta
}
