/*
 * Computes option gamma, the second derivative of price with respect to the underlying, for plain
 * stocks, for underlyings with a continuous yield, and by rearranging the Black-Scholes relation
 * between theta, delta and gamma. Each public method hands its numbers to one private nested
 * implementation object created in the constructor, and the date overloads first turn the two
 * dates into a year fraction with BusinessCalendarTimeConversions. The d1 values and the normal
 * density come from PrivateMethods. No state changes after construction.
 */
package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/** Gamma of European options, the second derivative of the option price
with respect to the stock price:
<pre>N'(d1)/(S*volatility*sqrt(T))</pre>
It is the same for calls and puts. */
public class EuropeanGamma implements Serializable {

    /**
     * Set once by the constructor; every public method delegates to it, so it must not be null
     * when any of them runs. The nested class is Serializable, so it is written out with this
     * object.
     */
    private EuropeanGammaImplementation reference=null;
    
    public EuropeanGamma() {
       reference=new EuropeanGammaImplementation();
    }


    /**
     * Converts startDate to endDate into years under the calendar, then returns the same result as
     * the year-fraction overload below.
     */
    public double optionGamma(double stockPrice, double strikePrice, double rate, double volatility, Date startDate, Date endDate, BusinessCalendar calendar) {
            return(reference.optionGamma(stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calendar)));
    }
    /**
     * timeToMaturity is in years; the result depends on it through sqrt(T) in the denominator.
     */
    public double optionGamma(double stockPrice, double strikePrice, double rate, double volatility, double timeToMaturity
                                ) {
            return(reference.optionGamma(stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility, 
                                         timeToMaturity));                                      
    }
  


    /** Gamma of an option on a stock with a continuous yield rate.
    This would be used for a stock index or currency with its 
    foreign interest rate paid on a continual basis. */
  public double optionGammaWithYield(double yieldRate, double stockPrice, double strikePrice, double rate, double volatility, Date startDate, Date endDate, BusinessCalendar calendar) {
      
	// The date span is turned into years before delegating; yieldRate stays first in the argument
	// list.
	return(reference.optionGammaWithYield(yieldRate,
                                         stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calendar)));
                                      }
     /**
      * Year-fraction form of the yield gamma; the rate is passed on in the position named
      * riskFreeRate.
      */
     public double optionGammaWithYield(double yieldRate, double stockPrice, double strikePrice, double rate, double volatility, double timeToMaturity
                            ) {
	return(reference.optionGammaWithYield(yieldRate,
                                         stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         timeToMaturity));                                      
}
   /**
    * Date form of the index gamma; the years come from the calendar conversion before delegating.
    */
   public double optionGammaOnIndex(double yieldRate, double stockPrice, double strikePrice, double rate, double volatility, Date startDate, Date endDate, BusinessCalendar calendar) {
	return(reference.optionGammaOnIndex(yieldRate,
                                         stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calendar)));
                                      }
     /**
      * Delegates to the index method, which prints intermediate values before returning.
      */
     public double optionGammaOnIndex(double yieldRate, double stockPrice, double strikePrice, double rate, double volatility, double timeToMaturity
                            ) {
	return(reference.optionGammaOnIndex(yieldRate,
                                         stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         timeToMaturity));                                      
}
  /**
   * Date form of the currency gamma; the span is converted to years as in the other date
   * overloads.
   */
  public double optionGammaOnCurrency(double yieldRate, double stockPrice, double strikePrice, double rate, double volatility, Date startDate, Date endDate, BusinessCalendar calendar) {
	return(reference.optionGammaOnCurrency(yieldRate,
                                         stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calendar)));
                                      }
     /**
      * Year-fraction form; returns the same formula as optionGammaWithYield, written as one
      * expression.
      */
     public double optionGammaOnCurrency(double yieldRate, double stockPrice, double strikePrice, double rate, double volatility, double timeToMaturity
                            ) {
	return(reference.optionGammaOnCurrency(yieldRate,
                                         stockPrice,
                                         strikePrice,
                                         rate, 
                                         volatility,
                                         timeToMaturity));                                      
  }                                     

    /** This comes from the relationship between the partial derivatives 
    * Theta+.5*sq(vol)*sq(stockPrice)*gamma+r*stockPrice*Delta= r*optionPrice
    * This turns them around so that gamma is found by using theta and the delta.*/
         public double gammaFromThetaDelta(double delta, 
                        double theta, double stockPrice, double rate, double volatility, double optionValue) {
		// Pure arithmetic on the six arguments; no calendar or d1 is involved.
		return(reference.gammaFromThetaDelta(delta,theta,stockPrice,rate,volatility,optionValue));
    }
          
     
    /**
     * Holds the formulas; it keeps no fields, so all results depend only on the arguments.
     */
    private static class EuropeanGammaImplementation implements Serializable {
    /** Gamma N'(d1)/(S*volatility*sqrt(T)), the same for calls and puts.
  */
    public double optionGamma(double stockPrice, double strikePrice, double rate, double volatility, double timeToMaturity
                                ) {
        // There is no zero-time or zero-volatility branch as in the pricing code; with either at
        // zero the denominator below is zero and the double division gives a non-finite result
        // instead of an exception.
        double d1=PrivateMethods.d_1(stockPrice,strikePrice,rate,volatility,timeToMaturity);
        double nDash=PrivateMethods.nDash(d1);
        // sigma*sqrt(T); for volatility 0.2 and T 1 this is 0.2.
        double absSQT=Math.sqrt(timeToMaturity)*(volatility);
        // Example: if nDash is 0.375 for stock 100, volatility 0.2, T 1, the denominator is
        // 100*0.2 = 20 and gamma is 0.01875.
        return(nDash/((stockPrice)*(absSQT)));
    }


    /** Gamma of an option on a stock with a continuous yield rate.
    This would be used for a stock index or currency with its 
    foreign interest rate paid on a continual basis. */
  public double optionGammaWithYield(double yieldRate, double stockPrice, double strikePrice, 
                          double riskFreeRate, double volatility, double 
                          timeToMaturity) {
                              double absSQT;
                              double answer;
        // Same sigma*sqrt(T) denominator term as the plain gamma.
        absSQT=Math.sqrt(timeToMaturity)*(volatility);
        double nDash=PrivateMethods.nDash(PrivateMethods.dc_1
                (yieldRate,stockPrice,strikePrice,riskFreeRate,volatility,
                timeToMaturity));
        // The yield scales gamma down by exp(-qT); for q 0.03 and T 1 the factor is about 0.9704.
        answer=nDash*Math.exp(-(yieldRate)*(timeToMaturity));
        // Divides by S*sigma*sqrt(T) after the yield factor, so the order of the two steps does
        // not change the value.
        answer/=((stockPrice)*absSQT);
        return(answer);
  }                           
     
     /**
      * Returns the same value as optionGammaWithYield with the same arguments.
      */
     public double optionGammaOnIndex(double yieldRate, double stockPrice, double strikePrice, 
                          double riskFreeRate, double volatility, double 
                          timeToMaturity) {
                // These three lines write intermediate terms to standard output on every call;
                // they do not affect the returned value.
                System.out.println("N'(dc_1) = "+PrivateMethods.nDash(PrivateMethods.dc_1
                (yieldRate,stockPrice,strikePrice,riskFreeRate,volatility,
                timeToMaturity)));
                System.out.println(" Math.exp(-yield * timeToMaturity) ="+Math.exp(-(yieldRate)*timeToMaturity));
                System.out.println("stockPrice * volatility * Math.sqrt(timeToMaturity)="+(stockPrice)*(volatility)*Math.sqrt(timeToMaturity));
                // Recomputes dc_1 and its density rather than reusing the printed values, giving
                // N'(dc_1)*exp(-qT)/(S*sigma*sqrt(T)).
                return(PrivateMethods.nDash(PrivateMethods.dc_1
                (yieldRate,stockPrice,strikePrice,riskFreeRate,volatility,
                timeToMaturity))*Math.exp(-(yieldRate)*timeToMaturity)
                /((stockPrice)*(volatility)*Math.sqrt(timeToMaturity)));
                                   
    } 
    
    public double optionGammaOnCurrency(double yieldRate, double stockPrice, double strikePrice, 
                          double riskFreeRate, double volatility, double 
                          timeToMaturity) {
                // Single-expression form of the yield gamma, identical in arithmetic to
                // optionGammaWithYield.
                return(PrivateMethods.nDash(PrivateMethods.dc_1
                (yieldRate,stockPrice,strikePrice,riskFreeRate,volatility,
                timeToMaturity))*Math.exp(-(yieldRate)*timeToMaturity)
                /((stockPrice)*(volatility)*Math.sqrt(timeToMaturity)));
                                   
    } 
      /**
       * Has no public wrapper; stockPrice here is the futures price passed to dc_1.
       */
      public double optionGammaOnFutures(double stockPrice, double strikePrice, 
                          double riskFreeRate, double volatility, double 
                          timeToMaturity) {
                // The risk-free rate fills both the yield and rate slots of dc_1 and also sets the
                // exp(-rT) factor.
                return(PrivateMethods.nDash(PrivateMethods.dc_1
                (riskFreeRate,stockPrice,strikePrice,riskFreeRate,volatility,
                timeToMaturity))*Math.exp(-(riskFreeRate)*(timeToMaturity))
                /((stockPrice)*(volatility)*Math.sqrt(timeToMaturity)));
    }
    	  
     /** This comes from the relationship between the partial derivatives 
    * Theta+.5*sq(vol)*sq(stockPrice)*gamma+r*stockPrice*Delta= r*optionPrice
    * This turns them around so that gamma is found by using theta and the delta.*/
         public double gammaFromThetaDelta(double delta, 
                        double theta, double stockPrice, double rate, double volatility, double optionValue) {
    /*delta change in stock price, theta change in time */
		return((2*(rate*optionValue-theta-rate*stockPrice*delta))/(Math.pow(volatility,2.0)*Math.pow(stockPrice,2.0)));
    }
          
     
    }
}
