package syvodex.lib.finance.options.trees;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/** Class that implements the valuation model of employee options.
    This is the main class of the local library.
    It uses a zero rate of interest and a dividend of yield constant in time.
    The interest rate can be random, provided that it is
    independent of the stock price.
*/
public class EmployeeOptions implements Serializable
{
  /**
   * All state and computation live in this inner object. The interest rate and volatility models
   * start as null, so each must be set before either pricer is called.
   */
  private EmployeeOptionsImplementation reference = null;

  /** Constructs an object for an employee call option contract.
  */
  public EmployeeOptions()
  {
    reference = new EmployeeOptionsImplementation();
  }
  
  /** Sets all option parameters.
  * @param initialPrice the current price of the underlying security. 
  * @param strikePrice the specified payment to exercise an option.
  * @param dividend rate, for example 4 percent a year should be entered as 0.04
  * @param vestingPeriod period before employee stock options can be exercised, 
  * in years (can have fractional value)
  * @param earlyExerciseMultiple multiple of the strike price of an option, 
  * at or above which an employee will exercise his or her vested options.
  * @param exitRatePreVest rate to model the probability of exit of an employee prior to vesting (between 0 and 1, for example .2 for 20%)
  * @param postVestExitRate rate to model the probability of exit of an employee
  * after vesting (between 0 and 1, for example .2 for 20%), applied equally in each period
  * @param maturity the total life of the contract; must be longer than the vesting period.
  */
  public void setContractParameters(double initialPrice, double strikePrice,
                             double dividend,
                             double vestingPeriod,
                             double earlyExerciseMultiple, double exitRatePreVest,
                             double postVestExitRate, double maturity)
  {
    reference.setContractParameters(initialPrice, strikePrice,
                             dividend,
                             vestingPeriod,
                             earlyExerciseMultiple, exitRatePreVest,
                             postVestExitRate, maturity);
  }
  
  /** Sets the initial price of the underlying security.
  * @param initialPrice the initial price. Must be positive.
  */
  public void setInitialPrice(double initialPrice)
  {
    reference.setInitialPrice(initialPrice);
  }
  /** Gets the initial price of the underlying security.
  * @return initialPrice the initial price.
  */
  public double getInitialPrice()
  {
    return reference.getInitialPrice();
  }
  
  /** Sets the strike price. Must be positive.
  * @param strikePrice the strike price.
  */
  public void setStrikePrice(double strikePrice)
  {
    reference.setStrikePrice(strikePrice);
  }
  
  /** Gets the strike price.
  * @return strikePrice the strike price.
  */
  public double getStrikePrice()
  {
    return reference.getStrikePrice();
  }
  
  /** Sets the dividend rate. Must not be negative.
  * @param dividend the dividend.
  */
  public void setDividend(double dividend)
  {
    reference.setDividend(dividend);
  }
  
  /** Gets the dividend rate.
  * @return dividend the dividend.
  */
  public double getDividend()
  {
    return reference.getDividend();
  }
  
  /** Sets the vesting period for stock options, in years.
  * Must not be negative.
  * @param vestingPeriod period before employee stock options can be exercised, 
  * in years (can have fractional value)
  */
  public void setVestingPeriod(double vestingPeriod)
  {
    reference.setVestingPeriod(vestingPeriod);
  }
  
  /** Gets the vesting period.
  * @return vestingPeriod period before employee stock options can be exercised, 
  * in years (can have fractional value)
  */
  public double getVestingPeriod()
  {
    return reference.getVestingPeriod();
  }
  
  /**
  * Sets the early exercise multiple.
  * @param earlyExerciseMultiple multiple of the strike price of an option,
  * at or above which an employee will exercise his or her vested options.
  * Must be at least 1.
  */
  public void setEarlyExerciseMultiple(double earlyExerciseMultiple)
  {
    reference.setEarlyExerciseMultiple(earlyExerciseMultiple);
  }
  
  /**Gets the early exercise multiple.
  * @return earlyExerciseMultiple multiple of the strike price of an option,
  * at or above which an employee will exercise his or her vested options.
  */
  public double getEarlyExerciseMultiple()
  {
    return reference.getEarlyExerciseMultiple();
  }
  
  /** Sets the pre vesting exit rate.
  * @param exitRatePreVest rate to model the probability of exit of an employee prior to vesting (between 0 and 1, for example .2 for 20%)
  */
  public void setExitRatePreVest(double exitRatePreVest)
  {
    reference.setExitRatePreVest(exitRatePreVest);
  }
  
  /** Gets the pre vesting exit rate.
  * @return exitRatePreVest rate to model the probability of exit of an employee prior to vesting (between 0 and 1, for example .2 for 20%)
  */
  public double getExitRatePreVest()
  {
    return reference.getExitRatePreVest();
  }
  
  /** Sets the post vesting exit rate.
  * @param exitRatePostVest rate to model the probability of exit of an employee after vesting (between 0 and 1, for example .2 for 20%)
  */
  public void setExitRatePostVest(double exitRatePostVest)
  {
    reference.setExitRatePostVest(exitRatePostVest);
  }
  
  /** Gets the post vesting exit rate.
  * @return exitRatePostVest rate to model the probability of exit of an employee post vesting (between 0 and 1, for example .2 for 20%)
  */
  public double getExitRatePostVest()
  {
    return reference.getExitRatePostVest();
  }
  
  /**
  * Sets the maturity of the contract,
  * measured in years, and fractions thereof.
  * @param maturity the maturity. 
  * Must be larger than the vesting period.
  */
  public void setMaturity(double maturity)
  {
    reference.setMaturity(maturity);
  }
  
  /**
  * Gets the maturity.
  * @return maturity the maturity.
  */
  public double getMaturity()
  {
    return reference.getMaturity();
  }
  
  /** Sets the interest rate model as constant in time.
  * @param rate the zero coupon rate implied.
  */
  public void setConstantInterestRateModel(double rate)
  {
    reference.setConstantInterestRateModel(rate);
  }
  
  /** Sets the interest rate model based on bond prices 
  * but assuming a constant yield curve. 
  * I.e. the yield curve is calculated using the bootstrapping
  * algorithm and then assumed to remain like that 
  * for the lifetime of the contract.
  * @param bondContracts array of bond objects.
  * @param bondPrices array of bond prices. It is important to have the same 
  * size as bondContracts, and to have for each i 
  * bondPrices[i] to be the price of the bond bondContracts[i].
  * @param interpolation the interpolation method to connect the bootstrapped rates.
  */
  public void setConstantYieldCurveModelUsingBondPrices(Bond [] bondContracts, double [] bondPrices, int interpolation)
  {
    reference.setConstantYieldCurveModelUsingBondPrices(bondContracts, bondPrices, interpolation);
  }
  

  /** Sets the interest rate model based on forward rate contracts 
  * but assuming a constant yield curve. 
  * I.e. the yield curve is calculated using the bootstrapping
  * algorithm and then assumed to remain like that 
  * for the lifetime of the contract.
  * @param forwardRates array of forward interest rate contracts.
  * @param maturities array of maturities that the forward rates refer to.
  * @param interpolation the interpolation method to connect the bootstrapped rates.
  */
  public void setConstantYieldCurveModelUsingForwardRates(double [] forwardRates, double [] maturities,
     int interpolation)
  {
    reference.setConstantYieldCurveModelUsingForwardRates(forwardRates, maturities, interpolation);
  }
  
  /** Sets the interest rate model based on zero coupon rates 
  * but assuming a constant yield curve. 
  * Uses an interpolation algorithm to extend the term structure to the 
  * lifetime of the contract.
  * @param zeroRates array of zero coupon rates.
  * @param maturities array of maturities that the zero rates refer to.
  * @param interpolation the interpolation method to connect the bootstrapped rates.
  */
  public void setConstantYieldCurveModelUsingZeroRates(double [] zeroRates, double [] maturities,
     int interpolation)
  {
    reference.setConstantYieldCurveModelUsingZeroRates(zeroRates, maturities, interpolation);
  }
  
  /** Sets the interest rate model to be any class implementing Function
  * that will remain constant for the lifetime of the contract.
  * @param zeroRateModel the function modeling the term structure of interest rates.
  * This function represents the implied future rates,
  * evaluated at the present instant.
  * Therefore, it is important to call zeroRateModel.getValueAt(0) 
  * or use a ConstantFunction to obtain the appropriate
  * discount factors.
  */
  public void setConstantYieldCurveModel(Function zeroRateModel)
  {
    reference.setConstantYieldCurveModel(zeroRateModel);
  }
  
  /** Retrieves the zero rates used in the interpolation.
  * @return zeroRates the zeroRates used in the interpolation.
  */
  public double [] getZeroRatesInterpolationPoints()
  {
    return reference.getZeroRatesInterpolationPoints();
  }
  
  /** Retrieves the maturities used in the interpolation.
  * @return maturities the maturities of interest rates.
  */
  public double [] getMaturitiesInterpolationPoints()
  {
    return reference.getMaturitiesInterpolationPoints();
  }
  
  /** Returns the Function object used to describe the interest rate model.
  * It can be further modified.
  * @return zeroRateModel the function used to describe the interest rate model.
  */
  public Function getZeroRateModel()
  {
    return reference.getZeroRateModel();
  }
  
  /** Sets volatility as a flat function that is constant in time.
  */
  public void setConstantVolatilityModel(double volatility)
  {
    reference.setConstantVolatilityModel(volatility);
  }
  
  /**
  * Sets a non-stochastic volatility model from user supplied values,
  * with an interpolation method for the rest of the function points.
  * @param volatilities an array of doubles representing the volatilities
  * applicable at the corresponding positions in the times argument.
  * @param times an array of times, least to greatest,
  * at which the model is to be evaluated.
  * @param interpolation the interpolation method that defines the model for times other than the
  * given points. Valid values are: CONSTANT_INTERP, LINEAR_INTERP
  * and CUBIC_SPLINE_INTERP.
  */
  public void setDeterministVolatilityModel(double [] volatilities, double [] times, int interpolation)
  {
    reference.setDeterministVolatilityModel(volatilities, times, interpolation);
  }
  
  /** The volatilityModel Function describes the 
  * volatility of the stock.
  * Any Function object implementing the Function interface will work.
  * @param volatilityModel the volatility model of the stock.
  * The volatility should be entered as a decimal of the underlying price. 
  * For example, an asset valued $20
  * with a volatility of 20% will have a getValueAt(0) method value of .2
  */
  public void setDeterministVolatilityModel(Function volatilityModel)
  {
    reference.setDeterministVolatilityModel(volatilityModel);
  }
  
  /** Returns the Function used to describe the volatility of the underlyer security.
  * It can be modified.
  * @return the Function. 
  */
  public Function getVolatilityModel()
  {
    return reference.getVolatilityModel();
  }
  
  /** Uses the binomial pricing model to value the option.
  * @param steps number of sub-period steps to use.
  * @return the price of the call option for the current parameter values.
  */
  public double binomialPricer(int steps)
  {
    return reference.binomialPricer(steps);
  }
  
  /** Uses the trinomial pricing model to value the option.
  * @param steps number of sub-period steps to use.
  * @return the price of the call option for the current parameter values.
  */
  public double trinomialPricer(int steps)
  {
    return reference.trinomialPricer(steps);
  }
  
  private static class EmployeeOptionsImplementation
    implements Serializable
  {
    public EmployeeOptionsImplementation()
    {
    }


    private Function function = null;
    /** Sets the Function as an opaque Object.
    * The object passed must implement the Function interface and the Serializable interface.
    * @param deliveryObject opaque Object which is expected to be a valid Function object.
    */
    public void setFunction(Object deliveryObject)
    {
      // If the cast fails, the exception is discarded and function keeps its previous value.
      try
      {
        function = retrieveDeliveryAsFunction(deliveryObject);
      }
      catch (Exception e)
      {
      }
    }

    private Function retrieveDeliveryAsFunction(Object deliveryObject)
    {
      return (Function)deliveryObject;
    }

    /** Constant interpolation method.
    * The interpolated value of a point x is the first (y) value that
    * satisfies the condition xi >= x.
    * For x's larger than the largest xi, the function
    * is extrapolated as constant at value yn.
    * x's must not be less than the smallest xi.
    * This method of interpolation is fastest.
    */
    public static final int CONSTANT_INTERP = 1;
    /**
    * Linear interpolation method.
    * It is the most general form of interpolation used.
    * Points are interpolated in the interior, and extrapolated
    * for x's larger than the largest xi in a linear fashion.
    * x's must not be less than the smallest xi.
    */
    public static final int LINEAR_INTERP = 2;
    /**
    * Cubic spline interpolation.
    * This method interpolates points using cubic splines.
    * It is typically used to describe objects with valued with high curvature.
    * As the pricing algorithms used here can be greatly sensitive to the
    * path taken by the second derivative of the interpolated function,
    * it is important to keep in mind that the method works best when
    * a value of y is taken at the beginning of the time interval.
    * You might find the method helpful to model saving rates, dynamic interest rate
    * characteristics and many other economic variables when the best
    * model that fits the curve is not known.
    */
    public static final int CUBIC_SPLINE_INTERP = 3;
    
    private Function zeroRateModel;
    private Function volatilityModel;
    private double initialPrice;
    private double strikePrice;
    private double dividend;
    private double vestingPeriod;
    private double earlyExerciseMultiple;
    private double exitRatePreVest;
    private double exitRatePostVest;
    private double maturity;


    
    public void setContractParameters(double initialPrice, double strikePrice,
                               double dividend,
                               double vestingPeriod,
                               double earlyExerciseMultiple, double exitRatePreVest,
                               double exitRatePostVest, double maturity)
    {
      // A NaN argument passes every comparison in these checks and is stored.
      if( initialPrice <= 0 )
        throw new IllegalArgumentException("Initial price must be positive");
      else
        this.initialPrice = initialPrice;
        
      if( strikePrice <= 0  )
        throw new IllegalArgumentException("Strike price must be positive");
      else
        this.strikePrice = strikePrice;
      
      if( dividend < 0 )
        throw new IllegalArgumentException("Dividend yield must not be negative");
      else
        this.dividend = dividend;
      
      if( vestingPeriod < 0 )
        throw new IllegalArgumentException("Vesting period must not be negative");
      else
        this.vestingPeriod = vestingPeriod;
      
      if( earlyExerciseMultiple < 1 )
        throw new IllegalArgumentException("Early exercise multiple must not be less than 1");
      else
        this.earlyExerciseMultiple = earlyExerciseMultiple;
      
      if( exitRatePostVest < 0 || exitRatePostVest > 1)
        throw new IllegalArgumentException("Post-vesting exit rate must be between 0 and 1");
      else
      {
        // The post-vesting rate is stored as the intensity log(1+rate), not as given. For example,
        // 0.2 is stored as about 0.1823, and the pricers use this stored value per year.
        this.exitRatePostVest = Math.log(1 + exitRatePostVest);
      }
      
      if( exitRatePreVest < 0 || exitRatePreVest > 1)
        throw new IllegalArgumentException("Pre-vesting exit rate must be between 0 and 1");
      else
        this.exitRatePreVest = exitRatePreVest;
      
      // This compares against the vestingPeriod just stored above. If any check throws, the fields
      // assigned before it keep their new values.
      if( maturity <= vestingPeriod )
        throw new IllegalArgumentException("Total life must be longer than vesting time");
      else
        this.maturity = maturity;
    }
    
    public void setInitialPrice(double initialPrice)
    {
      if( initialPrice <= 0 )
        throw new IllegalArgumentException("Initial price must be positive");
      else
        this.initialPrice = initialPrice;
    }
    public double getInitialPrice()
    {
      return initialPrice;
    }
    
    public void setStrikePrice(double strikePrice)
    {
      if( strikePrice <= 0  )
        throw new IllegalArgumentException("Strike price must be positive");
      else
        this.strikePrice = strikePrice;
    }
    
    public double getStrikePrice()
    {
      return strikePrice;
    }
    
    public void setDividend(double dividend)
    {
      if( dividend < 0 )
        throw new IllegalArgumentException("Dividend yield must not be negative");
      else
        this.dividend = dividend;
    }
    
    public double getDividend()
    {
      return dividend;
    }
    
    public void setVestingPeriod(double vestingPeriod)
    {
      if( vestingPeriod < 0 )
        throw new IllegalArgumentException("Vesting period must not be negative");
      else
        this.vestingPeriod = vestingPeriod;
    }
    
    public double getVestingPeriod()
    {
      return vestingPeriod;
    }
    
    public void setEarlyExerciseMultiple(double earlyExerciseMultiple)
    {
      if( earlyExerciseMultiple < 1 )
        throw new IllegalArgumentException(
          "Early exercise multiple must not be less than 1." );
      else
        this.earlyExerciseMultiple = earlyExerciseMultiple;
    }
    
    public double getEarlyExerciseMultiple()
    {
      return earlyExerciseMultiple;
    }
    
    public void setExitRatePreVest(double exitRatePreVest)
    {
      if( exitRatePreVest < 0 || exitRatePreVest > 1)
        throw new IllegalArgumentException("Pre-vesting exit rate must be between 0 and 1");
      else
        this.exitRatePreVest = exitRatePreVest;
    }
    
    public double getExitRatePreVest()
    {
      return exitRatePreVest;
    }
    
    public void setExitRatePostVest(double exitRatePostVest)
    {
      if( exitRatePostVest < 0 || exitRatePostVest > 1)
        throw new IllegalArgumentException("Post-vesting exit rate must be between 0 and 1");
      else
      {
        this.exitRatePostVest = Math.log(1 + exitRatePostVest);
      }
    }
    
    /**
     * This turns the stored intensity log(1+rate) back into the rate passed to the setter.
     */
    public double getExitRatePostVest()
    {
      return Math.exp(exitRatePostVest) - 1;
    }
    
    public void setMaturity(double maturity)
    {
      // This compares against the current vestingPeriod, and setVestingPeriod does not check
      // against maturity. So setting the vesting period first avoids a rejected maturity.
      if( maturity <= vestingPeriod )
        throw new IllegalArgumentException("Total life must be longer than vesting time");
      else
        this.maturity = maturity;
    }
    
    public double getMaturity()
    {
      return maturity;
    }
    
    public void setConstantInterestRateModel(double rate)
    {
      this.zeroRateModel = new ConstantFunction(rate);
    }
    
    public void setConstantYieldCurveModelUsingBondPrices(Bond [] bondContracts, double [] bondPrices, int interpolation)
    {
      if( bondContracts == null )
      {
        throw new IllegalArgumentException("Parameter bondContracts cannot be null");
      }
      if( bondPrices == null )
      {
        throw new IllegalArgumentException("Parameter bondPrices cannot be null");
      }
      if( bondContracts.length != bondPrices.length )
      {
        throw new IllegalArgumentException(
         "The number of bond contracts must be equal with the number of bond prices");
      }
      for(int l=0; l<=bondPrices.length-1; l++)
      {
        if( bondPrices[l] <= 0 )
        {
          throw new IllegalArgumentException( "Bond prices must be positive" );
        }
      }
      
      double [] zeroRatesRealTemps;
      double [] zeroRateMaturitiesRealTemps;
      
      Hashtable zeroRateMaturitiesTemp = new Hashtable();
      int index = 0;
      for(int i=0; i<=bondContracts.length-1; i++)
      {
        for(int j=0; j<=bondContracts[i].couponMaturities.length-1; j++)
        {
          if( ! zeroRateMaturitiesTemp.contains(new Double(bondContracts[i].couponMaturities[j])) )
          {
            zeroRateMaturitiesTemp.put(new Double(bondContracts[i].couponMaturities[j]), new Integer(index));
            index++;
          }
        }
        if( ! zeroRateMaturitiesTemp.contains(new Double(bondContracts[i].maturity)) )
        {
          zeroRateMaturitiesTemp.put(new Double(bondContracts[i].maturity), new Integer(index));
          index++;
        }
      }
      
      ArrayList bondContractsTemp = new ArrayList();
      ArrayList indicesArray = new ArrayList();
      
      // insertion sort of the bonds by maturity, remembering their original indices
      int pos;
      // A bond is inserted before the first bond whose maturity is equal or later. indicesArray
      // keeps each bond's original index so its price can be found again.
      for(int i=0; i<=bondContracts.length-1; i++)
      {
        pos = bondContractsTemp.size();
        for(int j=0; j<=bondContractsTemp.size()-1; j++)
        {
          if( ((Bond)bondContractsTemp.get(j)).maturity >= bondContracts[i].maturity )
          {
            pos = j;
            break;
          }
        }
        bondContractsTemp.add(pos, bondContracts[i]);
        indicesArray.add(pos, new Integer(i));
      }
      
      double [] zeroRatesTemp = new double[zeroRateMaturitiesTemp.size()];
      boolean [] usedZeroRateFlags = new boolean[zeroRateMaturitiesTemp.size()];
      
      boolean ok;
      
      for(int i=0; i<=zeroRateMaturitiesTemp.size()-1; i++)
      {
        usedZeroRateFlags[i] = false;
      }
      
      int [] bondContractsTempCouponNumber = new int[bondContractsTemp.size()];
      double [] bondPricesAdjusted = new double[bondContractsTemp.size()];
      for(int i=0; i<=bondContractsTemp.size()-1; i++)
      {
        // This counts the coupons whose discount factor is still unknown. A bond whose count
        // reaches 0 can be solved; -1 marks a bond that is done or dropped.
        bondContractsTempCouponNumber[i] = ((Bond)bondContractsTemp.get(i)).coupons.length;
        bondPricesAdjusted[i] = bondPrices[((Integer)indicesArray.get(i)).intValue()];
      }
      
      // bootstrapping: each bond without remaining unknown coupons yields a zero rate,
      // whose discount factor is then removed from the coupons of the remaining bonds
      do
      {
        ok = false;
        for(int i=0; i<=bondContractsTemp.size()-1; i++)
        {
          if( bondContractsTempCouponNumber[i] != -1 )
          {
            Bond bcTemp = (Bond)bondContractsTemp.get(i);
            if( bondContractsTempCouponNumber[i] == 0 )
            {
              int position = -1;
              int crt = 0;
              double zeroRateMaturityReal = 0;
              Enumeration maturityIter = zeroRateMaturitiesTemp.keys();
              while( maturityIter.hasMoreElements() )
              {
                Double mat = (Double)maturityIter.nextElement();
                if( mat.doubleValue() == bcTemp.maturity )
                {
                  position = crt;
                  zeroRateMaturityReal = mat.doubleValue();
                  break;
                }
                crt++;
              }
              
              // A bond whose price after removing coupons is negative is dropped without producing
              // a rate.
              if( bondPricesAdjusted[i] < 0 )
              {
                bondContractsTempCouponNumber[i] = -1;
                ok = false;
                continue;
              }
              
              // This is a continuous zero rate from a pure discount bond, ln(principal/price)/T.
              // For example, principal 100, price 95 and T = 1 give 0.0513.
              zeroRatesTemp[position] =
                Math.log(bcTemp.principal/bondPricesAdjusted[i])/zeroRateMaturityReal;
              usedZeroRateFlags[position] = true;
              ok = true;
              // coeff is the discount factor for this maturity. Each coupon of the other bonds
              // paid at this date is priced with it and removed from that bond's price.
              double coeff = bondPricesAdjusted[i]/bcTemp.principal;
              bondContractsTempCouponNumber[i] = -1;
              
              for(int l=0; l<=bondContractsTemp.size()-1; l++)
              {
                Bond bcRemTemp = (Bond)bondContractsTemp.get(l);
                if( bondContractsTempCouponNumber[l] > 0 )
                {
                  for(int j=0; j<=bcRemTemp.couponMaturities.length-1; j++)
                  {
                    if( bcRemTemp.couponMaturities[j] == zeroRateMaturityReal )
                    {
                      bondContractsTempCouponNumber[l]--;
                      bondPricesAdjusted[l] -= bcRemTemp.coupons[j]*coeff;
                    }
                  }
                }
              }
            }
          }
        }
      } while( ok );
      
      
      int numberOfZeroRatesFound = 0;
      for(int i=0; i<=zeroRateMaturitiesTemp.size()-1; i++)
      {
        if( usedZeroRateFlags[i] )
          numberOfZeroRatesFound++;
      }
      
      // Only a bond with no coupons can start the chain, so without one no rate is ever found.
      if( numberOfZeroRatesFound == 0 )
      {
        throw new IllegalArgumentException(
          "No zero rates could be found using the bootstrapping method; please provide at least one zero coupon bond.");
      }
      zeroRatesRealTemps = new double[numberOfZeroRatesFound];
      zeroRateMaturitiesRealTemps = new double[numberOfZeroRatesFound];
      int zrcrtpos = 0, ncrt = 0;
      Enumeration zerocrIter = zeroRateMaturitiesTemp.keys();
      while( zerocrIter.hasMoreElements() )
      {
        Double mat = (Double)zerocrIter.nextElement();
        if( usedZeroRateFlags[ncrt] )
        {
          zeroRatesRealTemps[zrcrtpos] = zeroRatesTemp[ncrt];
          zeroRateMaturitiesRealTemps[zrcrtpos] = mat.doubleValue();
          zrcrtpos++;
        }
        ncrt++;
      }
      
      setConstantYieldCurveModelUsingZeroRates(zeroRatesRealTemps, zeroRateMaturitiesRealTemps, interpolation);
    }
    
    public void setConstantYieldCurveModelUsingForwardRates(double [] forwardRates, double [] maturities, int interpolation)
    {
      if (forwardRates == null)
      {
        throw new IllegalArgumentException("The forwardRates parameter cannot be null.");
      }
      if (maturities == null)
      {
        throw new IllegalArgumentException("The maturities parameter cannot be null.");
      }
      if (forwardRates.length != maturities.length)
      {
        throw new IllegalArgumentException(
         "The number of maturities must be equal with the number of forward rates.");
      }
      double [] zeroRates = new double[forwardRates.length];
      zeroRates[0] = forwardRates[0];
      for(int j=1; j<=forwardRates.length-1; j++)
      {
        // The zero rate to T_j is the time-weighted mix of the previous zero rate and the forward
        // rate for the new interval. For example, 4% to 1 year and a 6% forward from 1 to 2 years
        // give 5%. An empty array fails at index 0.
        zeroRates[j] = maturities[j-1]/maturities[j]*zeroRates[j-1]
         + (maturities[j]-maturities[j-1])/maturities[j]*forwardRates[j];
      }
      setConstantYieldCurveModelUsingZeroRates(zeroRates, maturities, interpolation);
    }
    
    public void setConstantYieldCurveModelUsingZeroRates(double [] zeroRates, double [] maturities, int interpolation)
    {
      this.zeroRateModel = new InterpolatedFunction(maturities, zeroRates, interpolation);
    }
    
    public void setConstantYieldCurveModel(Function zeroRateModel)
    {
      this.zeroRateModel = zeroRateModel;
    }
    
    public double [] getZeroRatesInterpolationPoints()
    {
      if( zeroRateModel.isConstant() )
      {
        return new double [] {zeroRateModel.getValueAt(0)};
      }
      else
      {
        // A non-constant model must be an InterpolatedFunction, or this cast throws. The array is
        // returned without copying here.
        return ((InterpolatedFunction)zeroRateModel).y;
      }
    }
    
    public double [] getMaturitiesInterpolationPoints()
    {
      if( zeroRateModel.isConstant() )
      {
        // the one point of a constant model is the rate at time 0
        return new double [] {0};
      }
      else
      {
        return ((InterpolatedFunction)zeroRateModel).x;
      }
    }
    
    public Function getZeroRateModel()
    {
      return zeroRateModel;
    }
    
    private int getIndexOf(ArrayList arrayEntry, Bond bond)
    {
      for(int j=0; j<=arrayEntry.size()-1; j++)
      {
        if( ((Bond)arrayEntry.get(j)).equals(arrayEntry.get(j)) )
        {
          return j;
        }
      }
      return -1;
    }
    
    public void setConstantVolatilityModel(double volatility)
    {
      volatilityModel = new ConstantFunction(volatility);
    }
    
    public void setDeterministVolatilityModel(double [] volatilities, double [] times, int interpolation)
    {
      volatilityModel = new InterpolatedFunction(times, volatilities, interpolation);
    }
    
    public void setDeterministVolatilityModel(Function volatilityModel)
    {
      this.volatilityModel = volatilityModel;
    }
    
    public Function getVolatilityModel()
    {
      return volatilityModel;
    }
    
    
    
    public double binomialPricer(int steps)
    {
      double [] optionNextValues = new double[steps+1];
      double [] optionValues = new double[steps+1];
      double timeStep = maturity/steps;
      
      // upFactor must be set before the terminal payoffs below use it. The layer nodes are at
      // times j*timeStep for j up to steps, the last layer at maturity; the first step back
      // starts at (steps-1)*timeStep. If both models are constant, these values serve every
      // layer.
      BinomialUpdateProbabilities((steps-1)*timeStep, timeStep, volatilityModel, zeroRateModel);
      
      for(int i=0; i<=steps; i++)
      {
        // Node i of the last layer has price S0*u^(2i-steps). For steps = 2 the exponents are
        // -2, 0 and 2.
        optionValues[i] = Math.max(initialPrice*Math.pow(upFactor, 2*i-steps) - strikePrice, 0);
      }
      for(int j=steps-1; j>=0; j--)
      {
        double crtNodeValue;
        
        // The probabilities are recomputed only if a model depends on time. Otherwise the values
        // from the first call stay in place.
        if( (! volatilityModel.isConstant()) || (! zeroRateModel.isConstant()) )
        {
          BinomialUpdateProbabilities(j*timeStep, timeStep, volatilityModel, zeroRateModel);
        }
        // The next layer has j+2 nodes. They are copied before this layer overwrites optionValues
        // in place.
        for(int i=0; i<=j+1; i++)
        {
          optionNextValues[i] = optionValues[i];
        }
        
        for(int i=0; i<=j; i++)
        {
          crtNodeValue = initialPrice*Math.pow(upFactor, 2*i-j);
          // The comparison is strict, so a node exactly at the vesting date is still treated as
          // unvested here.
          if( j*timeStep > vestingPeriod )
          {
            if( crtNodeValue >= strikePrice*earlyExerciseMultiple )
            {
              optionValues[i] = crtNodeValue - strikePrice;
            }
            else
            {
              // A holder who stays (weight 1 - intensity*timeStep) keeps the discounted
              // continuation value. One who leaves during the step exercises at intrinsic value.
              // For example, an intensity of 0.1823 and timeStep 0.1 give a stay weight of
              // 0.98177.
              optionValues[i] = (1-exitRatePostVest*timeStep)*Math.exp(- zeroRateModel.getValueAt(j*timeStep)*timeStep) *
                ( binomialUpProbability * optionNextValues[i+1] +
                (1-binomialUpProbability) * optionNextValues[i] ) + exitRatePostVest*timeStep*Math.max(crtNodeValue-strikePrice,0);
            }
          }
          else
          {
            // Leaving before vesting forfeits the option, so there is no exercise term, only the
            // survival weight.
            optionValues[i] = (1-exitRatePreVest*timeStep)*Math.exp(- zeroRateModel.getValueAt(j*timeStep)*timeStep) *
              ( binomialUpProbability * optionNextValues[i+1] +
              (1-binomialUpProbability) * optionNextValues[i] );
          }
        }
      }
      
      return optionValues[0];
    }
    
    public double trinomialPricer(int steps)
    {
      double timeStep = maturity/steps;
      double x0 = Math.log(strikePrice * earlyExerciseMultiple);
      double s0 = Math.log(initialPrice);
      // aux is the log distance from spot to the barrier minus one step of volatility times
      // sqrt(timeStep). When it is not positive, the barrier is too close to spot to be placed on
      // its own node, so the price is interpolated between two multiples instead.
      double aux = x0-s0 - volatilityModel.getValueAt(0) * Math.sqrt(timeStep);
      boolean interpolate = false;
      double aux1 = earlyExerciseMultiple, aux2 = earlyExerciseMultiple;
      if( aux <= 0 )
      {
        interpolate = true;
        aux1 = 1;
        // aux2 is the multiple that puts the barrier one up-step above spot. Under the branch
        // condition it is never below earlyExerciseMultiple.
        aux2 = initialPrice/strikePrice * Math.exp(volatilityModel.getValueAt(0)*Math.sqrt(timeStep));
      }
      if( interpolate )
      {
        double optVal1 = trinomialInterpIteration(steps, timeStep, x0, s0, aux1);
        double optVal2 = trinomialInterpIteration(steps, timeStep, x0, s0, aux2);
        
        // This is a linear interpolation in the multiple. For example, aux1 = 1, aux2 = 1.2 and a
        // multiple of 1.1 give the midpoint of the two prices.
        return optVal1 + (optVal2-optVal1)*(earlyExerciseMultiple-aux1)/(aux2-aux1);
      }
      else
      {
        return trinomialInterpIteration(steps, timeStep, x0, s0, earlyExerciseMultiple);
      }
    }
    
    /**
     * The parameter hides the field of the same name, so only the exercise test below sees the
     * value passed in. x0 is built from the field, so both interpolation runs use the same
     * lattice.
     */
    private double trinomialInterpIteration(int steps, double timeStep, double x0, double s0, double earlyExerciseMultiple)
    {
      double [] optionNextValues = new double[2*steps+1];
      double [] optionValues = new double[2*steps+1];
      
      TrinomialUpdateProbabilities((steps-1)*timeStep, x0, s0, timeStep, volatilityModel, zeroRateModel);
      
      // The last layer has 2*steps+1 nodes, and node i has price S0*u^(i-steps).
      for(int i=0; i<=2*steps; i++)
      {
        optionValues[i] = Math.max(initialPrice*Math.pow(upFactor, i-steps) - strikePrice, 0);
      }
      for(int j=steps-1; j>=0; j--)
      {
        double crtNodeValue;
        
        if( (! volatilityModel.isConstant()) || (! zeroRateModel.isConstant()) )
        {
          TrinomialUpdateProbabilities(j*timeStep, x0, s0, timeStep, volatilityModel, zeroRateModel);
        }
        for(int i=0; i<=2*(j+1); i++)
        {
          optionNextValues[i] = optionValues[i];
        }
        
        for(int i=0; i<=2*j; i++)
        {
          crtNodeValue = initialPrice*Math.pow(upFactor, i-j);
          // Unlike the binomial pricer, a node exactly at the vesting date counts as vested here.
          if( j*timeStep >= vestingPeriod )
          {
            if( crtNodeValue >= strikePrice*earlyExerciseMultiple )
            {
              optionValues[i] = Math.max(crtNodeValue - strikePrice, 0);
            }
            else
            {
              optionValues[i] =(1-exitRatePostVest*timeStep)*discount *
                (upMoveProbability*optionNextValues[i+2] +
                 middleMoveProbability*optionNextValues[i+1] +
                 downMoveProbability*optionNextValues[i])
                 + exitRatePostVest*timeStep * Math.max(crtNodeValue-strikePrice,0);
            }
          }
          else
          {
            optionValues[i] = discount*(upMoveProbability*optionNextValues[i+2] +
                middleMoveProbability*optionNextValues[i+1] +
                downMoveProbability*optionNextValues[i]);
          }
        }
      }
      
      // Pre-vesting exit is applied once, as yearly survival raised to the vesting period. For
      // example, a rate of 0.2 over 3 years gives 0.8^3 = 0.512. The root node is index 0 after
      // the last layer.
      return optionValues[0] * Math.pow( 1-exitRatePreVest, vestingPeriod );
    }
    
    /**
     * These are working values written by the update methods and read by the pricing loops. Two
     * pricings running at once on the same object would overwrite each other's values.
     */
    double nodeShift;
    double upFactor, downFactor;
    double forwardGrowth, secondMoment, discount;
    double downMoveProbability, upMoveProbability, middleMoveProbability;
    double growthFactor, binomialUpProbability;
    
    private void BinomialUpdateProbabilities(double t, double timeStep, Function volatilityModel, Function zeroRateModel)
    {
      // These are standard up and down factors with d = 1/u. For example, volatility 0.2, timeStep
      // 0.25 and r-q = 0.04 give u = 1.1052, d = 0.9048 and p = (1.01005-0.9048)/(0.2003) = 0.525.
      growthFactor = Math.exp( (zeroRateModel.getValueAt(t) - dividend)*timeStep);
      upFactor = Math.exp(volatilityModel.getValueAt(t)*Math.sqrt(timeStep));
      downFactor = 1/upFactor;
      binomialUpProbability = (growthFactor - downFactor)/(upFactor-downFactor);
    }

    /**
     * This writes the shared fields upFactor, downFactor, discount and the three probabilities.
     * They are read by the loop that follows the call.
     */
    private void TrinomialUpdateProbabilities(double t, double x0, double s0, double timeStep,
      Function volatilityModel, Function zeroRateModel)
    {
      // nodeShift counts the lattice layers between spot and the exercise barrier in log space,
      // rounded to the nearest whole number. The up factor is then stretched so the barrier falls
      // exactly on a node. For example, x0-s0 = 0.3, volatility 0.3 and timeStep 0.25 give a
      // standard spacing of 0.2598, so nodeShift = floor(1.155+0.5) = 1 and upFactor = e^0.3.
      nodeShift = Math.floor((x0-s0)/
        (volatilityModel.getValueAt(t) * Math.sqrt(3*timeStep)) + .5 );
      // A barrier at or below spot, or less than half a standard spacing above it, gives nodeShift
      // <= 0. Then the usual spacing of volatility times sqrt(3*timeStep) is kept.
      if( nodeShift > 0 )
      {
        upFactor = Math.exp((x0-s0)/nodeShift);
      }
      else
      {
        upFactor = Math.exp(volatilityModel.getValueAt(t) * Math.sqrt(3*timeStep));
      }
      downFactor = 1/upFactor;
      forwardGrowth = Math.exp((zeroRateModel.getValueAt(t)-dividend)*timeStep);
      secondMoment = Math.exp(2*(zeroRateModel.getValueAt(t)-dividend)*timeStep) +
        volatilityModel.getValueAt(t)*volatilityModel.getValueAt(t)*timeStep;
      discount = Math.exp(-zeroRateModel.getValueAt(t)*timeStep);
      // The three probabilities are chosen so the price ratio over one step has mean forwardGrowth
      // and second moment secondMoment, with the middle branch at ratio 1. middleMoveProbability
      // takes up the rest, so the three always sum to one.
      downMoveProbability = ((forwardGrowth-1)*(upFactor+1) - secondMoment + 1)/
        ((upFactor+1)*(downFactor-1) - downFactor*downFactor +1);
      upMoveProbability = ((forwardGrowth-1)*(downFactor+1) - secondMoment + 1)/
        ((downFactor+1)*(upFactor-1) - upFactor*upFactor +1);
      middleMoveProbability = 1 - upMoveProbability - downMoveProbability;
    }
  }
}
