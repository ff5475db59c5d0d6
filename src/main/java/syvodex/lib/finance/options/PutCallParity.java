package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * PutCallParity models the put-call parity relationships for binary and European options.
 * The parity formulas can prove useful when searching for arbitrage opportunities in the derivatives markets.
 */
public class PutCallParity implements Serializable{

	/* Real implementation hidden in nested class */
	private PutCallParityImplementation reference = null;

	/**
	 * Each method forwards to an implementation with no fields, so calls do not affect each other.
	 */
	public PutCallParity() {
		reference = new PutCallParityImplementation();
	}

	/**
	 * Return the theoretical call price based on the current PutCallParity tree.
	 * Calculates the value of a call binary option with maturity T and exercise price X. Binary options are also known as digital options.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree4 = new PutCallParity();
	 * System.out.println( tree4.callBinary( 0.29 , 0.05 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) ); 
	 * 
	 * @param payoff the payoff of the call binary option, K = X e^(-r*(T-t)).
	 * @param riskfree risk free return, r.
	 * @param date1 the starting date the binary call option, t.
	 * @param date2 the Maturity date of the binary call option, T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the call binary option value according to the present PutCallParity tree.
	 */ 
	public double callBinary( final double payoff, final double riskfree, final Date date1, final Date date2, final BusinessCalendar cal ){
		// The Date overloads only turn the two dates and the calendar into years with
		// yearsBetweenAsDouble, then apply the time-based formula.
		return reference.callBinary( payoff, riskfree, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical call price based on the current PutCallParity tree.
	 * Calculates the value of a call binary option with maturity T and exercise price K. Binary options are also known as digital options.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree4 = new PutCallParity();
	 * System.out.println( tree4.callBinary( 0.95 , 0.05 , 1 ) );
	 * 
	 * @param payoff the payoff of the call binary option, K = X e^(-r*(T-t)).
	 * @param riskfree risk free return, r.
	 * @param time the time till the Maturity date of the binary call option; T-t.
	 * @return the call binary option value according to the present PutCallParity tree.
	 */ 
	public double callBinary( final double payoff, final double riskfree, final double time ){
		return reference.callBinary( payoff, riskfree, time );
	}

	/**
	 * Return the theoretical put price based on the current PutCallParity tree.
	 * Calculates the value of a put binary option with maturity T and exercise price X. Binary options are also known as digital options.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree5 = new PutCallParity();
	 * System.out.println( tree5.putBinary( 0.29 , 0.05 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) ); 
	 * 
	 * @param payoff the payoff of the put binary option, K = X e^(-r*(T-t)).
	 * @param riskfree risk free return, r.
	 * @param date1 the starting date the binary put option, t.
	 * @param date2 the Maturity date of the binary put option, T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the put binary option value according to the present PutCallParity tree.
	 */ 
	public double putBinary( final double payoff, final double riskfree, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.putBinary( payoff, riskfree, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical put price based on the current PutCallParity tree.
	 * Calculates the value of a put binary option with maturity T and exercise price K. Binary options are also known as digital options.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree5 = new PutCallParity();
	 * System.out.println( tree5.putBinary( 0.95 , 0.05 , 1 ) );
	 * 
	 * @param payoff the payoff of the put binary option, K = X e^(-r*(T-t)).
	 * @param riskfree risk free return, r.
	 * @param time the time till the Maturity date of the binary put option; T-t.
	 * @return the put binary option value according to the present PutCallParity tree.
	 */ 
	public double putBinary( final double payoff, final double riskfree, final double time ){
		return reference.putBinary( payoff, riskfree, time );
	}

	/**
	 * Return the theoretical call F0(t;T) price based on the current PutCallParity tree.
	 * Calculates the value of a call binary option notional F0(t;T) ather then the forward price F0(t,T).
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree6 = new PutCallParity();
	 * System.out.println( tree6.interestBinary( 0.37 , 0.05 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) );
	 * 
	 * @param put the current put value.
	 * @param spotPrice the spot price of the binary option.
	 * @param date1 the starting date the binary option, t.
	 * @param date2 the Maturity date of the binary option, T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the price F0(t;T).
	 * 
	 * @see #callEuropean(double,double,double,double,Date,Date,BusinessCalendar)
	 */ 
	public double interestBinary( final double put, final double spotPrice, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.interestBinary( put, spotPrice, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical call F0(t;T) price based on the current PutCallParity tree.
	 * Calculates the value of a call binary option notional F0(t;T) ather then the forward price F0(t,T).
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree6 = new PutCallParity();
	 * System.out.println( tree6.interestBinary( 0.3 , 1 , 1 ) );
	 * 
	 * @param put the current put value.
	 * @param spotPrice the spot price of the binary option.
	 * @param time the time till the Maturity date of the binary option; T-t.
	 * @return the price F0(t;T).
	 * 
	 * @see #interestBinary(double,double,Date,Date,BusinessCalendar)
	 */ 
	public double interestBinary( final double put, final double spotPrice, final double time ){
		return reference.interestBinary( put, spotPrice, time );
	}

	/**
	 * Return the theoretical call price based on the current PutCallParity tree.
	 * Calculates the value of a call European option with maturity T and exercise price K and underlying as an asset paying no dividends or future yield.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree7 = new PutCallParity();
	 * System.out.println( tree7.callEuropean( 0.60 , 10000 , 10000 , 0.07 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) );
	 * 
	 * @param put the current put value.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate: the coninuously-compounded riskfree interest rate.
	 * @param date1 the starting date t.
	 * @param date2 the Maturity date of the option T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the call value of an option.
	 * 
	 * @see #callBinary(double,double,Date,Date,BusinessCalendar)
	 */ 
	public double callEuropean( final double put, final double spotPrice, final double strikePrice, final double interestRate, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.callEuropean( put, spotPrice, strikePrice, interestRate, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical call price based on the current PutCallParity tree.
	 * Calculates the value of a call European option with maturity T and exercise price K and underlying as an asset paying no dividends or future yield.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree7 = new PutCallParity();
	 * System.out.println( tree7.callEuropean( 0.96 , 10000 , 10000 , 0.03 , 1 ) );
	 *
	 * @param put the current put value.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate: the coninuously-compounded riskfree interest rate.
	 * @param time the time till the Maturity date of the option; T-t.
	 * @return the call value of an option.
	 * 
	 * @see #callBinary(double,double,double)
	 */ 
	public double callEuropean( final double put, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
		return reference.callEuropean( put, spotPrice, strikePrice, interestRate, time );
	}

	/**
	 * Return the theoretical put price based on the current PutCallParity tree.
	 * Calculates the value of a put European option with maturity T and exercise price K and underlying as an asset paying no dividends or future yield.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree8 = new PutCallParity();
	 * System.out.println( tree8.putEuropean( 0.60 , 10000 , 10000 , 0.07 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) );
	 * 
	 * @param call the current call value.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate: the coninuously-compounded riskfree interest rate.
	 * @param date1 the starting date t.
	 * @param date2 the Maturity date of the option T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the put value of an option.
	 * 
	 * @see #putBinary(double,double,Date,Date,BusinessCalendar)
	 */ 
	public double putEuropean( final double call, final double spotPrice, final double strikePrice, final double interestRate, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.putEuropean( call, spotPrice, strikePrice, interestRate, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical put price based on the current PutCallParity tree.
	 * Calculates the value of a put European option with maturity T and exercise price K and underlying as an asset paying no dividends or future yield.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree8 = new PutCallParity();
	 * System.out.println( tree8.putEuropean( 0.96 , 10000 , 10000 , 0.03 , 1 ) );
	 * 
	 * @param call the current call value.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate: the coninuously-compounded riskfree interest rate.
	 * @param time the time till the Maturity date of the option; T-t.
	 * @return the put value of an option.
	 * 
	 * @see #putBinary(double, double, double)
	 */ 
	public double putEuropean( final double call, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
		return reference.putEuropean( call, spotPrice, strikePrice, interestRate, time );
	}

	/**
	 * Return the implied interest rate residual of the call, put and underlying prices of an options universe.
	 * In case of no arbitrage, this interest rate has the fixed value 0.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree9 = new PutCallParity();
	 * System.out.println( tree9.interestEuropean( 0.32 , 100 , 0.31 , 100 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) );
	 * 
	 * @param call the current call value.
	 * @param spotPrice the spot price of the option.
	 * @param put the current put value.
	 * @param strikePrice the strike price K.
	 * @param date1 the starting date t.
	 * @param date2 the Maturity date of the option T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the implied interest rate residual of the call, put and underlying prices of an options universe.
	 * 
	 * @see #callBinary(double,double,Date,Date,BusinessCalendar)
	 * @see #putBinary(double,double,Date,Date,BusinessCalendar)
	 */ 
	public double interestEuropean( final double call, final double spotPrice, final double put, final double strikePrice, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.interestEuropean( call, spotPrice, put, strikePrice, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the implied interest rate residual of the call, put and underlying prices of an options universe.
	 * In case of no arbitrage, this interest rate has the fixed value 0.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree9 = new PutCallParity();
	 * System.out.println( tree9.interestEuropean( 0.32 , 100 , 0.31 , 100 , 1 ) );
	 * 
	 * @param call the current call value.
	 * @param spotPrice the spot price of the option.
	 * @param put the current put value.
	 * @param strikePrice the strike price K.
	 * @param time the time till the Maturity date of the option; T-t.
	 * @return the implied interest rate residual of the call, put and underlying prices of an options universe.
	 * 
	 * @see #callBinary(double,double,double)
	 * @see #putBinary(double,double,double)
	 */ 
	public double interestEuropean( final double call, final double spotPrice, final double put, final double strikePrice, final double time ){
		return reference.interestEuropean( call, spotPrice, put, strikePrice, time );
	}

	/**
	 * Return the theoretical call price based on the current PutCallParity tree.
	 * Calculates the value of a call European option with maturity T and exercise price K on a asset on which dividends are paid or future interests are calculated.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree10 = new PutCallParity();
	 * System.out.println( tree10.callEuropeanWithDividends( 0.33 , 0.07 , 100 , 100 , 0.07 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) );
	 * 
	 * @param put the current put value.
	 * @param yield continuous dividend or future interest.
	 * @param spotPrice the spot (or underlying) price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate the coninuously-compounded riskfree interest rate.
	 * @param date1 the starting date t.
	 * @param date2 the Maturity date of the option T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the call value of an option.
	 * 
	 * @see #callBinary(double,double,Date,Date,BusinessCalendar)
	 */ 
	public double callEuropeanWithDividends( final double put, final double yield, final double spotPrice, final double strikePrice, final double interestRate, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.callEuropeanWithDividends( put, yield, spotPrice, strikePrice, interestRate, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical call price based on the current PutCallParity tree.
	 * Calculates the value of a call European option with maturity T and exercise price K on a asset on which dividends are paid or future interests are calculated.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree10 = new PutCallParity();
	 * System.out.println( tree10.callEuropeanWithDividends( 0.33 , 0.07 , 100 , 100 , 0.07 , 2 ) );
	 * 
	 * @param put the current put value.
	 * @param yield continuous dividend or future interest.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate the coninuously-compounded riskfree interest rate.
	 * @param time the time till the Maturity date of the option; T-t.
	 * @return the call value of an option.
	 * 
	 * @see #callBinary(double,double,double)
	 */ 
	public double callEuropeanWithDividends( final double put, final double yield, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
		return reference.callEuropeanWithDividends( put, yield, spotPrice, strikePrice, interestRate, time );
	}

	/**
	 * Return the theoretical put price based on the current PutCallParity tree.
	 * Calculates the value of a put European option with maturity T and exercise price K on a asset on which dividends are paid or future interests are calculated.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree11 = new PutCallParity();
	 * System.out.println( tree11.putEuropeanWithDividends( 0.79 , 0.07 , 100 , 100 , 0.07 , Calendar.getInstance().getTime() , Calendar.getInstance().getTime() , null ) );
	 * 
	 * @param call the current call value.
	 * @param yield continuous dividend or future interest.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate the coninuously-compounded riskfree interest rate.
	 * @param date1 the starting date t.
	 * @param date2 the Maturity date of the option T.
	 * @param cal the business calendar used to measure the time between the dates.
	 * @return the put value of an option.
	 * 
	 * @see #putBinary(double,double,Date,Date,BusinessCalendar)
	 */ 
	public double putEuropeanWithDividends( final double call, final double yield, final double spotPrice, final double strikePrice, final double interestRate, final Date date1, final Date date2, final BusinessCalendar cal ){
		return reference.putEuropeanWithDividends( call, yield, spotPrice, strikePrice, interestRate, BusinessCalendarTimeConversions.yearsBetweenAsDouble( date1, date2, cal ) );
	}

	/**
	 * Return the theoretical put price based on the current PutCallParity tree.
	 * Calculates the value of a put European option with maturity T and exercise price K on a asset on which dividends are paid or future interests are calculated.
	 * 
	 * <p>
	 * Usage example:
	 * <p>
	 * PutCallParity tree11 = new PutCallParity();
	 * System.out.println( tree11.putEuropeanWithDividends( 0.79 , 0.07 , 100 , 100 , 0.07 , 2 ) );
	 * 
	 * @param call the current call value.
	 * @param yield continuous dividend or future interest.
	 * @param spotPrice the spot price of the option.
	 * @param strikePrice the strike price K.
	 * @param interestRate the coninuously-compounded riskfree interest rate.
	 * @param time the time till the Maturity date of the option; T-t.
	 * @return the put value of an option.
	 * 
	 * @see #putBinary(double,double,double)
	 */ 
	public double putEuropeanWithDividends( final double call, final double yield, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
		return reference.putEuropeanWithDividends( call, yield, spotPrice, strikePrice, interestRate, time );
	}


	/**
	* The real private nested inner class of PutCallParity.
	*/
	private static class PutCallParityImplementation implements Serializable {
	
		/**
		 * There is no state, so construction does nothing.
		 */
		public PutCallParityImplementation(){
		}

		public double callBinary( final double payoff, final double riskfree, final double time ){  
			// This returns e^(-r*time) minus payoff. For example, payoff 0.95, r 0.05 and time 1
			// give 0.951229 - 0.95 = 0.001229.
			return -payoff + Math.exp( -riskfree * time );  
		}
		
		public double putBinary( final double payoff, final double riskfree, final double time ){  
			// This returns e^(-r*time) minus payoff.
			return -payoff + Math.exp( -riskfree * time ); 
		}
		
		public double interestBinary( final double put, final double spotPrice, final double time ){  
			// This solves for a rate: -ln(put + spotPrice) / time. For example, put 0.3 and spot 1
			// over 1 year give about -0.2624. A time of 0 gives an infinite or NaN result, and put
			// + spotPrice must be positive for the log.
			return Math.log( put + spotPrice ) / ( -time );
		}
		
		public double callEuropean( final double put, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
			// C = P + S - K e^(-r*time). For example, put 0.96, S and K 10000, r 0.03 and time 1
			// give 0.96 + 10000 - 9704.455 = 296.505. At time 0 the discount factor is 1.
			return( put + spotPrice - strikePrice * Math.exp(-interestRate * time) );
		}
		
		public double putEuropean( final double call, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
			// This is the same relation solved for the put: P = C - S + K e^(-r*time). A call of
			// 296.505 with the inputs above gives back 0.96.
			return( call - spotPrice + strikePrice * Math.exp(-interestRate * time) );
		}
		
		public double interestEuropean( final double call, final double spotPrice, final double put, final double strikePrice, final double time ){
			// This solves the parity for r: -ln((P + S - C) / K) / time. For example, call 0.32, S
			// 100, put 0.31, K 100 and time 1 give -ln(0.9999), about 0.0001. The ratio must be
			// positive and time nonzero.
			return ( 1 / ( -time ) ) * Math.log( ( put + spotPrice - call ) / strikePrice );
		}
		
		public double callEuropeanWithDividends( final double put, final double dividendYield, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
			// The dividend yield discounts the spot: C = P + S e^(-q*time) - K e^(-r*time). With q
			// equal to r and S equal to K the two terms cancel, so put 0.33 gives call 0.33.
			return( put + spotPrice * Math.exp( -dividendYield * time ) - strikePrice * Math.exp( -interestRate * time ) );
		}
		
		public double putEuropeanWithDividends( final double call, final double dividendYield, final double spotPrice, final double strikePrice, final double interestRate, final double time ){
			// This is the same relation solved for the put: P = C - S e^(-q*time) + K e^(-r*time).
			return( call - spotPrice * Math.exp( -dividendYield * time ) + strikePrice * Math.exp( -interestRate * time ) );
		}
	}
}
