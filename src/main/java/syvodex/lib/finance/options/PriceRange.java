/*
 * Models a price as geometric Brownian motion, where the log price after t years is normal with
 * mean ln S0 + (μ − σ²/2)t and standard deviation σ√t. Range probabilities integrate that normal
 * density between the log bounds with a fixed midpoint rule. Price ranges invert this: a
 * bracketing root finder solves for a symmetric deviation, which is then mapped back through exp.
 * The public class forwards to one private implementation, and the date overloads turn dates into
 * years by whole calendar months. The implementation keeps mean and sd in fields that the density
 * reads, so each entry point sets them before integrating.
 */
package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Calendar;

public class PriceRange implements Serializable {

	/**
	 * Each PriceRange owns its implementation, whose mean and sd fields change on every
	 * probability or range call.
	 */
	private PriceRangeImplementation reference = null;
	public PriceRange() {
		reference = new PriceRangeImplementation();
	}

	public double rangeProbability(double startPrice, double lowerEndPrice, double upperEndPrice, double drift, double volatility, double t) {
		return reference.rangeProbability(startPrice, lowerEndPrice, upperEndPrice, drift, volatility, t);
	}

	public double rangeProbability(double startPrice, double lowerEndPrice, double upperEndPrice, double drift, double volatility, java.util.Date t1, java.util.Date t2) {
		return reference.rangeProbability(startPrice, lowerEndPrice, upperEndPrice, drift, volatility, t1, t2);
	}

	public double expectedPrice(double startPrice, double drift, double t) {
		return reference.expectedPrice(startPrice, drift, t);
	}

	public double expectedPrice(double startPrice, double drift, java.util.Date t1, java.util.Date t2) {
		return reference.expectedPrice(startPrice, drift, t1, t2);
	}

	public double[] getPriceRange(double startPrice, double probability, double drift, double volatility, double t) throws Exception {
		return reference.getPriceRange(startPrice, probability, drift, volatility, t);
	}

	public double[] getPriceRange(double startPrice, double probability, double drift, double volatility, java.util.Date t1, java.util.Date t2) throws Exception {
		return reference.getPriceRange(startPrice, probability, drift, volatility, t1, t2);
	}

	public double varianceOfPrice(double startPrice, double drift, double volatility, double t) {
		return reference.varianceOfPrice(startPrice, drift, volatility, t);
	}

	public double varianceOfPrice(double startPrice, double drift, double volatility, java.util.Date t1, java.util.Date t2) {
		return reference.varianceOfPrice(startPrice, drift, volatility, t1, t2);
	}

	public double expectedReturnEstimate(double[] t, double[] stockPrice) {
		return reference.expectedReturnEstimate(t, stockPrice);
	}

	public double expectedReturnEstimateDates(java.util.Date[] t1, double[] stockPrice) {
		return reference.expectedReturnEstimateDates(t1, stockPrice);
	}

	private static class PriceRangeImplementation implements Serializable {

		public PriceRangeImplementation() {
			super();
		}

		/**
		 * Example: S0=100, bounds 90 and 110, μ=0.1, σ=0.2, t=1 gives mean 4.6852 and sd 0.2, so z
		 * runs from −0.927 to 0.077 and the probability is ≈ 0.353. With t or σ zero, sd is 0 and
		 * the density yields NaN.
		 */
		public double rangeProbability(double startPrice, double lowerEndPrice, double upperEndPrice, double drift, double volatility, double t) {

			mean = Math.log(startPrice)+(drift-volatility*volatility/2)*t;
			sd = volatility*Math.sqrt(t);
			return probability(Math.log(lowerEndPrice), Math.log(upperEndPrice));
		}

		public double rangeProbability(double startPrice, double lowerEndPrice, double upperEndPrice, double drift, double volatility, java.util.Date t1, java.util.Date t2) {
			return rangeProbability(startPrice, lowerEndPrice, upperEndPrice, drift, volatility, timeBetweenDates(t1,t2));
		}

		public double[] getPriceRange(double startPrice, double probability, double drift, double volatility, double t) throws Exception {

			double[] range = new double[2];
			// the deviation is solved on the standard normal distribution
			mean = 0;
			// The root finder integrates through function(), which reads these fields, so they
			// must describe the standard normal now and the price distribution only after the
			// solve.
			sd = 1;
			// Half-width z with P(−z < Z < z) = probability, e.g. 0.95 gives ≈ 1.96.
			double deviation = inverseAroundMean(probability);
			mean = Math.log(startPrice)+(drift-volatility*volatility/2)*t;
			sd = volatility*Math.sqrt(t);
			// The bounds are symmetric in log price around the median exp(mean), not around
			// expectedPrice; the example above with probability 0.95 gives ≈ [73.2, 160.3].
			range[0] = Math.exp(mean-deviation*sd);
			range[1] = Math.exp(mean+deviation*sd);
			return range;
		}

		public double[] getPriceRange(double startPrice, double probability, double drift, double volatility, java.util.Date t1, java.util.Date t2) throws Exception {
			return getPriceRange(startPrice, probability, drift, volatility, timeBetweenDates(t1,t2));
		}

		public double expectedPrice(double startPrice, double drift, double t) {
			// Mean of the price, S0 e^(μt): 100 × e^(0.1) ≈ 110.52.
			return startPrice*Math.exp(drift*t);
		}

		public double expectedPrice(double startPrice, double drift, java.util.Date t1, java.util.Date t2) {
			return expectedPrice(startPrice, drift, timeBetweenDates(t1,t2));
		}

		public double varianceOfPrice(double startPrice, double drift, double volatility, double t) {
			// S0² e^(2μt)(e^(σ²t) − 1): S0=100, μ=0.1, σ=0.2, t=1 gives 10000 × 1.2214 × 0.0408 ≈
			// 498.5.
			return sqr(startPrice)*Math.exp(2*drift*t)*(Math.exp(sqr(volatility)*t)-1);
		}

		public double varianceOfPrice(double startPrice, double drift, double volatility, java.util.Date t1, java.util.Date t2) {
			return varianceOfPrice(startPrice, drift, volatility, timeBetweenDates(t1,t2));
		}

		public double expectedReturnEstimate(double[] t, double[] stockPrice) {

			Properties d = extractProperties(t, stockPrice);
			// Least-squares slope of price on time; t = {0, 1} with prices {100, 110} gives (2×110
			// − 1×210)/(2×1 − 1) = 10. A single point makes both parts zero and the slope NaN.
			double slope = (d.n * d.sxy - d.sx * d.sy)
					/ (d.n * d.sx2 - d.sx * d.sx);
			double intercept = (d.sy - slope * d.sx) / d.n;
			// Divided by the first price, the example gives 10/100 = 0.1.
			return slope/stockPrice[0];
		}

		public double expectedReturnEstimateDates( java.util.Date[] t, double[] stockPrice) {

			// An empty date array fails at timeYears[0]. Entry i is the year fraction from the
			// first date to date i.
			double[] timeYears = new double[t.length];
			timeYears[0] = 0;
			for(int i = 1; i < timeYears.length; i++)
			{
				// Times come from whole calendar months, so dates that fall in the same month get
				// the same value.
				timeYears[i] = timeBetweenDates(t[0], t[i]);
			}
			return expectedReturnEstimate(timeYears, stockPrice);
		}

		private double probability(double x1, double x2) {
			return IntegralT(x1, x2);
		}

		// midpoint-rule integration of the normal density between x1 and x2
		private double IntegralT(double x1, double x2)
		{
			double resultValue = 0;
			// Fixed at 15, so the else branch runs and the shift loop below builds 2^13 = 8192
			// equal subintervals.
			double numberOfPoints = 15;
			if(numberOfPoints == 1) {
				resultValue = 0.5*(x2-x1)*(function(x1)+function(x2));
			} else {
				int it, points, j;
				double del, func, x;
				points = 1;
				for (j = 1; j < numberOfPoints-1; j++) {
					points = points << 1;
				}
				// Swapped bounds give a negative step and a negative result; equal bounds give 0.
				del = (x2-x1)/points;
				x =x1+0.5*del;
				func = 0;
				it = 1;
				while (it <= points) {
					func += function(x);
					it++;
					x += del;
				}
				resultValue = (x2-x1)*func/points;
			}
			return resultValue;
		}

		private double function(double x)
		{
			// Normal density at x using the current mean and sd fields, which the caller must set
			// first.
			return (1/(sd*Math.sqrt(2*Math.PI)))*Math.exp(- sqr((x-mean)/sd)/2);
		}

		private double sqr(double x) {
			return x*x;
		}

		/**
		 * For positive a, returns a with the sign of b, and 0 when b is 0; brent passes tol1 > 0,
		 * so the result is a minimum step of tol1 toward c.
		 */
		private double SIGN(double a, double b)
		{
			if(b < 0) {
				return -a;
			} else if(b > 0) {
				return a;
			}
			return 0;
		}

		/**
		 * Inner class: getValueAt calls the enclosing IntegralT, so the spread comes from the
		 * enclosing sd field and only the centre, normalProbabilityMean, from this object; its
		 * zero is where the chosen integral equals prb.
		 */
		private class ProbabilityFunction {
			private double normalProbabilityMean = 0;
			private double variance = 1;
			private double prb = 0;
			private double downValue = 0;
			private double upValue = 0;

			private static final int EQUALLY_AROUND = 0;
			private static final int GIVEN_VALUE_UP = 1;
			private static final int GIVEN_VALUE_DOWN = 2;

			private int integrationType = EQUALLY_AROUND;

			public ProbabilityFunction(double prb) {
				normalProbabilityMean = 0;
				variance = 1;
				this.prb = prb;
			}

			public ProbabilityFunction(double normalProbabilityMean,
				double variance, double prb) {
				this.normalProbabilityMean = normalProbabilityMean;
				this.variance = variance;
				this.prb = prb;
			}

			public void setDownValue(double downValue) {
				integrationType = GIVEN_VALUE_DOWN;
				this.downValue = downValue;
			}

			public void setUpValue(double upValue) {
				integrationType = GIVEN_VALUE_UP;
				this.upValue = upValue;
			}

			public double getValueAt(double x) {
				double functionValue = 0;

				switch(integrationType) {
					case GIVEN_VALUE_DOWN:
						functionValue = IntegralT(downValue, x);
						break;
					case GIVEN_VALUE_UP:
						functionValue = IntegralT(x, upValue);
						break;
					default: // case EQUALLY_AROUND
						// Probability within ±x of the centre; with mean 0, sd 1 and x = 1.96 this
						// is ≈ 0.95.
						functionValue = IntegralT(normalProbabilityMean-x,
							normalProbabilityMean+x);
						break;
				}

				return functionValue - prb;
			}
		}

		/**
		 * Finds a root of f between x1 and x2, keeping b as the best estimate and c on the other
		 * side of the root; it steps by interpolation when that stays in bounds and by bisection
		 * otherwise.
		 */
		private double brent(ProbabilityFunction f, double x1, double x2,
			double tol, int maxI) throws Exception {
			int i = 0;
			double a, b, c, d, fc, fb, fa, xm;
			double p, q, r, s, tol1, s_temp;
			a = x1;
			b = x2;
			c = x2;
			d = 0;
			s = 0;
			p = 0;
			q = 0;
			r = 0;
			fb = f.getValueAt(b);
			fa = f.getValueAt(a);
			// The endpoints must not share a sign; for inverseAroundMean f(0) = −prb and f(10) is
			// about 1 − prb.
			if (fa > 0 && fb > 0 || fa < 0 && fb < 0) {
				throw new Exception("Unable to compute the requested value.");
			}
			fc = fb;
			while (i++ < maxI) {
				// When b and c no longer bracket the root, c returns to the previous point a and
				// the step sizes reset to the full interval.
				if (fb > 0 && fc > 0 || fb < 0 && fc < 0) {
					c = a;
					fc = fa;
					d = b - a;
					s = d;
				}
				if (Math.abs(fc) < Math.abs(fb)) {
					a = b;
					b = c;
					c = a;
					fa = fb;
					fb = fc;
					fc = fa;
				}
				tol1 = 2.0 * EPS * Math.abs(b) + 0.5 * tol;
				xm = 0.5 * (c - b);

				if (Math.abs(xm) <= tol1 || fb == 0.0) {
					break;
				}

				if (Math.abs(s) >= tol1 && Math.abs(fa) > Math.abs(fb)) {
					s_temp = fb / fa;
					if (a == c) {
						p = 2.0 * xm * s_temp;
						q = 1.0 - s_temp;
					} else {
						q = fa / fc;
						r = fb / fc;
						p = s_temp
							* (2.0 * xm * q * (q - r) - (b - a) * (r - 1.0));
						q = (q - 1.0) * (r - 1.0) * (s_temp - 1.0);
					}
					if (p > 0) {
						q = -q;
					}
					p = Math.abs(p);
					double min1 = 3.0 * xm * q - Math.abs(tol1 * q);
					double min2 = Math.abs(s * q);
					// The interpolated step is kept only if it stays inside the bracket and
					// shrinks faster than the step before last; otherwise the method bisects.
					if (2.0 * p < (min1 < min2 ? min1 : min2)) {
						s = d;
						d = p / q;
					} else {
						d = xm;
						s = d;
					}
				} else {
					d = xm;
					s = d;
				}
				a = b;
				fa = fb;
				// Steps shorter than tol1 are raised to tol1 toward the bracket's other end.
				if (Math.abs(d) > tol1) {
					b += d;
				} else {
					b += SIGN(tol1, xm);
				}
				fb = f.getValueAt(b);
			}
			if (i > maxI) {
				throw new Exception(
					"Maximum number of calculation steps reached: "
						+ maxI
						+ ". You may increase the number of steps or decrease the accuracy in order to get the desired result.");
			}
			return b;
		}

		private double inverseAroundMean(double prb) throws Exception {
			if (prb < 0 || prb > 1) {
				throw new Exception("The value of the probability should be between 0 and 1.");
			}
			ProbabilityFunction f = new ProbabilityFunction(mean, sd, prb);
			// Searches z in [0, 10] to 1e-8 within 100 iterations; getPriceRange has set mean 0
			// and sd 1, so the centre is 0.
			return brent(f, 0, 10, 0.00000001, 100);
		}

		//utility methods
		private double timeBetweenDates(java.util.Date startDate, java.util.Date endDate) {
			Calendar begin = Calendar.getInstance();
			begin.setTimeInMillis(startDate.getTime());
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(endDate.getTime());
			int fullYears = end.get(Calendar.YEAR) - begin.get(Calendar.YEAR);
			// Counts whole calendar months in the default time zone and ignores days: Jan 31 to
			// Feb 1 is 1/12 ≈ 0.083 years, while Jan 1 to Jan 31 is 0.
			int fullMonths = ( (fullYears * 12) + end.get(Calendar.MONTH) ) - begin.get(Calendar.MONTH);
			return fullMonths/12.0d;
		}

		private double mean;
		private double sd;
		private static final double EPS = 3.0e-8;

		/**
		 * Running sums of x, y, x·y, x² and y² over n pairs, used for the slope in
		 * expectedReturnEstimate.
		 */
		private static class Properties {
			int n = 0;
			double sx = 0;
			double sy = 0;
			double sxy = 0;
			double sx2 = 0;
			double sy2 = 0;

			void addValue(double x,double y) {
				n++;
				sx+=x;
				sy+=y;
				sxy+= (x*y);
				sx2+= (x*x);
				sy2+= (y*y);
			}

			void addValues(double[] x, double[] y) {
				if(x ==null || y == null || x.length == 0 || y.length == 0) {
					throw new IllegalArgumentException("Given arrays must be non-null and non-empty");
				}
				// Arrays of unequal length contribute only their first min(length) pairs.
				int count = Math.min(x.length, y.length);
				for(int i = 0; i < count; i++) {
					addValue(x[i], y[i]);
				}
			}
		};

		private static Properties extractProperties(double[] x, double[] y) {
			Properties props = new Properties();
			props.addValues(x,y);
			return props;
		}
	}
}
