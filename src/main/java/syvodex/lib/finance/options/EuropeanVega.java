package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/** 
<P>Façade class for the European Vega</P>

 */
public class EuropeanVega implements Serializable 
{

	/** Vega implementation referred to */
	private EuropeanVegaImplementation reference=null;

	/**
	 * Every facade method forwards to this instance without a null check, so it must be created
	 * here.
	 */
	public EuropeanVega()
	{
		/** Construct underlying vega implementation */
		reference = new EuropeanVegaImplementation();
	}


	/** Calculate the vega for a European  option
   @param  spotprice The current price of the underlying asset
   @param  strike The strike or exercise price
   @param  rate The rate per year
   @param  ndvol The volatility expected on the non-deliverable contract 
   @param  exerciseTime The time to exercise
   @return The value of European Call vega
 */
 public double optionVega(double spotprice,  double strike,
                            double rate,double ndvol,
                            double exerciseTime)
	{
		// Returns vega per unit of volatility, not scaled to one percent. The formula has no call
		// or put term, so the same value serves both.
		return reference.optionVega(spotprice,strike, rate, ndvol, exerciseTime);
	}


  /** Calculate the vega for a European Call option
   @param  spotprice The current price of the underlying asset
   @param  strike The strike or exercise price 
   @param  rate The interest rate 
   @param  ndvol The volatility expected on the non-deliverable contract
   @param startDate Start date
   @param endDate End date 
   @param calculator The business calendar used for the date arithmetic
   @return The value of European Call vega
 */
 public double optionVega(double spotprice,  double strike,
                            double rate, double ndvol,
                            Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// The dates become a year fraction through the calendar and are passed as exerciseTime.
		return reference.optionVega(
                                  spotprice,strike,rate,ndvol,
                                  BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
                                 );
	}	
   
   
   /** Calculate the vega for a European Call on an index option
    @param dividendYield The dividend yield on the index per annum 
    @param  spotprice The current price of the underlying asset
    @param  strike The strike or exercise price 
    @param  rate The interest rate 
    @param  ndvol The volatility expected on the non-deliverable contract
    @param  exerciseTime The time to exercise
    @return The value of European Call vega
 */
  public double optionVegaWithYield(double dividendYield, double spotprice,  double strike,
                                  double rate, double ndvol,
                                  double exerciseTime)
  {
     // Returns raw vega per unit of volatility. Only the OnIndex, OnCurrency and OnFutures forms
     // apply the 0.01 scaling.
     return reference.optionVegaWithYield(
                                          dividendYield, spotprice,strike, rate, ndvol,
                                          exerciseTime
                                         );
  }
   
   
  /** Calculate the vega for a European Call on an index option
    @param dividendYield The dividend yield on the index per annum 
    @param  spotprice The current price of the underlying asset
    @param  strike The strike or exercise price 
    @param  rate The interest rate 
    @param  ndvol The volatility expected on the non-deliverable contract
    @param startDate Start date
    @param endDate End date 
    @param calculator The business calendar used for the date arithmetic
    @return The value of European Call vega
 */
  public double optionVegaWithYield(double dividendYield, double spotprice,  double strike,
                                  double rate, double ndvol,
                                  Date startDate, Date endDate, BusinessCalendar calculator)
  {
     // Same as the form above, with the calendar year fraction as exerciseTime.
     return reference.optionVegaWithYield(
                                          dividendYield, spotprice,strike, rate, ndvol,
                                          BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
                                         );
  }
   
   
   


	/** Calculate the vega for a European Call on a given index.
   @param  dividendYield The dividend yield on the index per annum 
   @param  spotprice The current price of the underlying asset
   @param  strike The strike or exercise price 
   @param  rate The interest rate 
   @param  ndvol The volatility expected on the non-deliverable contract
   @param  exerciseTime The time to exercise
   @return The value of European Call 1% vega
 */
   public double optionVegaOnIndex(double dividendYield, double spotprice,
	  						    double strike, double rate, double ndvol, 
						    double exerciseTime)
	{
		// Returns vega per one percentage point of volatility, which is 0.01 times
		// optionVegaWithYield.
		return reference.optionVegaOnIndex( dividendYield,spotprice,
												strike,rate,ndvol, 
												exerciseTime);
	}
   
	/** Calculate the vega for a European Call on a given index.
   @param  dividendYield The dividend yield on the index per annum 
   @param  spotprice The current price of the underlying asset
   @param  strike The strike or exercise price 
   @param  rate The interest rate 
   @param  ndvol The volatility expected on the non-deliverable contract
   @param startDate The date for the start of the option
   @param endDate The date for the end of the option
   @param calculator The business calendar to measure time
   @return The value of European Call 1% vega
 */
   public double optionVegaOnIndex(double dividendYield, double spotprice,
	  						    double strike, double rate, double ndvol, 
						    Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// Date form of the one-percent index vega.
		return reference.optionVegaOnIndex( dividendYield,spotprice,
		  						 	strike,rate,ndvol, 
			 			      	BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate, calculator));
	}

	/** Calculate the vega for a European Call on a given currency.
	  @param  foreignRate The foreign interest rate per annum 
	  @param  spotprice The current price of the underlying asset
		@param  strike The strike or exercise price 
		@param  rate The interest rate 
	   @param  ndvol The volatility expected on the non-deliverable contract
		@param  exerciseTime The time to exercise
		@return The value of European Call 1% vega

    The same model as for an index option is used, with the foreign
    rate in place of the dividend yield.
 */
   public double optionVegaOnCurrency(double foreignRate, double spotprice,
									  double strike, double rate, double ndvol, 
									  double exerciseTime)
	{
		// foreignRate fills the yield position; the result has the same 0.01 scaling as the index
		// form.
		return reference.optionVegaOnCurrency(foreignRate,spotprice,
			  					 			  strike,rate,ndvol, 
			 			      				  exerciseTime);
	}

	 /** Calculate the vega for a European Call on a given currency.
	  @param  foreignRate The foreign interest rate per annum 
	  @param  spotprice The current price of the underlying asset
		@param  strike The strike or exercise price 
		@param  rate The interest rate 
	   @param  ndvol The volatility expected on the non-deliverable contract
		@param startDate Start date
		@param endDate End date 
		@param calculator The business calendar used for the date arithmetic
		@return The value of European Call 1% vega

    The same model as for an index option is used, with the foreign
    rate in place of the dividend yield.
 */
   public double optionVegaOnCurrency(double foreignRate, double spotprice,
									  double strike, double rate, double ndvol, 
									  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// Date form of the one-percent currency vega.
		return reference.optionVegaOnCurrency(foreignRate,spotprice,
			  					 			  strike,rate,ndvol, 
			 			      				  BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator));
	}
   




	/**
	 * Must stay Serializable, because the facade holds a non-transient reference to it. Otherwise
	 * serializing the facade throws NotSerializableException.
	 */
	private static class EuropeanVegaImplementation implements Serializable
	{
	  /** Calculate the vega for a European Call option
	   @param  spotprice The current price of the underlying asset
	   @param  strike The strike or exercise price 
	   @param  rate The interest rate 
	   @param  ndvol The volatility expected on the non-deliverable contract
	   @param  exerciseTime The time to exercise
	   @return The value of European Call vega
	 */
	 public double optionVega(double spotprice,  double strike,
                            double rate, double ndvol,
                            double exerciseTime)
		{
         // spot * sqrt(T) * n(d1), per unit of volatility. For example, spot 100 and exerciseTime
         // 0.25 give 100 * 0.5 = 50; with nDash(d1) = 0.4 the vega is 20. The sqrt factor makes
         // vega zero when exerciseTime is zero.
         return spotprice*Math.sqrt(exerciseTime)*
                PrivateMethods.nDash(
                   PrivateMethods.d_1(spotprice, strike,rate, ndvol, exerciseTime))
                ;
		}



	   /** Calculate the vega for a European Call for an index-type option
	   @param  dividendYield The dividend yield on the index per annum 
	   @param  spotprice The current price of the underlying asset
	   @param  strike The strike or exercise price 
	   @param  rate The interest rate 
	   @param  ndvol The volatility expected on the non-deliverable contract
	   @param  exerciseTime The time to exercise
	   @return The value of European Call vega
	 */
		 public double optionVegaWithYield( double dividendYield,
													   double spotprice,  double strike,
													   double rate, double ndvol,
													   double exerciseTime)
			{
					// The factor e^(-yield*T) discounts the spot for the yield; a yield of zero
					// leaves the factor at 1.
					return spotprice*Math.sqrt(exerciseTime)*
					PrivateMethods.nDash(
						PrivateMethods.dc_1(dividendYield, spotprice, strike,rate, 
						ndvol, exerciseTime))*Math.exp(-dividendYield*exerciseTime)
						;
			}
	   
	 /** Calculate the vega for a European Call for an index-type option
	   @param  dividendYield The dividend yield on the index per annum 
	   @param  spotprice The current price of the underlying asset
	   @param  strike The strike or exercise price 
	   @param  rate The interest rate 
	   @param  ndvol The volatility expected on the non-deliverable contract
	   @param  exerciseTime The time to exercise
	   @return The value of European Call 1% vega
	 */
		 public double optionVegaOnIndex( double dividendYield,
													   double spotprice,  double strike,
													   double rate, double ndvol,
													   double exerciseTime)
			{
					// Converts to vega per percentage point of volatility. For example, a raw vega
					// of 20 becomes 0.2.
					return optionVegaWithYield(dividendYield, spotprice, strike,rate,  
		 	           ndvol, exerciseTime) *0.01;
			}
	   
	 /** Calculate the 1% vega for a European Call on a currency.
	  @param  foreignRate The foreign interest rate per annum 
	  @param  spotprice The current price of the underlying asset
		@param  strike The strike or exercise price 
		@param  rate The interest rate 
	   	@param  ndvol The volatility expected on the non-deliverable contract
		@param  exerciseTime The time to exercise
	*/
	   public double optionVegaOnCurrency(double foreignRate, double spotprice,
									  double strike, double rate, double ndvol, 
									  double exerciseTime)
		{
				// Same scaling as the index form, with foreignRate used as the yield.
				return optionVegaWithYield(foreignRate, spotprice,strike,rate,
													 ndvol, exerciseTime)*0.01;
		}

		/** Calculate the 1% vega for a European Call on futures
			  @param  spotprice The current price of the underlying asset
				@param  strike The strike or exercise price 
				@param  rate The interest rate 
			   	@param  ndvol The volatility expected on the non-deliverable contract
				@param  exerciseTime The time to exercise
			*/
			   public double optionVegaOnFutures(  double spotprice, 
												  double strike, double rate, double ndvol, 
												  double exerciseTime)
				{
						// The rate is used as the yield, then the result is scaled by 0.01.
						return optionVegaWithYield( rate, spotprice,strike,rate, ndvol, 
															exerciseTime)*0.01;
				}


	} // vega implementation
}
