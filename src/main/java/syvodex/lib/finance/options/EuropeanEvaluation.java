package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/** Black-Scholes style pricing formulas for European options on stocks,
  * stocks with dividends or a continuous yield, indices, currencies and futures.
  * Every method with dates converts them to a year fraction using the given
  * business calendar and delegates to the year fraction variant.
  */
public class EuropeanEvaluation implements Serializable {


    /**
     * Every public method forwards here. This field is not transient, so the nested class must be
     * Serializable for this object to serialize.
     */
    private EuropeanEvaluationImplementation reference=null;

    /**
     * Each instance builds its own implementation object. It has no fields, so results depend only
     * on the arguments.
     */
    public EuropeanEvaluation(){
       reference=new EuropeanEvaluationImplementation();
    }

/** The value of the call option at maturity.*/
    public double payOffCall(double stockPrice, double strikePrice) {
            // For example, stock 105 and strike 100 give a call payoff of 5 and a put payoff of 0.
            return(reference.payOffCall(stockPrice,strikePrice));
    }
/** The value of the put option at maturity.*/
    public double payOffPut(double stockPrice, double strikePrice) {
            return(reference.payOffPut(stockPrice,strikePrice));
    }

    /** Black-Scholes price of a European call on a stock without dividends.
    The time to maturity is taken between the start date and the end date
    according to the business calendar.
     */
    public double call(double stockPrice, double strikePrice, 
                        double rate, double volatility, 
                        Date startDate, Date endDate, 
                        BusinessCalendar calendar) {
            // The dates become a year fraction through the business calendar, and that fraction
            // alone drives the price.
            return(reference.call(stockPrice,
                                  strikePrice,
                                  rate,
                                  volatility,
                                  BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calendar)));
    }
    /** Black-Scholes price of a European call on a stock without dividends.
    The time to maturity is given as a year fraction.
     */
    public double call(double stockPrice, double strikePrice, 
                        double rate, double volatility, double timeToMaturity) {
            return(reference.call(stockPrice,
                                  strikePrice,
                                  rate,
                                  volatility, 
                                  timeToMaturity));
    }
    /** Black-Scholes price of a European put on a stock without dividends.*/
    public double put(double stockPrice, double strikePrice, double rate, double volatility, Date startDate, Date endDate, BusinessCalendar calendar) {
		return(reference.put(stockPrice,strikePrice,rate,volatility,BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calendar)));
    }
    /** Black-Scholes price of a European put on a stock without dividends.*/
    public double put(double stockPrice, double strikePrice, double rate, 
                        double volatility, double timeToMaturity ) {
      return(reference.put(stockPrice,strikePrice,rate,volatility,timeToMaturity ));
    }
    /** Call and put prices, in this order.*/
    public double[] callPut(double stockPrice, double strikePrice, 
                        double rate, double volatility, Date startDate, 
                        Date endDate, BusinessCalendar calendar) {
        return(reference.callPut(stockPrice, strikePrice, rate, volatility, 
        BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, 
        calendar)));
    }
     /** Call and put prices, in this order.*/
    public double[] callPut(double stockPrice, double strikePrice, 
                        double rate, double volatility, double timeToMaturity ) {
        return(reference.callPut(stockPrice, strikePrice, 
        rate, volatility, timeToMaturity));
    }

	/**
	* Call price accounting for discrete dividends. Early exercise is not checked.
	* The dividends are discounted with the risk free rate and taken off the
	* current stock price; the dividend times are given in months.
	 */
    public double callWithDividends(double currentStockPrice,  double strikePrice, 
                          double riskFreeReturn,  double stockVolitility, Date lastExcersizeDay, 
                          Date optionSetDate, double[] dividendsPerPeriod,  
						  double[] dividendTimesPerPeriod, 
                          BusinessCalendar calendar ) {
		// The dates are turned into a year fraction. The dividend times in the arrays stay in
		// months and are not converted by the calendar.
		return(reference.callWithDividends(currentStockPrice,
                                           strikePrice,
                                           riskFreeReturn,
                                           stockVolitility,
                                           BusinessCalendarTimeConversions.yearsBetweenAsDouble(lastExcersizeDay,
                                           optionSetDate, calendar),
                                           dividendsPerPeriod,
                                           dividendTimesPerPeriod));
    }
    
    /** Call price accounting for discrete dividends, time to maturity as a year fraction.
     */
    public double callWithDividends(double currentStockPrice,  double strikePrice, 
                          double riskFreeReturn,  double stockVolitility, double timeTillMaturity, 
                          double[] dividendsPerPeriod,  double[] dividendTimesPerPeriod ) {
		// The dividend times must be in months while timeTillMaturity is in years.
		return(reference.callWithDividends(currentStockPrice,
                                           strikePrice,
                                           riskFreeReturn,
                                           stockVolitility,
                                           timeTillMaturity,
                                           dividendsPerPeriod,
                                           dividendTimesPerPeriod));
    }

        /** Same as callWithDividends, except that it prices a put instead of a call.*/
     public double putWithDividends(double currentStockPrice,  double strikePrice, 
                          double riskFreeReturn,  double stockVolitility, Date lastExcersizeDay, 
                          Date optionSetDate, double[] dividendsPerPeriod,  
						  double[] dividendTimesPerPeriod, 
                          BusinessCalendar calendar ) {
		return(reference.putWithDividends(currentStockPrice,
                                           strikePrice,
                                           riskFreeReturn,
                                           stockVolitility,
                                           BusinessCalendarTimeConversions.yearsBetweenAsDouble(lastExcersizeDay,
                                           optionSetDate, calendar),
                                           dividendsPerPeriod,
                                           dividendTimesPerPeriod));
    }

        /** Same as callWithDividends, except that it prices a put instead of a call.*/
     public double putWithDividends(double currentStockPrice,  double strikePrice, 
                          double riskFreeReturn,  double stockVolitility, double timeTillMaturity, 
                          double[] dividendsPerPeriod,  double[] dividendTimesPerPeriod ) {
		return(reference.putWithDividends(currentStockPrice,
                                           strikePrice,
                                           riskFreeReturn,
                                           stockVolitility,
                                           timeTillMaturity,
                                           dividendsPerPeriod,
                                           dividendTimesPerPeriod));
    }


	/**
	This evaluates a Call option on a stock with a continuous yield rate.  This would be used for 
	a stock index or currency with its foreign interest rate paid on a continual basis.  
	The time to maturity is taken between the two dates according to the business calendar.
	*/
     public double callWithYield(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		// Year fraction from the two dates, passed with the yield to the year-fraction variant.
		return(reference.callWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
    }

      /** 
	This evaluates a Call option on a stock with a continuous yield rate.  This would be used for 
	a stock index or currency with its foreign interest rate paid on a continual basis.  
	The time to maturity is given as a year fraction.
	*/
     public double callWithYield(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		return(reference.callWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

        /** 
	This evaluates a Put option on a stock with a continuous yield rate.  This would be used for 
	a stock index or currency with its foreign interest rate paid on a continual basis.*/
     public double putWithYield(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		return(reference.putWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
    }

        /** 
	This evaluates a Put option on a stock with a continuous yield rate.  This would be used for 
	a stock index or currency with its foreign interest rate paid on a continual basis.*/
     public double putWithYield(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		return(reference.putWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

       /** 
	This evaluates a Call option on a stock index with a yield rate.  
        Same as callWithYield.*/
     public double callOnIndex(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		return(reference.callOnIndex( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
    }
     
         /** 
	This evaluates a Call option on a stock index with a yield rate.  
        Same as callWithYield.*/
     public double callOnIndex(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		return(reference.callOnIndex( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

      /** 
	This evaluates a Put option on a stock index with a yield rate.  
        Same as putWithYield.*/
     public double putOnIndex(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		return(reference.putOnIndex( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
    }

     
         /** 
	This evaluates a put option on a stock index with a yield rate.  
        Same as putWithYield.*/
     public double putOnIndex(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		return(reference.putOnIndex( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

          /** 
	This evaluates a Call option on a currency  with a yield rate.  
        Same as callWithYield.*/
     public double callOnCurrency(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		return(reference.callOnCurrency( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
    }

     
         /** 
	This evaluates a Call option on a currency with a yield rate.  
        Same as callWithYield.*/
     public double callOnCurrency(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		return(reference.callOnCurrency( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

      /** 
	This evaluates a Put option on a currency with a yield rate.  
        Same as putWithYield.*/
     public double putOnCurrency(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		return(reference.putOnCurrency( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
    }

     
         /** 
	This evaluates a put option on a currency with a yield rate.  
        Same as putWithYield.*/
     public double putOnCurrency(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		return(reference.putOnCurrency( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

    /** 
	This evaluates a Call option on a futures contract (Black model).*/
     public double callOnFutures(double currentFuturesPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		// Only the futures price is passed, with no yield; the Black model discounts the whole
		// payoff.
		return(reference.callOnFutures(currentFuturesPrice,strikePrice,
		riskFreeReturn,volitilty, 
		BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
	}
	  /** 
	This evaluates a Call option on a futures contract (Black model).*/
     public double callOnFutures(double currentFuturesPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double lengthOfTimeTilExp ) {
		return(reference.callOnFutures(currentFuturesPrice,strikePrice,
		riskFreeReturn,volitilty, lengthOfTimeTilExp));
	} 
	  /** 
	This evaluates a Put option on a futures contract (Black model).*/
     public double putOnFutures(double currentFuturesPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, Date expirationDateOfOption, 
                          Date optionSetDate, BusinessCalendar calendar ) {
		return(reference.putOnFutures(currentFuturesPrice,strikePrice,
		riskFreeReturn,volitilty, 
		BusinessCalendarTimeConversions.yearsBetweenAsDouble(expirationDateOfOption,optionSetDate,calendar)));
	} 
	  /** 
	This evaluates a Put option on a futures contract (Black model).*/
     public double putOnFutures(double currentFuturesPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double lengthOfTimeTilExp ) {
		return(reference.putOnFutures(currentFuturesPrice,strikePrice,
		riskFreeReturn,volitilty, lengthOfTimeTilExp));
	} 
	
    /** 
     * The option value implied by its partial derivatives:
     * (theta + rate*stockPrice*delta + 0.5*volatility^2*stockPrice^2*gamma)/rate.
     * The gamma contribution is only valid for small changes in stock price.
     */
     public double totalValue(double delta, 
                        double theta, double gamma, double stockPrice, double rate, double volatility ) {
    /*delta change in stock price, theta change in time */
		return(reference.totalValue(delta,theta,gamma,stockPrice,rate,volatility));
	} 

    
    /**
     * A static nested class, so it holds no reference to the outer object when serialized.
     */
    private static class EuropeanEvaluationImplementation implements Serializable{

     /**
      * Never negative: an out-of-the-money call is worth 0 at maturity.
      */
     public double payOffCall(double stockPrice, double strikePrice) {
            return(Math.max(stockPrice - strikePrice,0.0));
     }
     /**
      * Never negative: an out-of-the-money put is worth 0 at maturity.
      */
     public double payOffPut(double stockPrice, double strikePrice) {
            return(Math.max(strikePrice- stockPrice,0.0));
     }

      /**
       * Zero time is tested before zero volatility, so when both are zero the payoff comes back
       * undiscounted. Both tests use exact equality.
       */
      public double call(double stockPrice, double strikePrice, 
                        double rate, double volatility, double timeToMaturity) {
		/*If Maturity time is zero just return the payOff Call Value*/            
		if(timeToMaturity==0) {
			return(payOffCall(stockPrice,strikePrice));
		}
		/*If volatility is zero the outcome is certain.*/            
		if(volatility==0) {
			// With zero volatility the stock grows at the rate for sure, so the value is the
			// price less the discounted strike. For example, stock 110, strike 100, rate 0.05 and
			// T=1 give 110 - 100*exp(-0.05), about 14.877.
			return(payOffCall(stockPrice,strikePrice*Math.exp(-(rate)*timeToMaturity)));
        }
            // S*N(d_1) - K*exp(-rT)*N(d_2); only the strike is discounted.
            return(stockPrice*PrivateMethods.cumulativeNormalDistribution(PrivateMethods.d_1(stockPrice,strikePrice,rate,volatility,timeToMaturity))-
            strikePrice*Math.exp(-(rate)*timeToMaturity)*
            PrivateMethods.cumulativeNormalDistribution(PrivateMethods.d_2(stockPrice,strikePrice,rate,volatility,timeToMaturity)));
		
    }


      public double put(double stockPrice, double strikePrice, double rate, 
                        double volatility, double timeToMaturity ) {
		/*If Maturity time is zero just return the payOff Put Value*/            
		if(timeToMaturity==0) {
			return(payOffPut(stockPrice,strikePrice));
		}
		/*If volatility is zero the outcome is certain.*/            
		if(volatility==0) {
			// Same zero-volatility rule as the call: the discounted strike less the price.
			return(payOffPut(stockPrice,strikePrice*Math.exp(-(rate)*timeToMaturity)));	
        }
		// The put uses the mirrored arguments -d_1 and -d_2 in the same normal distribution.
		return(-stockPrice*PrivateMethods.cumulativeNormalDistribution(-1*PrivateMethods.d_1(stockPrice,strikePrice,rate,volatility,timeToMaturity))
                   + strikePrice*Math.exp(-(rate)*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(-1*PrivateMethods.d_2
                (stockPrice,strikePrice,rate,volatility,timeToMaturity)));
    }

   public double[] callPut(double stockPrice, double strikePrice, 
                        double rate, double volatility, double timeToMaturity ) {
                    // Index 0 holds the call and index 1 the put; the public callPut documents
                    // this order.
                    double[] callAndPut=new double[2];         
                     /*If Maturity time is zero just return the payOff Values*/            
		if(timeToMaturity==0) {
			// At zero time both values are plain payoffs; exactly one of them is zero unless the
			// price equals the strike.
			callAndPut[0]=payOffCall(stockPrice,strikePrice);
			callAndPut[1]=payOffPut(stockPrice,strikePrice);
			return(callAndPut);
		}
		/*If volatility is zero the outcome is certain.*/            
		if(volatility==0) {
			// Both zero-volatility prices compare the price with the strike discounted by exp(-rT).
			callAndPut[0]=payOffCall(stockPrice,strikePrice*Math.exp(-(rate)*timeToMaturity)) ;
			callAndPut[1]=payOffPut(stockPrice,strikePrice*Math.exp(-(rate)*timeToMaturity));
			return(callAndPut);	
        }	
                        // d_1 and d_2 are computed once and shared. The two prices match separate
                        // call and put calls made with the same inputs.
                        double d_1=PrivateMethods.d_1(stockPrice,strikePrice,rate,volatility,timeToMaturity);
                         double d_2=PrivateMethods.d_2(stockPrice,strikePrice,rate,volatility,timeToMaturity);
                        callAndPut[0] =  stockPrice*PrivateMethods.cumulativeNormalDistribution(d_1)
            -strikePrice*Math.exp(-rate*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(d_2);
            
		        callAndPut[1]=-stockPrice*PrivateMethods.cumulativeNormalDistribution(-1*d_1)
                   + strikePrice*Math.exp(-(rate)*timeToMaturity)*PrivateMethods.cumulativeNormalDistribution(-1*d_2);
                 return(callAndPut);  
    }
                    

     /** Modifies the Call price to account for dividends.
		 Early exercise is not checked.
		 */
     public  double callWithDividends(double currentStockPrice, double strikePrice, 
                          double riskFreeReturn, double stockVolatility, 
						  double timeToMaturity, double[] dividendsPerPeriod,
                          double[] dividendTimeToMaturityPerPeriod) {
					double discountedDividends=0.0;
					double discountedStock=0;
				/*Make Stock discount; dividend times are in months*/
				for(int dividendIterator=0;dividendIterator<dividendsPerPeriod.length;dividendIterator++) {
						// Dividend times are in months and maturity is in years, so each time is
						// divided by 12. For example, a dividend of 2 paid in 6 months at rate
						// 0.05 is worth 2*exp(-0.025), about 1.9506. With a price of 100 the
						// adjusted price is about 98.049. The times array must be at least as long
						// as the dividends array.
						discountedDividends+=dividendsPerPeriod[dividendIterator]*Math.exp(-(dividendTimeToMaturityPerPeriod[dividendIterator]/12)*(riskFreeReturn));
				}	
				// The adjusted price is the current price minus the present value of all
				// dividends. It is passed on as is, even if dividends exceed the price.
				discountedStock=(currentStockPrice-discountedDividends);
				/*If Maturity time is zero just return the payOff Call Value*/            
                                
				if(timeToMaturity==0) {
					
					// At zero maturity only the first dividend is checked. If its time is exactly
					// 0, that dividend is taken off the price undiscounted, and later dividends
					// are ignored. An empty array throws ArrayIndexOutOfBoundsException here,
					// while at positive maturity an empty array just means no dividends.
					if(dividendTimeToMaturityPerPeriod[0]==0) {
						return(payOffCall(currentStockPrice-dividendsPerPeriod[0],strikePrice));
					} else {
						return(payOffCall(currentStockPrice,strikePrice));
					}
				}
				/*If volatility is zero the outcome is certain.*/            
				if(stockVolatility==0) {
					// With zero volatility the adjusted price is compared with the strike
					// discounted at the risk-free rate over the option's life.
					return(payOffCall(discountedStock,strikePrice*Math.exp(-(riskFreeReturn)*timeToMaturity)));
				}	
                // The adjusted price goes to the plain Black-Scholes call. Its zero-time and
                // zero-volatility checks cannot fire, since both were handled above.
                return(call(discountedStock,strikePrice,riskFreeReturn,stockVolatility,timeToMaturity));
     }
                    

     /** Modifies the Put price to account for dividends.
		 Early exercise is not checked.
		 */
     public double putWithDividends(double currentStockPrice, double strikePrice, 
                          double riskFreeReturn, double stockVolatility, 
						  double timeToMaturity, double[] dividendsPerPeriod,
                          double[] dividendTimeToMaturityPerPeriod) {
					double discountedDividends=0.0;
					double discountedStock=0;
					/*Make Stock discount; dividend times are in months*/
					for(int dividendIterator=0;dividendIterator<dividendsPerPeriod.length;dividendIterator++) {
					    // Times are in months, hence the division by 12. The times array must be
					    // at least as long as the dividends array.
					    discountedDividends+=dividendsPerPeriod[dividendIterator]*Math.exp(-(dividendTimeToMaturityPerPeriod[dividendIterator]/12)*(riskFreeReturn));
				} 
				
				// Adjusted price used by every branch below except the zero-maturity one.
				discountedStock=(currentStockPrice-discountedDividends);
				/*If Maturity time is zero just return the payOff Put Value*/            
				if(timeToMaturity==0) {
					
					// Same zero-maturity rule as callWithDividends: only the first dividend
					// counts, and only if its time is exactly 0. An empty array throws
					// ArrayIndexOutOfBoundsException here.
					if(dividendTimeToMaturityPerPeriod[0]==0) {
						return(payOffPut(currentStockPrice-dividendsPerPeriod[0],strikePrice));
					} else {
						return(payOffPut(currentStockPrice,strikePrice));
					}
				}
				/*If volatility is zero the outcome is certain.*/            
				if(stockVolatility==0) {
					// With zero volatility the strike discounted over the option's life is compared
					// with the adjusted price.
					return(payOffPut(discountedStock,strikePrice*Math.exp(-(riskFreeReturn)*timeToMaturity)));
		
				}	
                // The adjusted price goes to the plain Black-Scholes put, after both special cases
                // were handled above.
                return(put(discountedStock,strikePrice,riskFreeReturn,stockVolatility,timeToMaturity));
     }

	
	/** This evaluates a Call option on a stock with a continuous yield rate.
	@param currentStockPrice - Current stock price.  
	<br>
	@param strikePrice - The price to pay for the stock if you choose to exercise the
	option.
	<br>
	@param riskFreeReturn - instantaneous return rate on a risk free asset*/
     public double callWithYield(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp ) {
		// The price is discounted by the yield over the option's life. The zero-time return below
		// does not use it.
		double discountedStock=currentStockPrice*Math.exp(-yieldRate*currentLengthOfTimeTilExp);
		/*If Maturity time is zero just return the payOff Call Value*/            
		if(currentLengthOfTimeTilExp==0) {
				return(Math.max(currentStockPrice-strikePrice,0.0));
		}
		/*If volatility is zero the outcome is certain.*/            
		if(volitilty==0) {
			// With zero volatility the outcome is certain: the yield-discounted price less the
			// strike discounted at the rate, S*exp(-qT) - K*exp(-rT), if positive.
			return(Math.max(discountedStock-strikePrice*Math.exp(-riskFreeReturn*currentLengthOfTimeTilExp),0.0));
        }
		
           // S*exp(-qT)*N(dc_1) - K*exp(-rT)*N(dc_2). The yield enters through the discounted
           // price as well as through dc_1 and dc_2.
           return(discountedStock*PrivateMethods.
           cumulativeNormalDistribution(PrivateMethods.dc_1(yieldRate,currentStockPrice,strikePrice,riskFreeReturn,volitilty,currentLengthOfTimeTilExp))
           -strikePrice*Math.exp(-(riskFreeReturn)*currentLengthOfTimeTilExp)*
           PrivateMethods.cumulativeNormalDistribution(PrivateMethods.dc_2(yieldRate,currentStockPrice,strikePrice,riskFreeReturn,volitilty,currentLengthOfTimeTilExp)));
    
                   
            
    }

	
	/** This evaluates a Put option on a stock with a continuous yield rate.
	@param currentStockPrice - Current stock price.  
	<br>
	@param strikePrice - The price to pay for the stock if you choose to exercise the
	option.
	<br>
	@param riskFreeReturn - instantaneous return rate on a risk free asset*/
     public double putWithYield(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, 
                          double currentLengthOfTimeTilExp) {	
					// Yield-discounted price. The zero-time return below uses the undiscounted
					// current price.
					double discountedStock=currentStockPrice*Math.exp(-yieldRate*currentLengthOfTimeTilExp);
					/*If Maturity time is zero just return the payOff Put Value*/
					if(currentLengthOfTimeTilExp==0) {
						return(Math.max(-currentStockPrice+strikePrice,0.0));
					}
					/*If volatility is zero the outcome is certain.*/            
					if(volitilty==0) {
						// Same certain outcome as callWithYield: K*exp(-rT) - S*exp(-qT), if
						// positive.
						return(Math.max(strikePrice*Math.exp(-riskFreeReturn*currentLengthOfTimeTilExp)-discountedStock,0.0));
					}
					
			// Put counterpart: -S*exp(-qT)*N(-dc_1) + K*exp(-rT)*N(-dc_2).
			return(-discountedStock*PrivateMethods.
                cumulativeNormalDistribution(-1*PrivateMethods.dc_1(yieldRate,currentStockPrice,strikePrice,riskFreeReturn,volitilty,currentLengthOfTimeTilExp))
                   +strikePrice*Math.exp(-(riskFreeReturn)*currentLengthOfTimeTilExp)*
                   PrivateMethods.cumulativeNormalDistribution(-1*PrivateMethods.dc_2(yieldRate,currentStockPrice,strikePrice,riskFreeReturn,volitilty,currentLengthOfTimeTilExp)));
    }
	
    /** This evaluates a Call option on a stock index with a yield rate.  
    Same as callWithYield.
	@param currentStockPrice - Current index price.  
	*/
     public double callOnIndex(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp) {
                          // Index and currency options are the same computation as callWithYield;
                          // the yield is the index yield or the foreign rate.
                          return(callWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty,  currentLengthOfTimeTilExp));
    }

 /** 
	This evaluates a Put option on a stock index with a yield rate.  
        Same as putWithYield.*/
     public double putOnIndex(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp) {
		// Same computation as putWithYield.
		return(putWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }

 /** 
	This evaluates a Call option on a currency  with a yield rate.  
        Same as callWithYield.*/
     public double callOnCurrency(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp
                          ) {
		// The foreign interest rate goes in the yield position.
		return(callWithYield( yieldRate,  currentStockPrice,  strikePrice, 
                          riskFreeReturn,  volitilty, currentLengthOfTimeTilExp));
    }
 /** 
	This evaluates a Put option on a currency with a yield rate.  
        Same as putWithYield.*/
     public double putOnCurrency(double yieldRate, double currentStockPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp
                          ) {
	
		// The foreign interest rate goes in the yield position.
		return(putWithYield( yieldRate, currentStockPrice, strikePrice, 
                          riskFreeReturn,  volitilty,  currentLengthOfTimeTilExp));
    }
    /** This evaluates a Call option on a futures contract (Black model).
	@param currentFuturesPrice - Price of futures contract 
	<br>@param volitilty - volatility of futures contracts
	<br>@param riskFreeReturn - risk free rate.*/
     public double callOnFutures(double currentFuturesPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, 
                          double currentLengthOfTimeTilExp) {
		/*If Maturity time is zero just return the payOff Call Value*/            
			if(currentLengthOfTimeTilExp==0) {
				// Maturity is tested with exact equality, so any tiny positive time still goes
				// through the formula below.
				return(Math.max(currentFuturesPrice-strikePrice,0.0));
			}
			/*If volatility is zero the outcome is certain.*/            
			if(volitilty==0) {
				// With zero volatility the payoff at the current futures price is discounted at
				// the risk-free rate.
				return(Math.max(currentFuturesPrice-strikePrice,0.0)*Math.exp(-(riskFreeReturn)*currentLengthOfTimeTilExp));
			}
    		// Black model d_1 has no rate term, because the futures price already carries it. For
    		// example, F=100, K=100, volatility 0.2 and T=1 give ln(1)=0 plus 0.02, divided by
    		// 0.2, so d_1=0.1. A negative time reaches the square root and gives NaN.
    		double d_1=(Math.log(currentFuturesPrice/strikePrice)+(Math.pow(volitilty,2.0))*currentLengthOfTimeTilExp*.5)/(volitilty*Math.pow(currentLengthOfTimeTilExp,.5));
    		// d_2 = d_1 - volatility*sqrt(T); in the example above it is -0.1.
    		double d_2=(d_1-volitilty*Math.pow(currentLengthOfTimeTilExp,.5));
                
                // The whole bracket is discounted at the risk-free rate, unlike the stock formula,
                // where only the strike is discounted.
                return(Math.exp(-riskFreeReturn*currentLengthOfTimeTilExp)*
                (currentFuturesPrice*PrivateMethods.cumulativeNormalDistribution(d_1)-strikePrice*PrivateMethods.cumulativeNormalDistribution(d_2)));
    }
    
    
	
	/** This evaluates a Put option on a futures contract (Black model).
	@param currentFuturesPrice - Price of futures contract 
	<br>@param volitilty - volatility of futures contracts
	<br>@param riskFreeReturn - risk free rate.*/
     public double putOnFutures(double currentFuturesPrice, double strikePrice, 
                          double riskFreeReturn,  double volitilty, double currentLengthOfTimeTilExp
                          ) {
    		/*If Maturity time is zero just return the payOff Put Value*/            
			if(currentLengthOfTimeTilExp==0) {
				// At zero time the put payoff at the current futures price is returned
				// undiscounted.
				return(Math.max(-currentFuturesPrice+strikePrice,0.0));
			}
			/*If volatility is zero the outcome is certain.*/            
			if(volitilty==0) {
				// With zero volatility the put payoff at the futures price is discounted at the
				// risk-free rate.
				return(Math.max(strikePrice-currentFuturesPrice,0.0)*Math.exp(-(riskFreeReturn)*currentLengthOfTimeTilExp));
			}
    		// Same d_1 and d_2 as in callOnFutures.
    		double d_1=(Math.log(currentFuturesPrice/strikePrice)+(Math.pow(volitilty,2.0))*currentLengthOfTimeTilExp*.5)/(volitilty*Math.pow(currentLengthOfTimeTilExp,.5));
    		double d_2=(d_1-volitilty*Math.pow(currentLengthOfTimeTilExp,.5));
    		
    		// -F*N(-d_1) + K*N(-d_2), then discounted as a whole, matching the call.
    		return(Math.exp(-riskFreeReturn*currentLengthOfTimeTilExp)*
    		(-currentFuturesPrice*PrivateMethods.cumulativeNormalDistribution(-1*d_1)
    		+strikePrice*PrivateMethods.cumulativeNormalDistribution(-1*d_2)));
    }

	/** The option value implied by its partial derivatives.
	The gamma contribution is only valid for small changes in stock price.*/
     public double totalValue(double delta, 
                        double theta, double gamma, double stockPrice, double rate, double volatility ) {
    /*delta change in stock price, theta change in time */
		return((theta+rate*stockPrice*delta+.5*Math.pow(volatility,2.0)*Math.pow(stockPrice,2.0)*gamma)/rate);
	} 

  }
  
  }
