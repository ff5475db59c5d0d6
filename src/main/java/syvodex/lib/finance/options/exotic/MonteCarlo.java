package syvodex.lib.finance.options.exotic;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * Monte Carlo simulation to evaluate options with an arbitrary payoff and
 * optional strong path dependency.
 * <BR><BR><P>
 * The 'singleMonteCarlo' methods (and their 'Delta', 'Vega' and 'WithErrorControl' variants)
 * price options on a single underlying asset by delegating to the multi-asset simulation
 * with data arrays of dimension one and a unit correlation matrix.
 * The 'multiMonteCarlo' methods ('multiMonteCarloWithErrorControl') price options on
 * several correlated underlying assets.
 * <BR><BR><P>
 * The payoff of the option is given by the {@link PayoffFunction} set in the constructor
 * or with 'setPayoffFunction'. Its method 'getValueAt' receives the simulated asset prices
 * at the delivery date, together with the accumulated path values, and returns the payoff,
 * that is, the value at the delivery date. It does not need to perform any discounting.
 * <BR><BR><P>
 * The parameter 'spdType' specifies the type of path dependency of the option.
 * Its value must be one of NON_SPD (-1), ASIAN_ARITHMETIC (2), ASIAN_GEOMETRIC (3),
 * LOOKBACK_MAX (4) or LOOKBACK_MIN (5). If it is different from NON_SPD then,
 * during the random walk generation, an accumulated value of each asset price is
 * updated at every time step with the matching updating formula and passed to the payoff
 * function in the 'accumulators' array.
 * <BR><BR>
 * A payoff that does not depend on the path of the asset price may be declared as:
 * <BR><BR><CODE>
 * public class Payoff implements PayoffFunction {
 * <BR><BR>
 * double strikePrice;
 * <BR><BR>
 * public Payoff(double strikePrice) {
 *       super();
 *       this.strikePrice = strikePrice;
 * }
 * <BR>
 *  public double getValueAt(double time, double[] assetPrices, double[] accumulators) {
 *       return Math.max(assetPrices[0] - strikePrice, 0.0);
 *  }
 * }
 * <BR></CODE>
 * <BR>
 * An arithmetic Asian payoff using the accumulated prices of ASIAN_ARITHMETIC may be declared as:
 * <BR><BR><CODE>
 * public class AsianPayoff implements PayoffFunction {
 * <BR><BR>
 * double strikePrice;
 * int steps;
 * <BR><BR>
 * public AsianPayoff(double strikePrice, int steps) {
 *    super();
 *    <BR>
 *    this.strikePrice = strikePrice;
 *    this.steps = steps;
 * }
 * <BR><BR>
 * public double getValueAt(double time, double[] assetPrices, double[] accumulators) {
 *     double averagePrice = accumulators[0] / steps;
 *     return Math.max(averagePrice - strikePrice, 0.0);
 * }
 * }
 * </CODE>
 * <BR><BR><P>
 * The parameter 'steps' is the number of time intervals for
 * the finite difference integration (to obtain the price paths).
 * <BR><BR><P>
 * The parameters 'confidence' and 'relativeTolerance' are needed in the 'WithErrorControl'
 * versions. The simulation stops as soon as the relative half-width of the confidence
 * interval of the estimate is less than or equal to 'relativeTolerance'.
 * <BR><BR><P>
 */
public class MonteCarlo implements Serializable {
	/**
	 * All public methods forward to this instance. Its only state is the payoff function, so every
	 * call on one MonteCarlo uses whichever payoff was set last.
	 */
	private MonteCarloImplementation reference = null;
	
	/**
	 * With this constructor the payoff stays null until setPayoffFunction is called. Pricing
	 * before that fails inside the simulation and surfaces as ExoticOptionsException.
	 */
	public MonteCarlo() {
		super();
		this.reference = new MonteCarloImplementation();
	  }

	public MonteCarlo(PayoffFunction explicitFunction) {
		super();
		this.reference = new MonteCarloImplementation(explicitFunction);
	  }
	
	/**
	 * Set the payoff function used by the Monte Carlo simulation.
	 */
	public void setPayoffFunction(PayoffFunction explicitFunction) {
		// Affects every later simulation run through this object.
		reference.setPayoffFunction(explicitFunction);
	}
	
	/**
	 * Computes the value of an option on a single asset using Monte Carlo simulation.
	 * 
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param valueDate valuation date
	 * @param expiryDate expiry (or delivery) date of the option
	 * @param spot price of the underling asset
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param calendar business calendar to use for time conversions
	 */
	public double singleMonteCarlo(int randomWalks, int spdType, Date valueDate, Date expiryDate, double spot, double dividend,
		double interest, double volatility, int steps, BusinessCalendar calendar) throws ExoticOptionsException {

		// Both dates are turned into a year fraction using the calendar before delegating. All of
		// the simulation code works in years.
		return reference.singleMonteCarlo(randomWalks, spdType, 
				BusinessCalendarTimeConversions.yearsBetweenAsDouble(valueDate, expiryDate, calendar), 
				spot, dividend, interest, volatility, steps);
	}
	
	
	/**
	 * Computes the value of an option on a single asset using Monte Carlo simulation.
	 * 
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param tValuation time to expiry in years
	 * @param spot price of the underling asset
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 */
	public double singleMonteCarlo(int randomWalks, int spdType,
		double tValuation, double spot, double dividend, double interest,
		double volatility, int steps) throws ExoticOptionsException {

		return reference.singleMonteCarlo(randomWalks, spdType, tValuation, spot, dividend, interest, volatility, steps);
	}
	

	/**
	 * Computes the delta sensitivity of an option on a single asset using Monte Carlo simulation.
	 * The spot bump is used to perform a numerical differentiation.
	 * <BR><P>
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param valueDate valuation date
	 * @param expiryDate expiry (or delivery) date of the option
	 * @param spot price of the underling asset
	 * @param spotBump bump to use for the numerical differentiation
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param calendar business calendar to use for time conversions
	 */
	public double singleMonteCarloDelta(int randomWalks, int spdType, Date valueDate, Date expiryDate, double spot, double spotBump, double dividend,
		double interest, double volatility, int steps, BusinessCalendar calendar) throws ExoticOptionsException {

		return reference.singleMonteCarloDelta(randomWalks, spdType, BusinessCalendarTimeConversions.yearsBetweenAsDouble(valueDate, expiryDate, calendar), 
				spot, spotBump, dividend, interest, volatility, steps);
	}


	/**
	 * Computes the delta sensitivity of an option on a single asset using Monte Carlo simulation.
	 * The spot bump is used to perform a numerical differentiation.
	 * <BR><P>
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param tValuation time to expiry in years
	 * @param spot price of the underling asset
	 * @param spotBump bump to use for the numerical differentiation
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 */
	public double singleMonteCarloDelta(int randomWalks, int spdType, double tValuation,
		double spot, double spotBump, double dividend, double interest,
		double volatility, int steps) throws ExoticOptionsException {
		
		return reference.singleMonteCarloDelta(randomWalks, spdType, tValuation, spot, spotBump, dividend, interest, volatility, steps);
	}


	/**
	 * Computes the vega sensitivity of an option on a single asset using Monte Carlo simulation.
	 * The volatility bump is used to perform a numerical differentiation.
	 * <BR><P>
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param valueDate valuation date
	 * @param expiryDate expiry (or delivery) date of the option
	 * @param spot price of the underling asset
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param volatilityBump bump to use for the numerical differentiation
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param calendar business calendar to use for time conversions
	 */
	public double singleMonteCarloVega(int randomWalks, int spdType, Date valueDate, Date expiryDate, double spot, double dividend,
		double interest, double volatility, double volatilityBump, int steps, BusinessCalendar calendar) throws ExoticOptionsException {

		 return reference.singleMonteCarloVega(randomWalks, spdType, BusinessCalendarTimeConversions.yearsBetweenAsDouble(valueDate, expiryDate, calendar), 
				    spot, dividend, interest, volatility, volatilityBump, steps);
	}


	/**
	 * Computes the vega sensitivity of an option on a single asset using Monte Carlo simulation.
	 * The volatility bump is used to perform a numerical differentiation.
	 * <BR><P>
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param tValuation time to expiry in years
	 * @param spot price of the underling asset
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param volatilityBump bump to use for the numerical differentiation
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 */
	public double singleMonteCarloVega(int randomWalks, int spdType, double tValuation,
		double spot, double dividend, double interest,
		double volatility, double volatilityBump, int steps) throws ExoticOptionsException {

		 return reference.singleMonteCarloVega(randomWalks, spdType, tValuation, spot, dividend, interest, volatility, volatilityBump, steps);
	}
	
	
	/**
	 * Computes the value of an option on a single asset using Monte Carlo simulation with error control.
	 * <BR><BR>
	 * The simulation stops when the relative half-width of the confidence interval
	 * of the estimate is less than or equal to 'relativeTolerance'.
	 * 
	 * @param randomWalks maximum number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param valueDate valuation date
	 * @param expiryDate expiry (or delivery) date of the option
	 * @param spot price of the underling asset
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param confidence confidence level of the error estimate
	 * @param relativeTolerance required relative precision
	 * @param calendar business calendar to use for time conversions
	 */
	public double singleMonteCarloWithErrorControl(int randomWalks, int spdType,
	Date valueDate, Date expiryDate, double spot, double dividend, double interest, 
	double volatility, int steps, double confidence, double relativeTolerance, BusinessCalendar calendar) throws ExoticOptionsException {
		return reference.singleMonteCarloWithErrorControl(randomWalks, spdType, BusinessCalendarTimeConversions.yearsBetweenAsDouble(valueDate, expiryDate, calendar),
				spot, dividend, interest, volatility, steps, confidence, relativeTolerance);	
	}


	/**
	 * Computes the value of an option on a single asset using Monte Carlo simulation with error control.
	 * <BR><BR>
	 * The simulation stops when the relative half-width of the confidence interval
	 * of the estimate is less than or equal to 'relativeTolerance'.
	 * 
	 * @param randomWalks maximum number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param tValuation time to expiry in years
	 * @param spot price of the underling asset
	 * @param dividend dividend yield (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatility instantaneous volatility
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param confidence confidence level of the error estimate
	 * @param relativeTolerance required relative precision
	 */	 
	public double singleMonteCarloWithErrorControl(int randomWalks, int spdType,
	double tValuation, double spot, double dividend, double interest,
	double volatility, int steps, double confidence, double relativeTolerance) throws ExoticOptionsException {
		return reference.singleMonteCarloWithErrorControl(randomWalks, spdType, tValuation, spot, dividend, interest,
				volatility, steps, confidence, relativeTolerance);	
	}
	 
	 /**
	 * Computes the value of an option which may depend on the path and on multiple underlying assets.
	 * 
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param valueDate valuation date
	 * @param expiryDate expiry (or delivery) date of the option
	 * @param spots prices of the underling assets
	 * @param numVariables number of underlying assets
	 * @param dividends dividend yields (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatilities instantaneous volatilities
	 * @param corrMatrix correlation matrix
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param calendar business calendar to use for time conversions
	 */
	public double multiMonteCarlo(int randomWalks, int spdType, 
	Date valueDate, Date expiryDate, double[] spots, int numVariables, double[] dividends, 
	double interest, double[] volatilities, double[][] corrMatrix, int steps, BusinessCalendar calendar) throws ExoticOptionsException {
		return reference.multiMonteCarlo(randomWalks, spdType, BusinessCalendarTimeConversions.yearsBetweenAsDouble(valueDate, expiryDate, calendar),
				spots, numVariables, dividends, interest, volatilities, corrMatrix, steps);		
	}
	
	 /**
	 * Computes the value of an option which may depend on the path and on multiple underlying assets.
	 * 
	 * @param randomWalks number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param tValuation time to expiry in years
	 * @param spots prices of the underling assets
	 * @param numVariables number of underlying assets
	 * @param dividends dividend yields (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatilities instantaneous volatilities
	 * @param corrMatrix correlation matrix
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 */
	 public double multiMonteCarlo(int randomWalks, int spdType, double tValuation,
		double[] spots, int numVariables, double[] dividends, double interest,
		double[] volatilities, double[][] corrMatrix, int steps) throws ExoticOptionsException {
			return reference.multiMonteCarlo(randomWalks, spdType, tValuation, spots, numVariables, dividends,
					interest, volatilities, corrMatrix, steps); 
		 }

	/**
	 * Computes the value of an option which may depend on the path and on multiple underlying assets,
	 * with error control.
	 * <BR><BR>
	 * The simulation stops when the relative half-width of the confidence interval
	 * of the estimate is less than or equal to 'relativeTolerance'.
	 * 
	 * @param randomWalks maximum number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param valueDate valuation date
	 * @param expiryDate expiry (or delivery) date of the option
	 * @param spots prices of the underling assets
	 * @param numVariables number of underlying assets
	 * @param dividends dividend yields (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatilities instantaneous volatilities
	 * @param corrMatrix correlation matrix
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param confidence confidence level of the error estimate
	 * @param relativeTolerance required relative precision
	 * @param calendar business calendar to use for time conversions
	 */
	public double multiMonteCarloWithErrorControl(int randomWalks, int spdType, 
	Date valueDate, Date expiryDate, double[] spots, 
	int numVariables, double[] dividends, double interest, double[] volatilities, 
	double[][] corrMatrix, int steps, double confidence, double relativeTolerance, BusinessCalendar calendar) throws ExoticOptionsException{
			return reference.multiMonteCarloWithErrorControl(randomWalks, spdType, BusinessCalendarTimeConversions.yearsBetweenAsDouble(valueDate, expiryDate, calendar),
					spots, numVariables, dividends, interest, volatilities, corrMatrix, steps, confidence, relativeTolerance);
	}

	/**
	 * Computes the value of an option which may depend on the path and on multiple underlying assets,
	 * with error control.
	 * <BR><BR>
	 * The simulation stops when the relative half-width of the confidence interval
	 * of the estimate is less than or equal to 'relativeTolerance'.
	 * 
	 * @param randomWalks maximum number of random walks to use
	 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
	 * @param tValuation time to expiry in years
	 * @param spots prices of the underling assets
	 * @param numVariables number of underlying assets
	 * @param dividends dividend yields (continuous compounding)
	 * @param interest interest rate (continuously compounded)
	 * @param volatilities instantaneous volatilities
	 * @param corrMatrix correlation matrix
	 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
	 * @param confidence confidence level of the error estimate
	 * @param relativeTolerance required relative precision
	 */
	public double multiMonteCarloWithErrorControl(int randomWalks, int spdType, 
		double tValuation, double[] spots, int numVariables, double[] dividends, 
		double interest, double[] volatilities, double[][] corrMatrix, int steps, double confidence, double relativeTolerance) throws ExoticOptionsException {
			return reference.multiMonteCarloWithErrorControl(randomWalks, spdType, tValuation, spots, numVariables, dividends,
					interest, volatilities, corrMatrix, steps, confidence, relativeTolerance);
	}
	
	/**
	 * The MonteCarloImplementation class, instances of which are created by the
	 * MonteCarlo instances.
	 */
	private static class MonteCarloImplementation implements Serializable {

		// the payoff function used by the simulation
		PayoffFunction payoff = null;
	
		/**
		 * These are constant variables, which the switch in multiMonteCarlo needs as case labels.
		 * Their values must match the spdType codes listed in the class documentation.
		 */
		private final int ASIAN_ARITHMETIC = 2;
	
		private final int ASIAN_GEOMETRIC = 3;
	
		private final int LOOKBACK_MAX = 4;
	
		private final int LOOKBACK_MIN = 5;
	
		private final int NON_SPD = -1;

		/**
		 * Creates a new instance of the MonteCarloImplementation class.
		 */
		public MonteCarloImplementation() {
			super();
			payoff = null; 
		}

		/**
		 * Creates a new instance of the MonteCarloImplementation class.
		 * @param explicitFunction the payoff function for the option to be priced.
		 */
		public MonteCarloImplementation(Object explicitFunction) {
			super();
			// A null argument is accepted here. It is only noticed when a random walk calls
			// getValueAt.
			payoff = retrieveDeliveryAsPayoffFunction(explicitFunction);
		}
		
		/**
		 * Set the payoff function used by the Monte Carlo simulation.
		 */
		public void setPayoffFunction(Object explicitFunction){
			payoff = retrieveDeliveryAsPayoffFunction(explicitFunction);
		}

		/**
		 * Extracts a delivery as a PayoffFunction.
		 */
		private PayoffFunction retrieveDeliveryAsPayoffFunction(Object explicitFunction) {
			// Casting null yields null. From the public MonteCarlo API the argument is always a
			// PayoffFunction, so the cast cannot fail there.
			return (PayoffFunction) explicitFunction;
		}

		/**
		 * Computes the value of an option on a single asset using Monte Carlo simulation.
		 * <BR><BR>
		 * 
		 * @param randomWalks number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spot price of the underling asset
		 * @param dividend dividend yield (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatility instantaneous volatility
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 */
		public double singleMonteCarlo(int randomWalks, int spdType,
		double tValuation, double spot, double dividend, double interest,
		double volatility, int steps) throws ExoticOptionsException {
			// With error control off, confidence 0.5 and tolerance 1.0 only feed an error estimate
			// that is never checked, so they do not affect the price.
			return singleMonteCarlo(randomWalks, spdType, tValuation, spot,
			dividend, interest, volatility, steps, false, 0.5, 1.0);
		}

		/**
		 * Computes the delta sensitivity of an option on a single asset using Monte Carlo simulation.
		 * The spot bump is used to perform a numerical differentiation.
		 * <BR><P>
		 * @param randomWalks number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spot price of the underling asset
		 * @param spotBump bump to use for the numerical differentiation
		 * @param dividend dividend yield (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatility instantaneous volatility
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 */
		public double singleMonteCarloDelta(int randomWalks, int spdType,
		double tValuation, double spot, double spotBump, double dividend,
		double interest, double volatility, int steps) throws ExoticOptionsException {

		// Each term is a full, separate simulation drawing fresh numbers from Math.random, so
		// their noise does not cancel. The error of the quotient is roughly the price noise
		// divided by 2 * spotBump. A zero spotBump divides by zero.
		return ((singleMonteCarlo(randomWalks, spdType, tValuation, spot + spotBump, dividend, interest, volatility, steps) -
				 singleMonteCarlo(randomWalks, spdType, tValuation, spot - spotBump, dividend, interest, volatility, steps))
				  / (2.0 * spotBump));  	        
		}


		/**
		 * Computes the vega sensitivity of an option on a single asset using Monte Carlo simulation.
		 * The volatility bump is used to perform a numerical differentiation.
		 * <BR><P>
		 * @param randomWalks number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spot price of the underling asset
		 * @param dividend dividend yield (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatility instantaneous volatility
		 * @param volatilityBump bump to use for the numerical differentiation
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 */
		public double singleMonteCarloVega(int randomWalks, int spdType,
		double tValuation, double spot, double dividend, double interest,
		double volatility, double volatilityBump, int steps) throws ExoticOptionsException {
	
		// Same two-simulation difference as the delta. Both runs are independent, so a small
		// volatilityBump amplifies Monte Carlo noise. A zero bump divides by zero.
		return ((singleMonteCarlo(randomWalks, spdType, tValuation, spot, dividend, interest, volatility + volatilityBump, steps) -
		singleMonteCarlo(randomWalks, spdType, tValuation, spot, dividend, interest, volatility - volatilityBump, steps))
		 / (2.0 * volatilityBump));
		}
		
		   
		 /**
		  * Computes the rho sensitivity of an option on a single asset using Monte Carlo simulation.
		  * The interest rate bump is used to perform a numerical differentiation.
		  * <BR><P>
		  * @param randomWalks number of random walks to use
		  * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		  * @param tValuation time to expiry in years
		  * @param spot price of the underling asset
		  * @param dividend dividend yield (continuous compounding)
		  * @param interest interest rate (continuously compounded)
		  * @param rateBump bump to use for the numerical differentiation
		  * @param volatility instantaneous volatility
		  * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		  */
		 public double singleMonteCarloRho(int randomWalks, int spdType,
			double tValuation, double spot, double dividend, double interest,
			double rateBump, double volatility, int steps) throws ExoticOptionsException {
	
			// The rate bump moves both the drift of every path and the final discount factor
			// exp(-rate * maturity).
			return ((singleMonteCarlo(randomWalks, spdType, tValuation, spot, dividend, interest+rateBump, volatility, steps) -
				   singleMonteCarlo(randomWalks, spdType, tValuation, spot, dividend, interest-rateBump, volatility, steps))
					 / (2.0 * rateBump));
		 }
		 
		 
		/**
		 * Computes the theta sensitivity of an option on a single asset using Monte Carlo simulation.
		 * The valuation time bump is used to perform a numerical differentiation.
		 * <BR><P>
		 * @param randomWalks number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param timeBump bump in years to use for the numerical differentiation
		 * @param spot price of the underling asset
		 * @param dividend dividend yield (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatility instantaneous volatility
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 */
		public double singleMonteCarloTheta(int randomWalks, int spdType,
		 double tValuation, double timeBump, double spot, double dividend, double interest,
		 double volatility, int steps) throws ExoticOptionsException {
	
		 // timeBump must be smaller than tValuation. Otherwise the first run gets a negative
		 // maturity, so dt is negative and Math.sqrt(dt) gives NaN volatility steps.
		 return ((singleMonteCarlo(randomWalks, spdType, tValuation - timeBump, spot, dividend, interest, volatility, steps) -
		 singleMonteCarlo(randomWalks, spdType, tValuation + timeBump, spot, dividend, interest, volatility, steps))
		  / (2.0 * timeBump));
		}
		
		
		/**
		 * Computes the value of an option on a single asset using Monte Carlo simulation with error control.
		 * <BR><BR>
		 * The simulation stops when the relative half-width of the confidence interval
		 * of the estimate is less than or equal to 'relativeTolerance'.
		 * 
		 * @param randomWalks maximum number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spot price of the underling asset
		 * @param dividend dividend yield (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatility instantaneous volatility
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 * @param confidence confidence level of the error estimate
		 * @param relativeTolerance required relative precision
		 */	 
		public double singleMonteCarloWithErrorControl(int randomWalks, int spdType,
		double tValuation, double spot, double dividend, double interest,
			double volatility, int steps, double confidence, double relativeTolerance) throws ExoticOptionsException {
			return singleMonteCarlo(randomWalks, spdType, tValuation, spot, dividend, interest, volatility, steps, true, confidence, relativeTolerance);
		}
	
		/**
		 * Private - computes the value of an option on a single asset using Monte Carlo simulation,
		 * delegating to the multi-asset simulation with arrays of dimension one.
		 * <BR><P>
		 * @param randomWalks number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spot price of the underling asset
		 * @param dividend dividend yield (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatility instantaneous volatility
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 * @param errorControl whether the simulation stops once the required precision is reached
		 * @param confidence confidence level of the error estimate
		 * @param relativeTolerance required relative precision
		 */
		private double singleMonteCarlo(int randomWalks, int spdType, double tValuation, double spot, double dividend,
		 double interest, double volatility, int steps, boolean errorControl, double confidence, double relativeTolerance) throws ExoticOptionsException {
			// The one-asset case is the multi-asset simulation with arrays of length one.
			double[] spots = new double[1];
			spots[0] = spot;
			double[] dividends = new double[1];
			dividends[0] = dividend;
			double[] volatilities = new double[1];
			volatilities[0] = volatility;
			double[][] correlation = new double[1][1];
			// The Cholesky factor of the 1x1 unit matrix is [[1]], so the correlated variate
			// equals the drawn one. A fresh matrix per call also keeps the in-place overwrite in
			// cholesky local.
			correlation[0][0] = 1.0;
			return multiMonteCarlo(randomWalks, spdType, tValuation, spots, 1, dividends, interest, volatilities, correlation, steps, errorControl, confidence, relativeTolerance);
		}

		/**
		 * Computes the value of an option which may depend on the path and on multiple underlying assets.
		 * <BR><P>
		 * @param randomWalks number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spots prices of the underling assets
		 * @param numVariables number of underlying assets
		 * @param dividends dividend yields (continuous compounding) of length equal to spots
		 * @param interest interest rate (continuously compounded)
		 * @param volatilities instantaneous volatilities of length equal to spots
		 * @param corrMatrix correlation matrix of size[numSpots*numSpots]
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 */
		public double multiMonteCarlo(int randomWalks, int spdType, 
			double tValuation, double[] spots, int numVariables, double[] dividends, 
			double interest, double[] volatilities, double[][] corrMatrix, int steps) throws ExoticOptionsException {
			// As in the single-asset form, 0.5 and 1.0 are never consulted because error control
			// is off.
			return multiMonteCarlo(randomWalks, spdType, tValuation, spots, numVariables, dividends, interest,
			   volatilities, corrMatrix, steps, false, 0.5, 1.0);
		}
		
		
		/** 
		 * Computes the value of an option which may depend on the path and on multiple underlying assets,
		 * with error control.
		 * <BR><BR>
		 * The simulation stops when the relative half-width of the confidence interval
		 * of the estimate is less than or equal to 'relativeTolerance'.
		 * <BR><P>
		 * @param randomWalks maximum number of random walks to use
		 * @param spdType path dependency type: should be one of NON_SPD, ASIAN_ARITHMETIC, ASIAN_GEOMETRIC, LOOKBACK_MAX, LOOKBACK_MIN
		 * @param tValuation time to expiry in years
		 * @param spots prices of the underling assets
		 * @param numVariables number of underlying assets
		 * @param dividends dividend yields (continuous compounding)
		 * @param interest interest rate (continuously compounded)
		 * @param volatilities instantaneous volatilities
		 * @param corrMatrix correlation matrix
		 * @param steps number of time intervals for the finite difference integration (to obtain the price paths)
		 * @param confidence confidence level of the error estimate
		 * @param relativeTolerance required relative precision
		 */
		public double multiMonteCarloWithErrorControl(int randomWalks, int spdType, 
			double tValuation, double[] spots, int numVariables, double[] dividends, 
			double interest, double[] volatilities, double[][] corrMatrix, int steps, double confidence, double relativeTolerance) throws ExoticOptionsException {
			return multiMonteCarlo(randomWalks, spdType, tValuation, spots, numVariables, dividends, interest,
			volatilities, corrMatrix, steps, true, confidence, relativeTolerance);
		}
		
		private double multiMonteCarlo(int randomWalks, int spdType, 
			double tValuation, double[] spots, int numVariables, double[] dividends, 
			double interest, double[] volatilities, double[][] corrMatrix, int steps, boolean errorControl, double confidence, double relativeTolerance) throws ExoticOptionsException {

			SPDUpdating updating = null;
			// Checked before spdType, so a bad asset count is reported first.
			if (numVariables <= 0) {
				throw new ExoticOptionsException("Invalid number of variables");
			}

			// An unknown spdType is rejected before any random walk runs. NON_SPD leaves updating
			// null, which switches off the accumulators.
			switch (spdType) {
				case ASIAN_ARITHMETIC :
				updating = new AsianArithmeticUpdating();
				break;
				case ASIAN_GEOMETRIC :
				updating = new AsianGeometricUpdating();
				break;
				case LOOKBACK_MAX :
				updating = new LookbackMaxUpdating();
				break;
				case LOOKBACK_MIN :
				updating = new LookbackMinUpdating();
				break;
				case NON_SPD:
				break;
				default:
					throw new ExoticOptionsException("Invalid strong path dependency type");
			}

			// The argument order differs from this method's: rate comes before steps, and
			// tValuation becomes maturity. The int steps is widened to double here.
			return monteCarloOriginal(updating, numVariables, spots, volatilities, corrMatrix,
			   interest, steps, tValuation, randomWalks, dividends, errorControl, confidence, relativeTolerance);
		}

		/**
		 * Private method to perform the Monte Carlo simulation.
		 * @param updating Updating formula for strongly path dependent options, or null.
		 * @param numVariables The number of underlying assets.
		 * @param spots The initial prices of the underlying assets.
		 * @param volatilities The volatilities of the underlying assets.
		 * @param corrMatrix The correlation matrix for the underlying assets.
		 * @param rate The risk-free rate of return.
		 * @param steps The number of time steps in each random walk.
		 * @param maturity The time horizon for the random walk.
		 * @param randomWalks The (maximum) number of random walks to use.
		 * @param dividends The dividend yields of the underlying assets, or null.
		 * @param useErrorControl Should error control be implemented?
		 * @param confidence The confidence level of the error estimate.
		 * @param relativeTolerance The relative error.  The Monte Carlo simulation will be continued until this accuracy
		 *                          has been obtained or until the maximum number of random walks has been run.
		 * @return The discounted mean payoff of the random walks.
		 */
		private double monteCarloOriginal(SPDUpdating updating, int numVariables, double[] spots, double[] volatilities,
				double[][] corrMatrix, double rate, double steps, double maturity, int randomWalks, double[] dividends,
				boolean useErrorControl, double confidence, double relativeTolerance) throws ExoticOptionsException {

			// Declarations and initialization.
			double dt = maturity / steps;
			double mean = 0.0;
			double sumSquares = 0.0;
			double rcEstimatedRelErr = 0.0;
			// Evaluated even without error control, so confidence must be acceptable to
			// Util.inverseErff in every call.
			double phiInverse = Util.inverseErff(confidence);

			double[] finalPaths = new double[numVariables];
			double[] x = new double[numVariables];
			double[] correlatedX = new double[numVariables];
			double[] drift = new double[numVariables];
			double[] vt = new double[numVariables];
			// For NON_SPD these entries are never written, so the payoff receives an array of
			// zeros.
			double[] integralPaths = new double[numVariables];

			// cholesky overwrites the entries below the diagonal of corrMatrix with the factor, so
			// the caller's matrix differs after the call. The matrix must be at least numVariables
			// x numVariables and positive definite.
			double[][] l = cholesky(corrMatrix, numVariables);

			// Drift and diffusion per time step
			for (int j = 0; j < numVariables; j++) {
				// Example: volatility 0.2, maturity 1 and 100 steps give dt = 0.01 and vt = 0.2 *
				// 0.1 = 0.02.
				vt[j] = volatilities[j] * Math.sqrt(dt);
				// A null dividends array is treated as zero yield for every asset. The
				// single-asset path always passes a non-null array.
				if (dividends == null) {
					drift[j] = (rate - volatilities[j] * volatilities[j] / 2.0) * dt;
				} else {
					// Example: rate 0.05, dividend 0.02, volatility 0.2 and dt 0.01 give (0.05 -
					// 0.02 - 0.02) * 0.01 = 0.0001 per step.
					drift[j] = (rate - dividends[j] - volatilities[j] * volatilities[j] / 2.0) * dt;
				}
			}

			// Start loop over random walks.
			try {
				// With randomWalks of zero or less no walk runs and the result is 0. The relative
				// error then stays 0.0, so even the error-control check passes.
				for (int w = 0; w < randomWalks; w++) {

					// Reset arrays that track price paths.
					for (int j = 0; j < numVariables; j++) {
						// Each walk starts again from the spot prices. The arrays are reused
						// across walks rather than reallocated.
						finalPaths[j] = spots[j];
						// If this is a strongly path dependent option, then we need to track history.
						if (updating != null) {
							// The accumulator is seeded with the spot price before the first step.
							// The updating formula then folds in each later simulated price.
							integralPaths[j] = spots[j];
						}
					}

					// Loop over points in the random walk
					for (int i = 0; i < steps; i++) {
						// Approximately standard normal variates: sum of 12 uniforms minus 6
						for (int j = 0; j < numVariables; j++) {
							// Each uniform has variance 1/12, so twelve of them give variance 1.
							// Starting at -6 centres the sum on 0, and values outside [-6, 6]
							// never occur. When steps is 0 no variate is drawn and the payoff sees
							// the spot prices.
							x[j] = -6.0;
							for (int k = 0; k < 12; k++) {
								x[j] += Math.random();
							}
						}
						// All independent variates must be drawn before mixing, because every
						// correlated value reads the whole x array.
						for (int j = 0; j < numVariables; j++) {
							correlatedX[j] = 0.0;
							for (int k = 0; k < numVariables; k++) {
								// l is lower triangular, so terms with k > j add zero. The
								// covariance of l * x is l * l^T, which reproduces the correlation
								// matrix.
								correlatedX[j] += l[j][k] * x[k];
							}
						}

						for (int j = 0; j < numVariables; j++) {
							// Multiplying by an exponential keeps every price positive. The step
							// is exact for the lognormal model with constant drift and volatility.
							finalPaths[j] *= Math.exp(drift[j] + vt[j] * correlatedX[j]);
							// If the spd is strongly path dependent, then we need to update it.
							if (updating != null) {
								// The step index passed is 1-based. The accumulator is updated
								// after the price has moved for this step.
								integralPaths[j] = updating.updatingFormula(i + 1, integralPaths[j], finalPaths[j]);
							}
						}
					}

					// The time argument is always 0.0. A null payoff or any exception from
					// getValueAt is caught below and rethrown as ExoticOptionsException.
					double payoffValue = payoff.getValueAt(0.0, finalPaths, integralPaths);
					// Running mean over w + 1 payoffs. Example: payoffs 4 then 6 give 4 after the
					// first walk and (4 * 1 + 6) / 2 = 5 after the second.
					mean = (mean * w + payoffValue) / (w + 1);
					sumSquares += payoffValue * payoffValue;

					// Sample standard deviation of the payoffs
					double stdDev;
					if (w != 0) {
						// Sample standard deviation with n - 1 in the denominator, where n = w +
						// 1. Example: payoffs 4 and 6 give sumSquares 52, so (52 - 2 * 25) / 1 = 2
						// and stdDev = sqrt(2).
						stdDev = Math.sqrt((sumSquares - (w + 1) * mean * mean) / w);
					} else {
						// One sample gives no spread estimate. An infinite value keeps the stop
						// test from passing after a single walk.
						stdDev = Double.POSITIVE_INFINITY;
					}
					// The standard error stdDev / sqrt(n) is scaled by sqrt(2) * phiInverse.
					// Example: stdDev 2 over 100 walks gives a standard error of 0.2 before
					// scaling.
					double halfWidth = stdDev / Math.sqrt(w + 1) * Math.sqrt(2.0) * phiInverse;
					double lowerBound = mean - halfWidth;
					double upperBound = mean + halfWidth;
					// The error is measured against the distance from zero of the interval's
					// nearer end. Example: mean 10 and half-width 0.5 give 0.5 / 9.5, about 0.053.
					// If the interval reaches zero, as with all-zero payoffs, the estimate is
					// infinite and never meets the tolerance.
					if (Math.abs(mean) - halfWidth > 0.0) {
						rcEstimatedRelErr = halfWidth / (Math.abs(mean) - halfWidth);
					} else {
						rcEstimatedRelErr = Double.POSITIVE_INFINITY;
					}

					// Exit if target error has been reached.
					if (useErrorControl && rcEstimatedRelErr <= relativeTolerance) {
						// Stops early with the current mean. The walks left over are not run.
						break;
					}
				}    // Go to next random walk.
			} catch (Exception e) {
				// Only e.toString() is carried over, in the message text.
				throw new ExoticOptionsException(
				"Exception caught while computing results: " + e.toString());
			}

			// Reaching randomWalks without meeting the tolerance throws instead of returning the
			// last estimate.
			if (useErrorControl && rcEstimatedRelErr > relativeTolerance) {
				throw new ExoticOptionsException("Maximum number of simulations exceeded; randomWalks = " + randomWalks);
			}

			// The mean payoff at maturity is discounted at the single rate. Example: mean 10, rate
			// 0.05 and maturity 1 give 10 * exp(-0.05), about 9.512.
			return Math.exp(-rate * maturity) * mean;
		}

		
		/**
		 * Private method to perform the Cholesky decomposition.
		 * The lower part of 'coeffs' is overwritten.
		 * @param coeffs a symmetric, positive definite pxp matrix to decompose
		 * @return the lower triangular Cholesky factor of the matrix
		 */ 
		private double[][] cholesky(double coeffs[][], int p) throws ExoticOptionsException {
			double[][] l = new double[p][p];
			// The diagonal of the factor is kept here because the diagonal of coeffs is left
			// untouched.
			double[] u = new double[p];
			double sum;

			for (int i = 0; i < p; i++) {
				for (int j = i; j < p; j++) {
					// Only the diagonal and upper triangle of the input are read. The entries
					// below the diagonal are written before they are ever read, so symmetry is
					// taken from the upper half.
					sum = coeffs[i][j];
					for (int k = i - 1; k >= 0; k--) {
						// For k < i these lower entries already hold factor values from earlier
						// columns.
						sum -= coeffs[i][k] * coeffs[j][k];
					}
					if (i == j) {
						// A non-positive pivot means the matrix is not positive definite. Example:
						// two assets with correlation 1 give 1 - 1 * 1 = 0 at i = 1 and are
						// rejected.
						if (sum <= 0.0) {
							throw new ExoticOptionsException("Error in Cholesky decomposition");
						}
						u[i] = Math.sqrt(sum);
					} else {
						// Writes into the caller's array below the diagonal.
						coeffs[j][i] = sum / u[i];
					}
				}
			}
			
			// Example: correlation 0.5 between two assets gives l = [[1, 0], [0.5, about 0.866]].
			for (int i = 0; i < p; i++) {
				for (int j = 0; j < p; j++) {
					if (i == j) {
						l[i][i] = u[i];
					} else if (j < i) {
						l[i][j] = coeffs[i][j];
					} else {
						l[i][j] = 0;
					}
				}
			}

			return l;
		}
	}
}
