/*
 * Holds the figures of one valuation and is built only within its package; the confidence bounds
 * are not stored but worked out on request as the price plus or minus a normal quantile times the
 * standard error.
 */
package syvodex.lib.finance.pricing;

import java.io.Serializable;

/**
 * The result of a Monte Carlo valuation: the mean of the discounted path values, its standard
 * error, and the running figures as paths accumulate.
 */
public class MonteCarloResult implements Serializable {
    private double price;
    private double stddev;
    private double[][] intermediateResults;

    MonteCarloResult(double price, double stddev, double[][] intermediateResults) {
	this.price = price;
	this.stddev = stddev;
	this.intermediateResults = intermediateResults;
    }

    /** The mean of the discounted path values. */
    public double getPrice() {
	return price;
    }

    /** The standard error of the price (the standard deviation of the mean). */
    public double getStddev() {
	return stddev;
    }

    /** The lower end of the two-sided confidence interval of the given level, e.g. 0.95. */
    public double getMinPrice(double confidence) {
	// Price 10, standard error 0.1 and confidence 0.95 give 10 - 1.96 * 0.1, about 9.804.
	return price - quantile(confidence) * stddev;
    }

    /** The upper end of the two-sided confidence interval of the given level, e.g. 0.95. */
    public double getMaxPrice(double confidence) {
	return price + quantile(confidence) * stddev;
    }

    /**
     * Rows {number of paths, price, standard error} taken as the paths accumulate; the last row
     * is the final result.
     */
    public double[][] getIntermediateResults() {
	return intermediateResults;
    }

    /**
     * The standard normal quantile of (1 + confidence) / 2, by the rational approximation of
     * P. J. Acklam (relative error about 1e-9); 0.95 gives about 1.959964.
     */
    private static double quantile(double confidence) {
	// Two-sided: half of the remaining probability lies in each tail, so 0.95 asks for the 0.975
	// quantile.
	double p = 0.5 * (1.0 + confidence);
	// Confidence above 0.9515 gives p above 0.97575 and the tail form in q = sqrt(-2 ln(1 - p));
	// 0.95 stays in the central form and 0.99 uses the tail.
	if (p > 0.97575) {
	    double q = Math.sqrt(-2.0 * Math.log(1.0 - p));
	    // The leading minus turns the lower-tail expression into the upper quantile by symmetry.
	    return -(((((-7.784894002430293e-03 * q - 3.223964580411365e-01) * q - 2.400758277161838e+00) * q - 2.549732539343734e+00) * q + 4.374664141464968e+00) * q + 2.938163982698783e+00)
		/ ((((7.784695709041462e-03 * q + 3.224671290700398e-01) * q + 2.445134137142996e+00) * q + 3.754408661907416e+00) * q + 1.0);
	}
	double q = p - 0.5;
	double r = q * q;
	// Central form: q times a ratio of polynomials in r = q squared, so confidence 0 gives p 0.5
	// and quantile 0.
	return (((((-3.969683028665376e+01 * r + 2.209460984245205e+02) * r - 2.759285104469687e+02) * r + 1.383577518672690e+02) * r - 3.066479806614716e+01) * r + 2.506628277459239e+00) * q
	    / (((((-5.447609879822406e+01 * r + 1.615858368580409e+02) * r - 1.556989798598866e+02) * r + 6.680131188771972e+01) * r - 1.328068155288572e+01) * r + 1.0);
    }
}
