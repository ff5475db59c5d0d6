package syvodex.lib.finance.options;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/** 
<P>Facade class for the European Rho</P>

 */
public class EuropeanRho implements Serializable 
{
	/** Rho implementation referred to */
	private EuropeanRhoImplementation reference=null;


	/**
	 * Every facade method forwards to this instance without a null check, so it must be created
	 * here. Both this class and the nested class are Serializable, so the field is written and
	 * restored together with the facade.
	 */
	public EuropeanRho()
	{
		/** Construct underlying rho implementation */
		reference = new EuropeanRhoImplementation();
	}

	/** Calculate the Rho for a European Call
  @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price
	@param rate The interest rate
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Call Rho*/
	public double callRho(double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// The two dates become a year fraction under the given calendar, which is passed as
		// exerciseTime. So this returns the same as the five-argument overload given that year
		// fraction. All inputs are doubles, so a swapped argument still compiles; keep the order
		// as declared.
		return reference.callRho(
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                    );

	}
	/** Calculate the Rho for a European Call
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
	@param rate The interest rate 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Call Rho*/
	public double callRho(double spotprice,  double exercise, double rate,double ndvol,
								  double exerciseTime)
	{
		// Passed straight through. exerciseTime is in years to match the annual rate in the
		// discount factor.
		return reference.callRho(spotprice,  exercise, rate,  ndvol, exerciseTime);

	}

	/** Calculate the rho for a European Put
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price
	@param rate The interest rate
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Put Rho
	*/
	public double putRho(double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// Same date conversion as callRho; only the formula used by the implementation differs.
		return reference.putRho(
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}
	/** Calculate the rho for a European Put
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
	@param rate The interest rate 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Put Rho
	*/
	public double putRho(double spotprice,  double exercise,double rate,double ndvol,
								  double exerciseTime)
	{
		// Passed straight through, with exerciseTime in years.
		return reference.putRho(spotprice,  exercise, rate,  ndvol, exerciseTime);
	}


	/** Calculate the Rho for a European Call on an Index
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price
   @param dividendYield The  dividend yield on the underlying index 
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Call Rho
	*/

	public double callRhoOnIndex(double spotprice,  double exercise,double dividendYield, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// The third argument is the dividend yield, not an interest rate, and it is forwarded in
		// the position the implementation reads as its yield.
		return reference.callRhoOnIndex(
			                      spotprice,exercise,dividendYield, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );
	}

	/** Calculate the Rho for a European Call on an Index
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
   @param dividendYield The  dividend yield on the underlying index 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Call Rho
	*/

	public double callRhoOnIndex(double spotprice,  double exercise,double dividendYield,double ndvol,
								  double exerciseTime)
	{
		// Passed straight through; dividendYield keeps the third position.
		return reference.callRhoOnIndex(spotprice,  exercise, dividendYield,  ndvol, exerciseTime);

	}

	/** Calculate the rho for a European Put on an Index
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price
   @param dividendYield The  dividend yield on the underlying index 
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Put Rho
	*/
	public double putRhoOnIndex(double spotprice,  double exercise,double dividendYield, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// Same date conversion as callRhoOnIndex, feeding the put formula.
		return reference.putRhoOnIndex(
			                      spotprice,exercise,dividendYield, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}
	/** Calculate the rho for a European Put on an Index
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
   @param dividendYield The  dividend yield on the underlying index 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Put Rho
	*/
	public double putRhoOnIndex(double spotprice,  double exercise,double dividendYield,double ndvol,
								  double exerciseTime)
	{
		// Passed straight through; dividendYield keeps the third position.
		return reference.putRhoOnIndex(spotprice,  exercise, dividendYield,  ndvol, exerciseTime);
	}


	/** Calculate the Rho for a European Call on the base currency.
   	@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price
		@param rate The interest rate
   	@param ndvol The volatility expected on the non-deliverable contract
		@param startDate The date from which to calcualte the exercise time
   	@param endDate The end date from which to calcualte the exercise time
   	@param calculator The business calendar to determine the number of BASIS days to calculate Time
		@return The value of European Call Rho
	*/

	public double callRhoOnBaseCurrency(double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// The implementation evaluates the same expression as callRho for this case.
		return reference.callRhoOnBaseCurrency(
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   );

	}

	/** Calculate the rho for a European Call on the base currency of a currency pair.
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
	@param rate The interest rate 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Call Rho
	*/
	public double callRhoOnBaseCurrency(double spotprice,  double exercise,double rate,double ndvol,
								  double exerciseTime)
	{
		// Passed straight through with exerciseTime in years.
		return reference.callRhoOnBaseCurrency(spotprice,  exercise, rate,  ndvol, exerciseTime);

	}

	/** Calculate the rho for a European Put on the base currency.
  @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price
	@param rate The interest rate
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Put Rho
	*/
	public double putRhoOnBaseCurrency(double spotprice,  double exercise,double rate, double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// Same date conversion; the implementation evaluates the same expression as putRho.
		return reference.putRhoOnBaseCurrency(
			                      spotprice,exercise,rate, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   	);

	}
	/** Calculate the rho for a European Put on the base currency.
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
	@param rate The interest rate 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Put Rho
	*/
	public double putRhoOnBaseCurrency(double spotprice,  double exercise,double rate,double ndvol,
								  double exerciseTime)
	{
		// Passed straight through with exerciseTime in years.
		return reference.putRhoOnBaseCurrency(spotprice,  exercise, rate,  ndvol, exerciseTime);
	}

	/** Calculate the rho for a European Call on a foreign currency.
   @param dividendYield The  dividend yield of the foreign currency 
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Call Rho
*/	
   public double callRhoOnForeignCurrency (double dividendYield,double spotprice,double exercise,
   												          double ndvol, double exerciseTime)
	{
		// Unlike the other overloads, dividendYield comes first and spot second. A caller
		// switching from callRho must reorder, since the compiler cannot catch swapped doubles.
		return reference.callRhoOnForeignCurrency(
   		 										dividendYield, spotprice,exercise,ndvol,exerciseTime);

	}
   
	/** Calculate the rho for a European Call on a foreign currency.
   @param dividendYield The  dividend yield of the foreign currency 
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Call Rho
*/	
   public double callRhoOnForeignCurrency (double dividendYield, double spotprice,double exercise,
   												          double ndvol, Date startDate, 
																  Date endDate, BusinessCalendar calculator)
	{
		// Date form of the foreign-currency call; dividendYield stays first and the year fraction
		// goes last.
		return reference.callRhoOnForeignCurrency(
   		 										dividendYield,spotprice,exercise,ndvol,
														BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
   												  );

	}
   
   
/** Calculate the rho for a European Put on the foreign currency.
  @param dividendYield The  dividend yield of the foreign currency  
  @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price
   @param ndvol The volatility expected on the non-deliverable contract
	@param startDate The date from which to calcualte the exercise time
   @param endDate The end date from which to calcualte the exercise time
   @param calculator The business calendar to determine the number of BASIS days to calculate Time
	@return The value of European Put Rho
*/
	public double putRhoOnForeignCurrency(double dividendYield, double spotprice,  double exercise,double ndvol,
								  Date startDate, Date endDate, BusinessCalendar calculator)
	{
		// dividendYield leads here too, before spotprice.
		return reference.putRhoOnForeignCurrency(
			                      dividendYield,spotprice,exercise, ndvol,
				 			      BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate,endDate,calculator)
			                   	);

	}


	/** Calculate the rho for a European Put on a foreign currency.
	@param dividendYield The dividend yield of the foreign currency
   @param spotprice The current price of the underlying asset
	@param exercise The strike or exercise price 
   @param ndvol The volatility expected on the non-deliverable contract
	@param exerciseTime The time to exercise
	@return The value of European Put Rho
	*/
	public double putRhoOnForeignCurrency (double dividendYield, double spotprice, double exercise,
												             double ndvol, double exerciseTime)
	{
		// Passed straight through; dividendYield is first.
		return reference.putRhoOnForeignCurrency(
   		 										dividendYield, spotprice,exercise,ndvol,exerciseTime);

	}


	/** Implementation of Rho */
	private static class EuropeanRhoImplementation implements Serializable
	{

		/** Calculate the Rho for a European call 
   	@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate
   	@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European Rho
		*/
		public double callRho(double spotprice,  double exercise,
								  double rate, double ndvol,
								  double exerciseTime) 
		{
			// exercise * T * e^(-rate*T) * N(d2). For example, exercise 100, exerciseTime 0.5 and
			// rate 0.05 give 100 * 0.5 * e^(-0.025) ≈ 48.77; with N(d2) = 0.6 the rho is ≈ 29.26.
			// The exerciseTime factor makes rho zero when exerciseTime is zero.
			return exercise*exerciseTime*Math.exp(-rate*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(
							PrivateMethods.d_2(spotprice, exercise, rate, ndvol, exerciseTime));

		}
	/** Calculate the rho for a European put
   	@param spotprice The current price of the underlying asset
		@param exercise The strike or exercise price 
		@param rate The interest rate
   	@param ndvol The volatility expected on the non-deliverable contract
		@param exerciseTime The time to exercise
		@return The value of European rho
		*/
		public double putRho(double spotprice,  double exercise,
									double rate,double ndvol,
									double exerciseTime) 
		{
			// This mirrors callRho: the leading sign is flipped and d2 is negated. The result is
			// negative whenever exercise, exerciseTime and the distribution value are positive.
			return -exercise*exerciseTime*Math.exp(-rate*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(-
							PrivateMethods.d_2(spotprice, exercise, rate, ndvol, exerciseTime));

		}

		/** Calculate the Rho for a European call on an index
   		@param spotprice The current price of the underlying asset	
			@param exercise The strike or exercise price 
			@param dividendYield The  dividend yield on the index per annum
   		@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European call Rho*/
		public double callRhoOnIndex(double spotprice,  double exercise,
								  double dividendYield,double ndvol,
								  double exerciseTime) 
		{
			// The dividend yield replaces the rate both in the discount factor and as the third
			// argument to d_2.
			return exercise*exerciseTime*Math.exp(-dividendYield*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(
							PrivateMethods.d_2(spotprice, exercise, dividendYield, ndvol, exerciseTime));
		}

		/** Calculate the rho for a European put on an Index 
			@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param dividendYield The  dividend yield on the index per annum
   		@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European put rho*/
		public double putRhoOnIndex(double spotprice,  double exercise,
									double dividendYield,double ndvol,
									double exerciseTime) 
		{
			// Put mirror of callRhoOnIndex: the sign is flipped and d2 is negated, with the yield
			// in place of the rate.
			return -exercise*exerciseTime*Math.exp(-dividendYield*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(-
							PrivateMethods.d_2(spotprice, exercise, dividendYield, ndvol, exerciseTime));

		}


		/** Calculate the Rho for a European call on the base currency 
   		@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The rate  
   		@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European call Rho
		*/
		public double callRhoOnBaseCurrency(double spotprice,  double exercise,
								  double rate, double ndvol,
								  double exerciseTime) 
		{
			// The expression is identical to callRho.
			return exercise*exerciseTime*Math.exp(-rate*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(
							PrivateMethods.d_2(spotprice, exercise, rate, ndvol, exerciseTime));
		}

		/** Calculate the rho for a European put on the base currency 
			@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param rate The  interest rate
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European put rho
		*/
		public double putRhoOnBaseCurrency(double spotprice,  double exercise,
									double rate,double ndvol,
									double exerciseTime) 
		{
			// The expression is identical to putRho.
			return -exercise*exerciseTime*Math.exp(-rate*exerciseTime)*
							PrivateMethods.cumulativeNormalDistribution(-
							PrivateMethods.d_2(spotprice, exercise, rate, ndvol, exerciseTime));
		}


		/** Calculate the rho for a European call on a foreign currency.
			@param dividendYield The  dividend yield of the foreign currency per annum
			@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European call rho
		*/
		public double callRhoOnForeignCurrency(double dividendYield,  double spotprice,  double exercise,
																double ndvol, double exerciseTime)
		{
			// Here the spot is discounted by the foreign yield and d_1 is used instead of d_2. The
			// leading minus makes the call value negative for positive inputs. For example, spot
			// 1.2, exerciseTime 1 and yield 0.03 give 1 * e^(-0.03) * 1.2 ≈ 1.1645 before the
			// minus sign and the N(d1) factor.
			return -exerciseTime*Math.exp(-dividendYield*exerciseTime)*spotprice*
							PrivateMethods.cumulativeNormalDistribution(
							PrivateMethods.d_1(spotprice, exercise, dividendYield, ndvol, exerciseTime));

		}

		/** Calculate the rho for a European put on a foreign currency.
			@param dividendYield The  dividend yield of the foreign currency per annum
			@param spotprice The current price of the underlying asset
			@param exercise The strike or exercise price 
			@param ndvol The volatility expected on the non-deliverable contract
			@param exerciseTime The time to exercise
			@return The value of European put rho
		*/
		public double putRhoOnForeignCurrency(double dividendYield,  double spotprice,  double exercise, double ndvol,
																double exerciseTime)
		{
			// Put mirror of callRhoOnForeignCurrency: the sign is positive and d1 is negated.
			return exerciseTime*Math.exp(-dividendYield*exerciseTime)*spotprice*
							PrivateMethods.cumulativeNormalDistribution(-
							PrivateMethods.d_1(spotprice, exercise, dividendYield, ndvol, exerciseTime));

		}

	} // EuropeanRhoImplementation
}
