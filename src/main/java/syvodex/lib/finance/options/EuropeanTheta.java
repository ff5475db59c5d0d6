package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/** 
<P>Façade class for the European Theta. <P>
 */
public class EuropeanTheta implements Serializable 
{

	/** Theta implementation referred to */
	private EuropeanThetaImplementation reference=null;

	/**
	 * Every facade method forwards to this instance without a null check, so it must be created
	 * here. The nested class is Serializable so the facade can be serialized with it.
	 */
	public EuropeanTheta()
	{
		/** Construct underlying theta implementation */
		reference = new EuropeanThetaImplementation();
	}

	/** Calculate the Theta for a European Call
	@param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
	@param rate The interest rate 
	@param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
	@param endDate The end date from which to calcualte the exercise time
	@param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Call Theta*/
	   

	public double callTheta(double spotprice,  double exercise,
								  double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// The dates become a year fraction through the calendar, so the theta returned is
		// annualised. Use year2DayThetaConvert for a daily figure.
		return reference.callTheta(
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}
	
	/** Calculate the Theta for a European Call
   	@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price  
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European Call Theta
		*/
	public double callTheta(double spotprice,  double exercise,
								  double rate, double ndvol,
								  double exerciseTime) 
	{
		// The result is annualised, measured per year of exerciseTime.
		return reference.callTheta(spotprice,  exercise, rate,  ndvol, exerciseTime);

	}

	/** Calculate the theta for a European Put
	@param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
	@param rate The interest rate 
	@param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
	@param endDate The end date from which to calcualte the exercise time
	@param calculator The business calendar to determine the number of BASIS days 
	to calculate Time
	@return The value of European Put Theta
	*/
	   

	public double putTheta(double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// Same date conversion as callTheta, feeding the put formula.
		return reference.putTheta(
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}
	
	/** Calculate the theta for a European Put
   	@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European Put Theta
	*/
	public double putTheta(double spotprice,  double exercise, double rate, double ndvol,
								  double exerciseTime) 
	{
		// The result is annualised.
		return reference.putTheta(spotprice,  exercise, rate,  ndvol, exerciseTime);

	}

	/** Convert an annualised theta value to a theta value per day.
	@param theta The annualised theta value
	@return Theta per day
	*/
	public double year2DayThetaConvert(double theta) 
	{
		// Always divides by 252. Use the two-argument overload for any other day count.
		return reference.year2DayThetaConvert( theta);
	}
	
	/** Convert an annualised theta value to a theta value per day.
	| normally you would use a value of 252
	|
	@param theta The annualised theta value
	@param days The number of days foreseen in this year
	@return Theta per day
	*/
	   
	public double year2DayThetaConvert(double theta , int days) 
	{
		// days must be positive, or the implementation throws IllegalArgumentException.
		return reference.year2DayThetaConvert( theta ,  days);
	}


	/** Calculate the Theta for a European Call
			@param dividendYield The dividend yield on the underlying index 
   		@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param startDate The date from which to calcualte the exercise time
			@param endDate The end date from which to calcualte the exercise time
			@param calculator The business calendar to determine the number of BASIS days to calculate Time
			@return The value of European Call Theta
	*/

	public double callThetaWithYield(double dividendYield, double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// dividendYield comes before spotprice here, unlike callTheta. All arguments are doubles,
		// so the compiler will not catch a reordering.
		return reference.callThetaWithYield(dividendYield,
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}

	
	/** Calculate the Theta for a European Call 
			@param dividendYield The dividend yield on the underlying index 
			@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European Call Theta
	*/
	public double callThetaWithYield (double dividendYield, double spotprice, double exercise,
												double rate, double ndvol, double exerciseTime) 
	{
		// Passed straight through; dividendYield stays first.
		return reference.callThetaWithYield( dividendYield,
														spotprice,exercise,rate, ndvol,
				 			      				exerciseTime );
	}

	/** Calculate the theta for a European Put
			@param dividendYield The dividend yield on the underlying index 
   		@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param startDate The date from which to calcualte the exercise time
			@param endDate The end date from which to calcualte the exercise time
			@param calculator The business calendar to determine the number of BASIS days 
			to calculate Time
			@return The value of European Put Theta
	*/   
	public double putThetaWithYield(double dividendYield, double spotprice, 
												double exercise, double rate, double ndvol,
								  				Date startDate, Date endDate, 
												BusinessCalendar calculator)
	{
		// Same date conversion as callThetaWithYield, with dividendYield first.
		return reference.putThetaWithYield(dividendYield,
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}


	
	/** Calculate the theta for a European Put
		@param dividendYield The dividend yield on the underlying index 
    	@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European Put Theta
	*/
	public double putThetaWithYield (double dividendYield, double spotprice, 
												double exercise, double rate, double ndvol,
												double exerciseTime) 
	{
		// Passed straight through; dividendYield stays first.
		return reference.putThetaWithYield(dividendYield, spotprice,  
													exercise, rate,  ndvol, 
													exerciseTime);
	}

		/** Calculate the Theta for a European Call on a currency
			@param foreignRate The foreign rate
			@param spotprice The current price of the currency
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param startDate The date from which to calcualte the exercise time
			@param endDate The end date from which to calcualte the exercise time
			@param calculator The business calendar to determine the number of BASIS days to calculate Time
			
			@return The value of European Call Theta
			*/
		public double callThetaOnCurrency(double foreignRate, double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
		{
			// foreignRate takes the first position; the implementation treats it as the yield.
			return reference.callThetaOnCurrency(foreignRate,
								spotprice,exercise,rate, ndvol,
								BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
									  );

		}

		/** 	Calculate the Theta for a European Call on a currency
			@param foreignRate The foreign rate
			@param spotprice The current price of the currency
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			
			@return The value of European Call Theta
		*/
		public double callThetaOnCurrency (double foreignRate, double spotprice,  double exercise,
			   								double rate, double ndvol, double exerciseTime) 
	{
		// Passed straight through; foreignRate is first.
		return reference.callThetaOnCurrency(foreignRate, spotprice,  
												exercise, rate,  ndvol, 
												exerciseTime);
	}

		/** Calculate the theta for a European Put on a currency
			@param foreignRate The foreign rate
			@param spotprice The current price of the currency
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param startDate The date from which to calcualte the exercise time
			@param endDate The end date from which to calcualte the exercise time
			@param calculator The business calendar to determine the number of BASIS days to calculate Time
			
			@return The value of European Put Theta
		*/

		public double putThetaOnCurrency(double foreignRate, double spotprice,  double exercise,
			  	double rate, double ndvol, Date startDate, 
				Date endDate, BusinessCalendar calculator)
		{
			// Same date conversion, with foreignRate in the yield position.
			return reference.putThetaOnCurrency(foreignRate,
								spotprice,exercise,rate, ndvol,
								BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
									  );

		}

		/** 	Calculate the Theta for a European Put on a currency
		@param foreignRate The foreign rate
		@param spotprice The current price of the currency
		@param exercise The strike or exercise price 
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		
		@return The value of European Put Theta
		*/
		public double putThetaOnCurrency(double foreignRate, 
											double spotprice,  double exercise,
											double rate, double ndvol, double exerciseTime) 
		{
			// Passed straight through; foreignRate is first.
			return reference.putThetaOnCurrency(foreignRate, 
													spotprice,  exercise, 
													rate,  ndvol, 
													exerciseTime);
		}

	/** Return a theta based on delta and gamma for delta Hedging
	@return The value of theta
	**/
	public double thetaFromGammaDelta (double delta, double gamma,
													double spot, double rate, double ndvol,
													double optionPrice )
	{
		// Takes no time or strike input, only values the caller has already computed. For example,
		// rate 0.05, optionPrice 10, ndvol 0.2, spot 100, gamma 0.02 and delta 0.5 give 0.5 - 4 -
		// 2.5 = -6.0.
		return reference.thetaFromGammaDelta( delta, gamma,
												spot,   rate,   ndvol,
												optionPrice );
	}

 

	/** Implementation of Theta */
	private static class EuropeanThetaImplementation implements Serializable
	{

		/** Calculate the Theta for a European call
		@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate 
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European Theta
		*/
		public double callTheta(double spotprice,  double exercise,
								  double rate, double ndvol,
								  double exerciseTime) 
		{
			// exerciseTime must be positive, because the first term divides by its square root.
			// With a positive rate, both the volatility term and the discounted-strike term reduce
			// the value.
			return (-spotprice*PrivateMethods.nDash(PrivateMethods.d_1(
				spotprice, exercise, rate, ndvol, exerciseTime))*ndvol/
				(2*Math.sqrt(exerciseTime)))
				- rate*exercise*Math.exp(-rate*exerciseTime)*
				PrivateMethods.cumulativeNormalDistribution (
				PrivateMethods.d_2(spotprice, exercise, rate, ndvol, exerciseTime));

		}
		/** Calculate the theta for a European put
		@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European theta
		*/
		public double putTheta(double spotprice,  double exercise,
									double rate,double ndvol,
									double exerciseTime) 
		{
			// The put adds the discounted-strike term with d2 negated. The result can be positive
			// when that term outweighs the volatility term.
			return (-spotprice*PrivateMethods.nDash(PrivateMethods.d_1(
							spotprice, exercise, rate, ndvol, exerciseTime))*ndvol/
							(2*Math.sqrt(exerciseTime)))
							+ rate*exercise*Math.exp(-rate*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(-
							PrivateMethods.d_2(spotprice, exercise, rate, ndvol, exerciseTime));

		}


		/** Convert an annualised theta value to a theta value per day.
		|| this assumes the convention of 252 days per year
		@return Theta per day
		*/
		public double year2DayThetaConvert(double theta) 
		{

			// This assumes 252 trading days per year. For example, an annual theta of -25.2 gives
			// -0.1 per day.
			return theta/252.0;
		}
		/** Convert an annualised theta value to a theta value per day.
		|| Usual convention 252
		@return Theta per day
		*/
		public double year2DayThetaConvert(double theta , int days) 
		{
			// Zero days would divide by zero, and a negative count would flip the sign of theta,
			// so both are rejected.
			if (days<=0)
			{
					// The exception is thrown before any division takes place.
					throw new IllegalArgumentException (
					"The number of days in the year can only to a");
			}
				else
				{
					// For example, an annual theta of -36.5 with 365 days gives -0.1 per day.
					return theta/days;
				}
		}

		/** Calculate the Theta for a European call
		@param dividendYield The dividend yield on the underlying index 
		@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate 
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European Theta

		Theta measures the rate of change in option value with passing time
		when the market does not change. The value returned is annualised.
		*/
		public double callThetaWithYield(double dividendYield,  double spotprice,  double exercise,
												double rate,  double ndvol,
												double exerciseTime) 
		{
			// dc_1 and dc_2 take the yield as their first argument, and every spot term is
			// discounted by e^(-yield*T). With a dividendYield of zero, the middle yield term
			// vanishes. exerciseTime must be positive because of the square-root division.
			return 
		// leading term
			-spotprice*PrivateMethods.nDash(PrivateMethods.dc_1(
						dividendYield,spotprice,exercise,rate, ndvol, exerciseTime))*ndvol*Math.exp(-dividendYield*exerciseTime)/
						(2*Math.sqrt(exerciseTime))
		// dividend yield term
				+ dividendYield*spotprice*
					PrivateMethods.cumulativeNormalDistribution(
					PrivateMethods.dc_1(dividendYield, spotprice,  exercise, rate,  ndvol, exerciseTime))*Math.exp(-dividendYield*exerciseTime)
		// domestic TERM
				- rate*exercise*Math.exp(-rate*exerciseTime)*
					PrivateMethods.cumulativeNormalDistribution (
					PrivateMethods.dc_2(dividendYield, spotprice,  exercise, rate,  ndvol, exerciseTime));
		}

		/** Calculate the theta for a European put
			@param dividendYield The dividend yield on the underlying index 
   		@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European Put Theta
		
		Theta measures the rate of change in option value with passing time
		when the market does not change. The value returned is annualised.
		*/
		public double putThetaWithYield(double dividendYield,  double spotprice,
												double exercise,
												double rate, double ndvol,
												double exerciseTime) 
		{
			// Compared with the call, the yield term changes sign, and both distribution arguments
			// are negated. exerciseTime must be positive.
			return	// leading term
				-spotprice*PrivateMethods.nDash(PrivateMethods.dc_1(
														dividendYield, spotprice, 
														exercise, rate, 
														ndvol, exerciseTime))*
														ndvol*Math.exp(-dividendYield*exerciseTime)/
														(2*Math.sqrt(exerciseTime))

					// Q term
				-dividendYield*spotprice*
					PrivateMethods.cumulativeNormalDistribution(-
					PrivateMethods.dc_1(dividendYield, spotprice,  
												exercise, rate, ndvol, exerciseTime))*
					Math.exp(-dividendYield*exerciseTime)

					// x terms
					+ rate*exercise*Math.exp(-rate*exerciseTime)*
					PrivateMethods.cumulativeNormalDistribution (-
					PrivateMethods.dc_2(dividendYield, spotprice,  
												exercise, rate, ndvol, exerciseTime));
		}




		/** Calculate the Theta for a European Call on a currency
		@param foreignRate The foreign rate
		@param spotprice The current price of the currency
		@param exercise The strike or exercise price 
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		
		@return The value of European Call Theta
		*/

		public double callThetaOnCurrency(double foreignRate, double spotprice,  double exercise,
								  double rate, double ndvol,
								  double exerciseTime) 
		{
			// Currency theta is the yield model with foreignRate used as the yield.
			return callThetaWithYield(foreignRate, spotprice,  
												exercise, rate,  ndvol, 
												exerciseTime);
		}

		/** Calculate the theta for a European Put on a currency
			@param foreignRate The foreign rate
			@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			
			@return The value of European Put Theta
		*/
		public double putThetaOnCurrency(double foreignRate, double spotprice, double exercise,
											double rate, double ndvol,
											double exerciseTime) 
		{
			// Put version: foreignRate is used as the yield.
			return putThetaWithYield(foreignRate, spotprice,  
													exercise, rate,  ndvol, 
													exerciseTime);
		}



		/** Calculate the Theta for a European Call on futures
		@param spotprice The current price of the underlying futures
		@param exercise The strike or exercise price 
		@param rate The interest rate
		@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		
		@return The value of European Call Theta
		*/
		public double callThetaOnFutures (double spotprice,  double exercise,
								  double rate, double ndvol,
								  double exerciseTime) 
		{
			// The rate is passed both as the yield and as the rate. The spot and strike terms are
			// therefore discounted at the same rate.
			return callThetaWithYield(rate, spotprice,  
												exercise, rate,  ndvol, 
												exerciseTime);
		}

		/** Calculate the theta for a European Put on futures
			@param spotprice The current price of the underlying futures
			@param exercise The strike or exercise price 
			@param rate The interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			
			@return The value of European Put Theta
		*/
		public double putThetaOnFutures(double spotprice,  double exercise,
											double rate, double ndvol,
											double exerciseTime) 
		{
			// Put version: the rate fills both the yield and rate positions.
			return putThetaWithYield(rate, spotprice,  
													exercise, rate,  ndvol, 
													exerciseTime);
		}


		/** theta from Gamma and Delta
		@return Theta
		*/
		public double thetaFromGammaDelta (double delta, double gamma,
														double spot, double rate, double ndvol,
														double optionPrice )
		{
		// theta = r*P - .5*sig^2*S^2*gamma - (rate*S*delta)
		return  (
					rate*optionPrice 
					- .5*Math.pow(ndvol,2)*Math.pow(spot,2)*gamma 
					- rate*spot*delta
					) ;

		}

	}
	// Implementation of Theta 
}
