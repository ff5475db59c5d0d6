package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Every method forwards to one implementation object created in the constructor. That object holds
 * all values and set-flags, and both classes are Serializable.
 */
public class PriceRangeStateful implements Serializable{
	
	/* Real implementation hidden in nested class */
	private PriceRangeStatefulImplementation reference = null;
	public PriceRangeStateful(){
		reference = new PriceRangeStatefulImplementation();
	}
	public void setInitialPrice( final double initialPrice ){reference.setInitialPrice(initialPrice);}
	
	/**
	 * @return S.
	 */
	public double getInitialPrice() {
		// The getters return 0.0 until the matching setter runs; they check no flag.
		return reference.getInitialPrice();
	}
	
	/**
	 * @param expectedReturn mu.
	 */
	public void setExpectedReturn( final double expectedReturn ){reference.setExpectedReturn(expectedReturn);}
	
	/**
	 * @return mu.
	 */
	public double getExpectedReturn() {
		return reference.getExpectedReturn();
	}
	
	/**
	 * @param volatility sigma.
	 */
	public void setVolatility( final double volatility ){reference.setVolatility(volatility);}
	
	/**
	 * @return sigma.
	 */
	public double getVolatility() {
		return reference.getVolatility();
	}
	
	/**
	 * @param time time T.
	 */
	public void setTime( final double time ){reference.setTime(time);}
	
	/** Set time to maturity in years using two Dates method parameters. */
	public void setTime( final Date start, final Date maturity ){
		// Time is counted in whole months; see timeBetweenDates.
		reference.setTime(start, maturity);
	}
	
	/**
	 * @return T.
	 */
	public double getTime() {
		return reference.getTime();
	}
	
	/**
	 * @param lowPrice Lower price range.
	 */
	public void setLowPrice( final double lowPrice ){reference.setLowPrice(lowPrice);}
	
	/**
	 * @param highPrice higher price range.
	 */
	public void setHighPrice( final double highPrice ){reference.setHighPrice(highPrice);}
	
	/**
	 * @param probability the probability of price ranges to be calculated.
	 */
	public void setProbability( final double probability ){reference.setProbability(probability);}
	
	/**
	 * @return probability of the price range actual value.
	 */
	public double getProbability(){return reference.getProbability();}
	
	/**
	 * Initializes data used for estimation of the expected return
	 * <p>
	 * There are two parallel arrays: one contains the times in years and the other contains the corresponding prices.
	 * Time values represent the distances (in years) from the initial moment of time and can increase or decrease.
	 * Prices should be indexed corresponding to their times of observation.
	 * 
	 * @param timePrice - time values in years.
	 * @param price - price values corresponding to values from <code>timePrice</code> (by indices).
	 * 
	 * @throws IllegalArgumentException If any of given arrays is null or empty.
	 */
	public void setPriceValues( final double[] timePrice, final double[] price ) throws OptionsException {
		reference.setPriceValues( timePrice, price );
	}

	/**
	 * Initializes data used for estimation of the expected return
	 * <p>
	 * There are two parallel arrays: one contains the times in years and the other contains the corresponding prices. Dates need to be sequential, i.e. each new moment of time need to go after the previous one,
	 * and at least two values need to be given.
	 * 
	 * @param timePrice - time moments.
	 * @param price - price values corresponding to values from <code>timePrice</code> (by indices).
	 * 
	 * @throws IllegalArgumentException If the price array is null or empty.
	 */
	public void setPriceValuesDates( final Date[] timePrice, final double[] price ) throws OptionsException {
		reference.setPriceValuesDates(timePrice, price );
	}
	
	/**
	 * Calculates the probability for a given range.
	 * 
	 * @return probability of finding the S in the given range.
	 * @throws OptionsException If not all the required parameter are set.
	 */
	public double rangeProbability() throws OptionsException{
		return reference.rangeProbability();
	}

	/**
	 * Returns expected price at moment T.
	 * 
	 * @return expected price at moment T.
	 * @throws OptionsException If the initial price, the expected return or the time T is not set.
	 */
	public double expectedPrice() throws OptionsException {
		return reference.expectedPrice();
	}
	
	/**
	 * Returns variance of price at moment T.
	 * 
	 * @return variance of price at moment T.
	 * @throws OptionsException If the initial price, the expected return, the volatility or the time T is not set.
	 */
	public double varianceOfPrice() throws OptionsException {
		return reference.varianceOfPrice();
	}
	
	/**
	 * Returns the calculated startRange and endRange values into pricesRange[0], pricesRange[1] accordingly.
	 * 
	 * @return pricesRange[2] array of doubles-prices.
	 * @throws OptionsException If the <code>probability</code> parameter is not set.
	 * @throws Exception
	 * @see #setProbability(double)
	 */
	public double[] getPriceRange()throws Exception, OptionsException {
		return reference.getPriceRange();
	}

	/**
	 * The real private nested inner class of PriceRangeStateful.
	 */
	private static class PriceRangeStatefulImplementation implements Serializable{
		/** S(t)**/
		private double  initialPrice ;
		/** mu*/
		private double expectedReturn;
		/** sigma*/
		private double volatility;
		/** t*/
		private double  time;
		/** startRange */
		private double lowPrice ;
		/** endRange */
		private double highPrice;
		/** probability*/
		private double probability;

		/** mean of log S(t) */
		private double mean;

		/** standart deviation of log S(t) */
		private double standardDev;

		/**
		 * Data through which expectedReturn = dlog(price(T))/dt.
		 */
		private double[] price, timePrice;

		/*
		 * Check flags
		 */
		boolean initialPriceSet = false;
		/**
		 * Each setter sets its flag to true, and nothing sets a flag back to false.
		 */
		boolean expectedReturnSet = false;
		boolean volatilitySet = false;
		boolean timeSet = false;
		boolean lowPriceSet = false;
		boolean highPriceSet = false;
		boolean probabilitySet = false;
		boolean dataSet = false;


		/**
		 * Constant eps, used in brent function.
		 */
		private static final double EPS = 3e-8;

		public PriceRangeStatefulImplementation(){
		}

		/**
		 * @param initialPrice S(0).
		 */
		public void setInitialPrice(final double initialPrice) {
			this.initialPrice = initialPrice;
			initialPriceSet = true;
		}
		/**
		 * @return S(0).
		 */
		public double getInitialPrice() {
			return initialPrice;
		}
		/**
		 * @param expectedReturn mu.
		 */
		public void setExpectedReturn(final double expectedReturn) {
			this.expectedReturn = expectedReturn;
			expectedReturnSet = true;
		}
		/**
		 * @return mu.
		 */
		public double getExpectedReturn() {
			return expectedReturn;
		}
		/**
		 * @param volatility sigma.
		 */
		public void setVolatility(final double volatility) {
			this.volatility = volatility;
			volatilitySet = true;
		}
		/**
		 * @return sigma.
		 */
		public double getVolatility() {
			return volatility;
		}
		/**
		 * @param probability the probability.
		 */
		public void setProbability( final double probability ){
			// Only getPriceRange reads this value. rangeProbability returns its result without
			// storing it, so getProbability returns the value last set.
			this.probability = probability;
			probabilitySet = true;
		}
		/**
		 * @return probability.
		 */
		public double getProbability(){return probability;}
		/**
		 * @param time time  T.
		 */
		public void setTime(final double time) {
			this.time = time;
			timeSet = true;
		}
		/** Set time to maturity using two Dates method parameters. */
		public void setTime( final Date start, final Date maturity ){
			setTime( timeBetweenDates( start, maturity ) );
		}
		/**
		 * @return T.
		 */
		public double getTime() {
			return time;
		}
		/**
		 * @param lowPrice Lower price range.
		 */
		public void setLowPrice( final double lowPrice ){
			this.lowPrice = lowPrice;
			lowPriceSet = true;
		}
		/**
		 * @return Lower price range.
		 */
		public double getLowPrice() {
			return lowPrice;
		}
		/**
		 * @return higher price range.
		 */
		public double getHighPrice() {
			return highPrice;
		}
		/**
		 * @param highPrice higher price range.
		 */
		public void setHighPrice( final double highPrice ){
			this.highPrice = highPrice;
			highPriceSet = true;
		}

		/**
		 * Initializes data used for estimation of the expected return
		 * <p>
		 * There are two parallel arrays: one contains the times in years and
		 * the other contains the corresponding prices. Time values represent the
		 * distances (in years) from the initial moment of time and can increase
		 * or decrease. Prices should be indexed corresponding to their times of
		 * observation.
		 * 
		 * @param timePrice - time values in years.
		 * @param price - price values corresponding to values from
		 *            <code>timePrice</code> (by indices).
		 * 
		 * @throws IllegalArgumentException If any of given arrays is null or
		 *             empty.
		 */
		public void setPriceValues( final double[] timePrice, final double[] price ) throws OptionsException {
			// The arrays are kept by reference, not copied. The flag must be set before the
			// estimate, because expectedReturnEstimate throws while dataSet is false.
			this.timePrice = timePrice; // store data
			this.price = price;
			dataSet = true;
			// This overwrites any value from setExpectedReturn, and a later setExpectedReturn
			// overwrites it; the last call wins. If the estimate throws, the arrays stay stored
			// and dataSet stays true.
			this.expectedReturn = expectedReturnEstimate(); // update return estimation
			expectedReturnSet = true;
		}

		/**
		 * Initializes data used for estimation of the expected return
		 * <p>
		 * There are two parallel arrays: one contains the times in years and
		 * the other contains the corresponding prices. Dates need to be
		 * sequential, i.e. each new moment of time need to go after the previous
		 * one, and at least two values need to be given.
		 * 
		 * @param timePrice - time moments.
		 * @param price - price values corresponding to values from
		 *            <code>timePrice</code> (by indices).
		 * 
		 * @throws IllegalArgumentException If the price array is null or empty.
		 */
		public void setPriceValuesDates( final Date[] timePrice, final double[] price ) throws OptionsException{
			// get time interval values 
			final double[] dt = new double[ timePrice.length ];
			// Each entry is the time elapsed since the first date, and the first entry is 0. An
			// empty Date array fails here with ArrayIndexOutOfBoundsException.
			dt[ 0 ] = 0;
			for( int i = 1 ; i < timePrice.length ; i ++ )
				dt[ i ] = timeBetweenDates( timePrice[ 0 ], timePrice[ i ] );	
			setPriceValues( dt, price );
		}

		/**
		 * Calculates the probability for a given range.
		 * 
		 * @return probability of finding the S in the given range.
		 * @throws OptionsException If not all the required parameter are set.
		 */
		public double rangeProbability() throws OptionsException {
			if( ! initialPriceSet )
				throw new OptionsException("You must call setInitialPrice(double) method first.");
			if( ! expectedReturnSet )
				throw new OptionsException("You must call setExpectedReturn(double) method first.");
			if( ! volatilitySet )
				throw new OptionsException("You must call setVolatility(double) method first.");
			if( ! timeSet )
				throw new OptionsException("You must call setTime(double) method first.");
			if( ! lowPriceSet )
				throw new OptionsException("You must call setLowPrice(double) method first.");
			if( ! highPriceSet )
				throw new OptionsException("You must call setHighPrice(double) method first.");
			// Log of S(T) is normal with this mean and standardDev. For example, S 100, mu 0.05,
			// sigma 0.2 and T 1 give mean 4.6352 and standardDev 0.2.
			mean = Math.log(initialPrice) + (expectedReturn - 0.5 * volatility * volatility) * time;
			standardDev = volatility * Math.sqrt(time);
			// The bounds go in as logs, so lowPrice and highPrice must be positive for finite
			// bounds. A time or volatility of 0 makes standardDev zero, and the density divides by
			// it.
			return probability(Math.log(lowPrice), Math.log(highPrice));
		}

		/**
		 * Returns the calculated startRange and endRange values into pricesRange[0],
		 * pricesRange[1] accordingly.
		 * 
		 * @return pricesRange[2] array of doubles-prices.
		 * @throws OptionsException If the <code>probability</code> parameter is not set.
		 * @throws Exception
		 * @see #setProbability(double)
		 */
		public double[] getPriceRange()throws Exception, OptionsException {
			final double[] range = new double[2];
			// rangeProbability and the density function share these two fields. Here they are set
			// to the standard normal before the root search and replaced by the log-price
			// parameters afterwards. The reset happens even when a check below throws.
			mean = 0.0;
			standardDev = 1.0;
			if( ! initialPriceSet )
				throw new OptionsException("You must call setInitialPrice(double) method first.");
			if( ! expectedReturnSet )
				throw new OptionsException("You must call setExpectedReturn(double) method first.");
			if( ! volatilitySet)
				throw new OptionsException("You must call setVolatility(double) method first.");
			if( ! timeSet )
				throw new OptionsException("You must call setTime(double) method first.");
			if( ! probabilitySet )
				throw new OptionsException("You must call setProbability(double) method first.");
			// inverseAroundMean integrates with the current mean and standardDev fields, which is
			// why they were reset to 0 and 1 above. The root x is therefore a half-width in
			// standard deviations: probability 0.95 gives x near 1.96.
			final double x = inverseAroundMean( probability );
			mean = Math.log( this.initialPrice ) + ( this.expectedReturn - 0.5 * this.volatility * this.volatility ) * this.time;
			standardDev = this.volatility * Math.sqrt( this.time );
			// here we use the equality: log(S(T)/S(0)) = (expectedReturn-volatility*volatility/2)*(T-t) + Integral( volatility*dZ(t))
			// calculated solution should added initialPrice premiltiplied by exp({r-0.5*volatility*volatility}*(T-t))
			range[ 0 ] = Math.exp( mean - x * standardDev );
			range[ 1 ] = Math.exp( mean + x * standardDev );	
			return range;
		} 

		/**
		 * Returns expected price at moment T.
		 * 
		 * @return expected price at moment T.
		 * @throws OptionsException If the initial price, the expected return or
		 *             the time T is not set.
		 */
		public double expectedPrice() throws OptionsException {
			if( ! initialPriceSet )
				throw new OptionsException("You must call setInitialPrice(double) method first.");
			if( ! expectedReturnSet )
				throw new OptionsException("You must call setExpectedReturn(double) method first.");
			if( ! timeSet )
				throw new OptionsException("You must call setTime(double) method first.");
			// E[S(T)] = S e^(mu T), and volatility is not needed. For example, 100, 0.05 and 1
			// give 105.13.
			return initialPrice*Math.exp( expectedReturn* time );
		}

		/**
		 * Returns variance of price at moment T.
		 * 
		 * @return variance of price at moment T.
		 * @throws OptionsException If the initial price, the expected return, the
		 *             volatility or the time T is not set.
		 */
		public double varianceOfPrice() throws OptionsException {
			if( ! initialPriceSet )
				throw new OptionsException("You must call setInitialPrice(double) method first.");
			if( ! expectedReturnSet )
				throw new OptionsException("You must call setExpectedReturn(double) method first.");
			if( ! volatilitySet )
				throw new OptionsException("You must call setVolatility(double) method first.");
			if( ! timeSet )
				throw new OptionsException("You must call setTime(double) method first.");

			// For example, S 100, mu 0, sigma 0.2 and T 1 give 10000 * (e^0.04 - 1), about 408.1.
			return sqr(initialPrice)*Math.exp(2*expectedReturn*time)*(Math.exp(sqr(volatility)*time)-1 );
		}

		/**
		 * Returns the estimation of the ExpectedReturn
		 * <p>
		 * The method uses linear approximation by least squares method
		 * 
		 * @throws OptionsException If there are no prices set with method <code>setPriceValues(double[], double[])</code>.
		 */
		public double expectedReturnEstimate() throws OptionsException {
			if( dataSet == false ) // check if data is set
				throw new OptionsException( "You must call setPriceValues, or setPriceValuesDates method first." );
			Properties p = extractProperties(timePrice, price);
			// This is the least-squares slope of price against time. Times {0, 1} and prices {100,
			// 110} give n 2, sx 1, sy 210, sxy 110, sx2 1 and k 10.
			double k = (p.n * p.sxy - p.sx * p.sy) / (p.n * p.sx2 - p.sx * p.sx);
			@SuppressWarnings("unused")
			double b = (p.sy - k * p.sx) / p.n;
			// The slope is divided by the first price, so the example above returns 0.1.
			// All-equal times make the slope's denominator zero, and a zero first price
			// makes this infinite or NaN.
			return k / price[0];
		}




		/**
		 * Computes and returns the probability of finding a random value x, lying between the specified endpoints.
		 * <p>
		 * Probability is calculated like: p = exp{-0.5 * [(x - mean) / standardDev]^2} / { standardDev * sqrt(2 * PI) }.
		 * 
		 * @param start of range.
		 * @param finish of range.
		 * @return probability of x lying between the endpoints.
		 */
		private double probability( final double start, final double finish ){
			return IntegralT( start , finish );
		}

		/**
		 * Returns the approximation value of the integral of the Normal Distribution function.
		 * 
		 * @param start the lower boundary of integral.
		 * @param finish the upper boundary of integral.
		 * @return sum the approximation value of the integral of the Normal Distribution function.
		 */
		private double IntegralT( final double start, final double finish){
			// using midpoint sums
			final double N = 15.0;
			if ( N == 1.0 )
				return 0.5*(finish-start)*(function(start)+function(finish));
			// The loop doubles it N-2 times, so with N 15 the interval is cut into 8192 steps of
			// width del.
			int it = 1;
			for (int j = 1; j < N-1.0; j++)
				it <<= 1;
			final double tnm = it;	
			final double del = (finish-start) / tnm;
			// Sampling starts half a step in, so each point sits at the middle of its step. The
			// result is the sample sum times the step width.
			double x = start+0.5*del;
			double sum = 0.0;
			int j = 1;
			while( j <= it ){
				sum += function( x );
				j ++;
				x += del;
			}
			return (finish-start)*sum/tnm;
		}

		/**
		 * Returns the value of the normal density with the current mean and standard deviation.
		 * 
		 * @param x var of function.
		 * @return value of the normal density at x.
		 */
		private double function( final double x ){
			return 1 / ( standardDev * Math.sqrt( 2 * Math.PI ) ) * Math.exp( -0.5 * sqr( ( x - mean ) / standardDev ) ) ; 
		}

		/**
		 * Returns the square of given value.
		 * 
		 * @param value argument to be squared.
		 * @return the square of given value.
		 */
		private double sqr( final double value ){
			return value*value;
		}

		// Returns magnitude, negated if sign is negative, or 0.0 if sign is zero.
		private double SIGN( final double magnitude, final double sign ){
			// brent uses this for its minimum step in the direction of the midpoint. A zero sign
			// gives a zero step.
			return( ( sign < 0.0 )? -magnitude : ( ( sign > 0.0 )? magnitude : 0.0 ) ); 
		}

		/**
		 * Returns x such as P(|X-a| < x) = probability.
		 * 
		 * @param probability the probability.
		 * @return x such as P(|X-a| < x) = probability.
		 * @throws Exception in case when the value of the probability given is < 0 or > 1.
		 */
		private double inverseAroundMean( final double probability ) throws Exception {
			// Probabilities outside [0, 1] throw a plain Exception, not an OptionsException.
			if( probability < 0.0 || probability > 1.0 )
				throw new Exception("The value of the probability should be between 0 and 1.");
			// At 0 the interval is empty, so the function is -probability. At 10 standard
			// deviations the integral is close to 1. The bracket [0, 10] therefore changes sign
			// for any probability strictly between 0 and 1.
			return brent( new ProbabilityFunction( mean, standardDev, probability ), 0, 10, 1.0e-8, 100 );	
		}


		/**
		 * Probability function used in Brent algorithm.
		 */
		private class ProbabilityFunction {
			private double normalProbabilityMean=0.0;     
			private double variance=1.0;
			private double prb=0.0;
			private double downValue=0.0;
			private double upValue=0.0;

			private static final int EQUALLY_AROUND = 0;
			private static final int GIVEN_VALUE_UP = 1;
			private static final int GIVEN_VALUE_DOWN = 2;
			private int integrationType = EQUALLY_AROUND;

			/**
			 * Default constructor with mean 0.0 and variance = 1.0.
			 * 
			 * @param probability
			 */
			public ProbabilityFunction( final double probability ) {
				normalProbabilityMean = 0.0;
				variance = 1.0;
				this.prb = probability;
			}

			/**
			 * ProbabilityFunction constructor with parameters specified.
			 * 
			 * @param mean mean of normal distribution.
			 * @param var variance of normal distribution.
			 * @param probability of normal distribution.
			 */
			public ProbabilityFunction( final double mean, final double var, final double probability ) {
				normalProbabilityMean = mean;
				variance = var;
				this.prb = probability;
			}

			/**
			 * Sets the lower value for Down type integration.
			 * 
			 * @param Value sef for integration lower boundary.
			 */
			public void setDownValue( final double Value ){
				// Setting a bound switches the integration mode, and the last setter called wins.
				// Until either is called, integration is symmetric around the mean.
				integrationType = GIVEN_VALUE_DOWN;
				downValue = Value;
			}

			/**
			 * Sets the upper value for Up type integration.
			 * @param Value which is set for integration upper boundary.
			 */
			public void setUpValue( final double Value ){
				integrationType = GIVEN_VALUE_UP;
				upValue = Value;
			}

			/**
			 * Gets the integration value (for x as a lower or upper value specified by the integration type).
			 * @param x which is the range of integration.
			 * @return integration value.
			 */
			public double getValueAt( final double x ) {
				double integralValue = 0.0; 
				switch( integrationType ){
				case GIVEN_VALUE_UP:
					integralValue = IntegralT( x, upValue );
					break;
				case GIVEN_VALUE_DOWN:
					integralValue = IntegralT( downValue, x );
					break;
				default: // EQUALLY_AROUND
					// getValueAt integrates the enclosing object's density, so that object's mean
					// and standardDev set the shape. Only normalProbabilityMean from this object
					// shifts the bounds; the variance field does not enter.
					integralValue = IntegralT( normalProbabilityMean - x, normalProbabilityMean + x );
				}
				return integralValue - prb;  
			}          
		}


		/**
		 * Returns X, such as fProbabilityFunction = 0.
		 * 
		 * @param f the function used in algorithm.
		 * @param x1 first boundary.
		 * @param x2 second boundary.
		 * @param tol tolerance.
		 *  @param maxSteps number of steps.
		 * @return x such as f(x) = 0.
		 * @throws Exception in case when maximum number of calculation steps is reached.
		 */
		private double brent( final ProbabilityFunction f, final double x1, final double x2, final double tol, final int maxSteps ) throws Exception { 
			int step;    
			double a = x1, b = x2, c = x2, min2, fa, fb, fc, p, q, r, s, xm, min1, tol1;
			double d = 0.0, e = 0.0;
			fa = f.getValueAt(a);
			fb = f.getValueAt(b);
			if( (fa>0 && fb>0) || (fa<0 && fb<0) )
				throw new Exception("Unable to compute the requested value.");
			fc = fb;
			for (step=1;step<=maxSteps;step++) {
				// This keeps the root bracketed between b and c. When they share a sign, c moves
				// back to the previous point a and both step sizes restart at the full bracket
				// width.
				if ((fb>0 && fc>0) || (fb<0 && fc<0)) {
					// rename a, b, c and adjust bounding interval d
					c = a;
					fc = fa;
					e = d = b-a;
				}
				// The swap makes b always hold the smaller function value, so b is the best
				// estimate.
				if (Math.abs(fc)<Math.abs(fb)) {
					a = b;
					b = c;
					c = a;
					fa = fb;
					fb = fc;
					fc = fa;
				}
				// convergence check
				tol1 = 2.0*EPS*Math.abs(b)+0.5*tol;
				xm = 0.5*(c-b);
				if (Math.abs(xm)<=tol1 || fb == 0.0) 
					break;
				// Interpolation is tried only if the step before last was not tiny and the
				// function shrank in size; otherwise bisection is used.
				if (Math.abs(e) >= tol1 && Math.abs(fa)>Math.abs(fb)) {
					s=fb/fa; 
					//attempt inverse quadratic interpolation
					if (a==c) {
						p=2.0*xm*s;
						q=1.0-s;
					} else {
						q=fa/fc;
						r=fb/fc;
						p=s*(2.0*xm*q*(q-r)-(b-a)*(r-1.0));
						q=(q-1.0)*(r-1.0)*(s-1.0);
					}
					// check whether in bounds
					if (p>0.0) 
						q = -q;
					p = Math.abs(p);
					min1 = 3.0*xm*q-Math.abs(tol1*q);
					min2 = Math.abs(e*q);
					// accept interpolation
					if (2.0*p < ( min1 < min2 ? min1 : min2 ) ) {
						e = d;
						d = p/q;
					}
					// interpolation failed, use bisection
					else {
						d=xm;
						e=d;
					}
				}
				// bounds decreasing too slowly, use bisection
				else {
					d=xm;
					e=d;
				}
				// move last best guess to a
				a=b;
				fa=fb;
				// evaluate new trial root
				if (Math.abs(d)>tol1)
					b += d;
				else
					b += SIGN(tol1,xm);
				fb=f.getValueAt(b);
			}
			// When the step budget is used up, a plain Exception is thrown instead of returning b.
			if (step > maxSteps) 
				throw new Exception( "Maximum number of calculation steps reached: " + maxSteps + ". You may increase the number of steps or decrease the accuracy in order to get the desired result." );
			return b;
		}

		/**
		 * Returns year-difference time between specified two dates, counted in whole months.  
		 * 
		 * @param start first date.
		 * @param finish second date.
		 * @return year-difference time between dates.
		 */
		private double timeBetweenDates( final Date start, final Date finish ){
			final Calendar startDate = Calendar.getInstance();
			startDate.setTimeInMillis( start.getTime() );
			final Calendar finishDate = Calendar.getInstance();
			finishDate.setTimeInMillis( finish.getTime() );
			double timeBetweenDates = 0;
			// Only the year and month fields count, so days are ignored. 31 January to 1 February
			// gives 1/12, while 1 January to 31 January gives 0. A finish before start gives a
			// negative value, and the fields come from the default time zone of
			// Calendar.getInstance().
			timeBetweenDates = ( (finishDate.get(Calendar.YEAR)) - (startDate.get(Calendar.YEAR)) )*12 + 
			( (finishDate.get(Calendar.MONTH)) - (startDate.get(Calendar.MONTH)) );
			timeBetweenDates = timeBetweenDates / 12.0;
			return timeBetweenDates ;
		}

		/** Inner properties holder object */
		private static class Properties {
			/** Number of points */
			int n = 0;
			/** Sum of x values */
			double sx = 0.0;
			/** Sum of y values */
			double sy = 0.0;
			/** Sum of x*y values */
			double sxy = 0.0;
			/** Sum of x^2 elements */
			double sx2 = 0.0;
			/** Sum of y^2 elements */
			@SuppressWarnings("unused")
			double sy2 = 0.0;

			/** Adds new point to current properties */
			void addValue( final double x, final double y ){
				n ++;
				sx += x;
				sy += y;
				sxy += ( x * y );
				sx2 += ( x * x );
				sy2 += ( y * y );
			}

			/** Adds new values to current properties */
			void addValues( final double[] x, final double[] y) {
				// Null or empty arrays throw IllegalArgumentException, which passes out through
				// setPriceValues.
				if( x == null || y == null || x.length == 0 || y.length == 0 )
					throw new IllegalArgumentException("Given arrays must be non-null and non-empty");
				// Only the first min(length) pairs are used; extra entries in the longer array are
				// ignored.
				final int k = Math.min(x.length, y.length);
				for( int i = 0 ; i < k ; i ++ )
					addValue( x[ i ], y[ i ] );
			}
		}

		/** Extracts properties array from given data */
		private static Properties extractProperties( final double[] x, final double[] y ){
			final Properties p = new Properties();
			p.addValues( x, y );
			return p;
		}
	}
}
