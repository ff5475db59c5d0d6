package syvodex.lib.finance.options;

/**
 * Provides a suite of functions for calculating and converting
 * volatility.
 *
 */
public class Volatility implements java.io.Serializable {
    
    /**
     * The public class only forwards each call to this instance, so every rule and range check
     * lives in VolatilityImplementation.
     */
    private VolatilityImplementation reference = null;
    
    /** Creates a new instance of Volatility */
    public Volatility() {
        reference = new VolatilityImplementation();
    }
    
    /**
     *	Converts yearly volatility to volatility over a specified number of days.
     *	@param volatility yearly volatility in percentage
     *	@param numberOfDays number of days over which the volatility is to be stated
     *	@param numberDaysInYear number of days in a year depending on the convention used for the year e.g., 360, 365.
     *	@return interday volatility
     *	@exception OptionsException if number of days in a year is not defined
     *	SEE IMPLEMENTATION OF OPTIONSCONSTANTS
     */
    public double yearDaysRescaling (double volatility, double numberOfDays, int numberDaysInYear) throws OptionsException {
        return reference.yearDaysRescaling(volatility, numberOfDays, numberDaysInYear);
    }
    
    
    /**
     *	Converts interday volatility to yearly volatility.
     *	@param volatility interday volatility in percentage
     *	@param numberOfDays number of days over which the volatility is stated
     *	@param numberDaysInYear number of days in a year depending on the convention
     *		used for the year e.g. 360, 365.
     *	@return annual volatility
     *	@exception OptionsException if number of days in a year is not defined
     *	SEE IMPLEMENTATION OF OPTIONSCONSTANTS
     */
    public double daysYearRescaling (double volatility, double numberOfDays, int numberDaysInYear) throws OptionsException {
        return reference.daysYearRescaling(volatility, numberOfDays, numberDaysInYear);
    }
    
    
    /**
     * Estimates the historical volatility for a set of historical asset prices.
     * @param assetPrices historical asset prices
     * @return historical volatility
     */
    public double historicalEstimate (double[] assetPrices) {
        return reference.historicalEstimate( assetPrices);
    }
    
    
    /**
     * Estimates the historical volatility for a set of historical total asset returns,
     * i.e., given asset prices and dividends.
     * @param assetPrices historical asset prices
     * @param dividends divideds paid
     * @return historical volatility
     * @exception OptionsException if the assets prices array length is not equal to the dividends array length.
     */
    public double historicalEstimateWithDividends (double[] assetPrices, double[] dividends) throws OptionsException {
        return reference.historicalEstimateWithDividends(assetPrices,dividends);
    }
    
    
    /*
     *Estimates the historical standard error of the volatility for a set of historical prices.
     *@param measurementPeriods Number of measurement periods.
     *@param volatilityEstimate Historical volatility estimate
     *@return Historical volatility standard error estimate
     */
    public double historicalEstimateStandardError (double measurementPeriods, double volatilityEstimate) {
        return reference.historicalEstimateStandardError(measurementPeriods, volatilityEstimate);
    }
    
    
    /**
     *Estimates (according to the ARCH model) the predicted volatility
     *for time T+1 (i.e. for tomorrow?) for a set of historical asset prices.
     *@param longTermVolatility Long term volatility.
     *@param weight Weight associated with the long term volatility. 
     *@param assetPrices Historical asset prices stored in chronological order starting from the oldest
     *e.g. asset_prices(0) being the price n.t periods ago.
     *@param assetWeights Set of weights associated with each asset price. The length
     *of this set must equal the length of the asset prices set. Weight i goes with the return
     *between prices i and i+1, so the last weight goes with no return and is not counted.
     *@return ARCH Volatility estimate
     *@exception OptionsException if the arrays of asset prices and weights do not have the same length or they are zero length.
     */
    public double archVolatilityEstimate (double longTermVolatility, double weight, double[] assetPrices, double[] assetWeights) throws OptionsException {
        return reference.archVolatilityEstimate(longTermVolatility, weight, assetPrices, assetWeights);
    }
    
    
    /**
     *Estimates (according to the EWMA model) the predicted volatility for time T+1 (i.e. for tomorrow?)
     *for an asset given the predicted volatility for time T.
     *@param weight Weight associated with the volatility computed during the previous period.
     *@param volatilityPeriodT Volatility estimate for the period T.
     *@param pricePeriodT Asset price during the current period T.
     *@param pricePeriodTminus1 Asset price during the previous period T-1.
     *@return Volatility estimate for the period T+1 (i.e. for tomorrow?)
     */
    public double ewmaVolatilityEstimate (double weight, double volatilityPeriodT, double pricePeriodT, double pricePeriodTminus1) {
        return reference.ewmaVolatilityEstimate(weight, volatilityPeriodT, pricePeriodT, pricePeriodTminus1);
    }
    
    /**
     *Estimates (according to the EWMA model) the predicted volatility for time T+1 (i.e. for tomorrow?)
     *for an asset by induction.
     *@param weight Weight (also called decay factor) associated with the volatility computed during the previous period.
     *@param assetPrices Asset prices stored in reverse chronological order starting from the latest
     *e.g. asset_prices(0) being the price 1.t days ago.
     *@param initialVolatility historical volatility extimate at time T = 0, i.e., the volatility 
     *of the first price in the set of asset prices.
     *@return EWMA volatility estimate
     */
    public double ewmaVolatilityEstimateInduction (double weight, double initialVolatility, double[] assetPrices, double[] assetPricesLagged1) {
        // assetPricesLagged1 must be at least as long as assetPrices; pairs are taken index by
        // index.
        return reference.ewmaVolatilityEstimateInduction(weight, initialVolatility, assetPrices, assetPricesLagged1);
    }    
    
    
    /**
     * Calculates the change in rate of return of the asset in period T.
     * @param currentPrice current asset price
     * @param previousPrice asset price at pervious period
     * @return change in rate of return of the asset in period T
     */
    public double returnDuringithDay (double currentPrice, double previousPrice) {
        return reference.returnDuringithDay(currentPrice, previousPrice);
    }    
    
    
    /**
     * Calculates the variance of sample data given expected returns.
     * @param sample sample data
     * @param expectedReturns expected returns
     * @return varaince 
     */
    public double variance(double[] sample, double[] expectedReturns) {
        // The sample values act as probability weights for the expected returns rather than as
        // data points; see the three-argument covariance.
        return reference.variance(sample, expectedReturns);
    }
    
    
    /**
     * Calculates the variance of sample data.
     * @param sample sample data
     * @return varaince
     */
    public double variance(double[] sample) {
        return reference.variance(sample);
    }
    
    
    /**
     *Estimates (according to the GARCH model) the predicted volatility
     *for time T+1 (i.e. for tomorrow?)  for an asset given the predicted volatility for time T.
     *@param longTermVariance Long term variance.
     *@param varianceWeight Weight associated with the long term variance. 
     *@param volatilityPeriodT Volatility estimate for the period T.
     *@param volatilityWeight Weight associated with the volatility.
     *@param pricePeriodT Asset price during the current period T.
     *@param pricePeriodTminus1 Asset price during the previous period T-1.
     *@param pastReturnWeight Weight associated with the asset returns during a given calendar period.
     *@return GARCH Volatility estimate
     *@exception OptionsException if the sum of the weights associated with the long term
     *variance, past return and volatility is not 1.
     */
    public double garchVolatilityEstimate (double longTermVariance, double varianceWeight, double volatilityPeriodT, double volatilityWeight, double pricePeriodT, double pricePeriodTminus1, double pastReturnWeight) throws OptionsException {
        return reference.garchVolatilityEstimate(longTermVariance, varianceWeight, volatilityPeriodT, volatilityWeight, pricePeriodT, pricePeriodTminus1, pastReturnWeight);
    }
    
    
    /**
     * Provides the implementation of the volatility calculations.
     */
    private static class VolatilityImplementation implements java.io.Serializable{
        /**
         *	Converts yearly volatility to volatility over a specified number of days.
         * The conversion is based on the formula below:
         * volatility_over_n_days = ( volatility_per_year ) x ( SQRT ( number_days / number_days_in_year))
         *	@param volatility yearly volatility in percentage
         *	@param numberOfDays number of days over which the volatility is to be stated
         *	@param numberDaysInYear number of days in a year depending on the convention used for the year
         *	@return interday volatility
         *	@exception OptionsException if number of days in a year is not defined
         */
        public double yearDaysRescaling (double volatility, double numberOfDays, int numberDaysInYear) throws OptionsException {
            
            // Codes 0, 1 and 2 select 252, 360 and 365 days; any other code throws before the
            // division, so days_in_year is never 0 at the return.
            double days_in_year = 0;
            
            //define number of days in a year.
            //SEE IMPLEMENTATION OF OPTIONSCONSTANTS
            switch (numberDaysInYear) {
                //360 days in a year.
                case 1:
                    days_in_year = 360;
                    break;
                    
                    //365 days in a year.
                case 2:
                    days_in_year = 365;
                    break;
                    
                    //252 trading days in a year.
                case 0:
                    days_in_year = 252;
                    break;
                    
                default:
                    throw new OptionsException("Invalid annual day count convention. Please refer to the constants specified inside the OptionsConstants class.");
            }
            // Square-root-of-time scaling: 20 yearly over 90 days on the 360 convention gives 20 *
            // sqrt(90/360) = 10. A numberOfDays of 0 gives 0, and a negative one gives NaN.
            return volatility * Math.sqrt ( numberOfDays / days_in_year );
        }
        
        
        /**
         *	Converts interday volatility to annual volatility.
         *	@param volatility for the work on which it is stated (expressed in percentage)
         *	@param numberOfDays number of days over which the volatility is stated
         *	@param numberDaysInYear number of days in a year
         *	@return annualvolatility
         *	@exception OptionsException if number of days in a year is not valid
         */
        public double daysYearRescaling (double volatility, double numberOfDays, int numberDaysInYear) throws OptionsException {
            
            // Same day-count codes and the same exception as yearDaysRescaling.
            double days_in_year = 0;
            
            
            //define number of days in a year.
            //SEE IMPLEMENTATION OF OPTIONSCONSTANTS
            switch (numberDaysInYear) {
                //360 days in a year.
                case 1:
                    days_in_year = 360;
                    break;
                    
                    //365 days in a year.
                case 2:
                    days_in_year = 365;
                    break;
                    
                    //252 trading days in a year.
                case 0:
                    days_in_year = 252;
                    break;
                    
                default:
                    throw new OptionsException("Invalid annual day count convention. Please refer to the constants specified inside the OptionsConstants class.");
            }
            
            // Inverse of yearDaysRescaling for the same code: 10 over 90 days on 360 gives 10 *
            // sqrt(360/90) = 20. A numberOfDays of 0 gives a non-finite result instead of an
            // exception.
            return volatility * Math.sqrt ( days_in_year / numberOfDays );
        }
        
        
        /**
         *	Converts interday volatility to yearly volatility using trading days
         * in a year.
         *	@param volatility interday volatility in percentage
         *	@param numberOfDays number of days over which the volatility is stated
         *	@param numberDaysInYear number of days in a year depending on the convention
         *		used for the year e.g. 360, 365.
         *	@return annualvolatility using trading days in a year.
         *	@exception OptionsException if number of days in a year is not valid
         */
        public double volatilityTradingYearDaysRescaling (double volatility, double numberOfDays, int numberDaysInYear) throws OptionsException {
            
            // This method is not reachable through the public Volatility class.
            double days_in_year = 0;
            
            
            //define number of days in a year.
            //SEE IMPLEMENTATION OF OPTIONSCONSTANTS
            switch (numberDaysInYear) {
                //360 days in a year.
                case 1:
                    days_in_year = 360;
                    break;
                    
                    //365 days in a year.
                case 2:
                    days_in_year = 365;
                    break;
                    
                    //252 trading days in a year.
                    case 0:
                    days_in_year = 252;
                    break;
                    
                default:
                    throw new OptionsException("Invalid annual day count convention. Please refer to the constants specified inside the OptionsConstants class.");
            }
            
            // Same formula as yearDaysRescaling, so the yearly figure is scaled down to
            // numberOfDays.
            return volatility * Math.sqrt ( numberOfDays / days_in_year );
        }
        
        
        /**
         * Estimates the historical volatility for a set of historical asset prices.
         * @param assetPrices historical asset prices
         * @return historical volatility
         */
        public double historicalEstimate (double[] assetPrices) {
            double elements_total = 0;
            double variance = 0;
            // An empty array makes this size negative and throws NegativeArraySizeException. With
            // two prices, the n-1 divisor below is 0 and the summed deviation is 0, so the result
            // is NaN.
            double[] assetReturns = new double[assetPrices.length - 1];
            double total_assetReturns = 0;
            
            //compute asset total returns.
            //total_return = ASSET_PRICE / previous_ASSET_PRICE;
            for (int i = 0; i < assetPrices.length - 1; i++) {
                // Each return is a plain ratio of price i to price i+1, not a log return; 102
                // followed by 100 gives 1.02. A zero at i+1 gives Infinity.
                assetReturns[i] = assetPrices[i] / assetPrices[i + 1];
            }
            
            for (int i = 0; i < assetReturns.length; i++) {
                total_assetReturns += assetReturns[i];
            }
            
            elements_total = assetReturns.length;
            
            double mean  = total_assetReturns / elements_total;
            
            for (int i = 0; i < assetReturns.length; i++) {
                variance += Math.pow (assetReturns[i] - mean, 2);
            }
            
            // Sample variance with an n-1 divisor, computed in double because elements_total is a
            // double. Returns 1.02 and 0.98 give a mean of 1.00 and 0.0008 / 1 = 0.0008, so the
            // volatility is about 0.0283.
            variance = (1 / (elements_total - 1)) * variance;
            return Math.sqrt(variance);
        }
        
        
        /**
         * Estimates the historical volatility for a set of historical total asset returns,
         * i.e., given asset prices and dividends.
         * @param assetPrices historical asset prices
         * @param dividends divideds paid
         * @return historical volatility
         * @exception OptionsException if the assets prices array length is not equal to the dividends array length.
         */
        public double historicalEstimateWithDividends (double[] assetPrices, double[] dividends) throws OptionsException {
            // Null arrays reach this line and throw NullPointerException, not OptionsException.
            if (assetPrices.length != dividends.length) {
                throw new OptionsException("The number of asset prices must be equal to the number of dividends paid.");
            }
            
            double[] asset_p_plus_d = new double[assetPrices.length];
            for (int i = 0; i < assetPrices.length; i++) {
                // Chained so that each ratio is a total return: the dividend paid with price i is
                // added to that price only, over the price before it, (P(i) + D(i)) / P(i+1). A
                // price of 102 with a dividend of 2, after 100, gives 1.04. The last dividend goes
                // with no return.
                asset_p_plus_d [i] = i == 0 ? assetPrices [0] + dividends [0] : asset_p_plus_d [i - 1] * assetPrices [i] / (assetPrices [i - 1] + dividends [i - 1]);
            }
            return historicalEstimate(asset_p_plus_d);
        }
        
        
        /**
         *Estimates the historical standard error of the volatility for a set of historical prices.
         *@param measurementPeriods Number of measurement periods.
         *@param volatilityEstimate Historical volatility estimate
         *@return Historical volatility standard error estimate
         */
        public double historicalEstimateStandardError (double measurementPeriods, double volatilityEstimate) {
            // sigma / sqrt(2n): a volatility of 0.2 over 50 periods gives 0.2 / sqrt(100) = 0.02.
            // Zero periods give Infinity.
            return volatilityEstimate / Math.pow (2.0 * measurementPeriods, 0.5);
        }
        
        
        /**
         * Calculates the change in rate of return of the asset in period T.
         * @param currentPrice current asset price
         * @param previousPrice asset price at pervious period
         * @return change in rate of return of the asset in period T
         */
        public double returnDuringithDay (double currentPrice, double previousPrice) {
            // Log return: 110 after 100 gives ln(1.1), about 0.0953. A zero or negative ratio
            // gives an infinite or NaN result.
            return Math.log(currentPrice / previousPrice);
        }
        
        
        /**
         *Estimates (according to the ARCH model) the predicted volatility
         *for time T+1 (i.e. for tomorrow?) for a set of historical asset prices.
         *@param longTermVolatility Long term volatility.
         *@param weight Weight associated with the long term volatility. 
         *@param assetPrices Historical asset prices stored in reverse chronological order starting from the latest
         *e.g. asset_prices(0) being the price n.t periods ago.
         *@param assetWeights Set of weights associated with each asset price. The length
         *of this set must equal the length of the asset prices set. Weight i goes with the return
         *between prices i and i+1, so the last weight goes with no return and is not counted.
         *@return ARCH Volatility estimate
         *@exception OptionsException if the arrays of asset prices and weights do not have the same length or they are zero length.
         */
        public double archVolatilityEstimate (double longTermVolatility, double weight, double[] assetPrices, double [] assetWeights) throws OptionsException {
            // All checks run before any summing, so indexing assetWeights by the price index stays
            // in range.
            if (assetPrices == null) {
                throw new OptionsException("The arrays observations cannot be null.");
            }
            
            if (assetWeights == null) {
                throw new OptionsException("The arrays weights cannot be null.");
            }
            
            if (assetPrices.length != assetWeights.length) {
                throw new OptionsException("The number of observations is not equal to the number of weights.");
            }
            
            if (assetPrices.length == 0) {
                throw new OptionsException("The arrays observations and weights cannot has zero length.");
            }
            
            double sum_weights = 0;
            double past_return_asymptotic_expected = 0;
            double volatility_calculated = 0;
            double volatility_estimate = 0;
            
            
            //calculate the total weights of the returns; the last weight goes with no return.
            for (int i = 0; i < assetPrices.length - 1; i++) {
                sum_weights = sum_weights + assetWeights[i];
            }
            
            
            double sum_total_plus_weight = sum_weights + weight;
            
            //tolerate rounding errors in the sum of the weights.
            if ( Math.abs(sum_total_plus_weight - 1) > 1e-14 ) {
                throw new OptionsException("The sum of weights (i.e., the sum of the asset weights and the volatility weight) must be 1.");
            }
            
            
            // n prices yield only n-1 returns, so the last asset weight never enters this sum,
            // nor the total of 1 above.
            for (int i = 0; i <= assetPrices.length - 2; i++) {
                // This assigns a single term; the running total is volatility_calculated.
                past_return_asymptotic_expected =  assetWeights[i] *
                Math.pow(Math.log(assetPrices[i] / assetPrices[i + 1]), 2);
                
                
                //calculate expected variance.
                volatility_calculated = volatility_calculated + past_return_asymptotic_expected;
            }
            
            // longTermVolatility is squared to a variance beside the squared returns. Weight 0.5
            // and a volatility of 0.2, plus 0.5 * ln(110/100)^2 ≈ 0.00454, gives
            // sqrt(0.02454) ≈ 0.157.
            volatility_estimate = (weight * Math.pow(longTermVolatility, 2)) + volatility_calculated;
            
            return Math.sqrt(volatility_estimate);
        }
        
        
        /**
         *Estimates (according to the EWMA model) the predicted volatility for time T+1 (i.e. for tomorrow?)
         *for an asset given the predicted volatility for time T.
         *@param weight Weight (also called decay factor) associated with the volatility computed during the current period.
         */
        public double ewmaVolatilityEstimate (double weight, double volatilityPeriodT, double pricePeriodT, double pricePeriodTminus1) {
            // w * sigma^2 + (1 - w) * r^2 with a log return r. For w 0.94, sigma 0.01 and prices
            // 101 over 100, the sum is 0.000094 + 0.06 * 0.000099 ≈ 0.0000999, about 0.01. The
            // weight is not range-checked; above 1 the variance can turn negative and give NaN.
            double past_return_asymptotic_expected = (1 - weight) * Math.pow(Math.log(pricePeriodT / pricePeriodTminus1), 2);
            double volatility_calculated = (weight * Math.pow(volatilityPeriodT, 2)) + past_return_asymptotic_expected;
            
            return Math.sqrt(volatility_calculated);
        }    
        
        /**
         *Estimates (according to the EWMA model) the predicted volatility for time T+1 (i.e. for tomorrow?)
         *for an asset by induction.
         *@param weight Weight (also called decay factor) associated with the volatility computed during the previous period.
         *@param assetPrices Historical asset prices stored in reverse chronological order starting from the latest
         *e.g. asset_prices(0) being the price 1.t days ago.
         *@param initialVolatility historical volatility extimate at time T = 0, i.e., the volatility 
         *of the first price in the set of asset prices.
         *@return EWMA volatility estimate
         */
        public double ewmaVolatilityEstimateInduction (double weight, double initialVolatility, double[] assetPrices, double[] assetPricesLagged1) {        
            int numberAssetPrices = assetPrices.length;
            double varianceSumElement = 0.0;
            
            //Implements the formula:
            //volatility(T) = Sqrt{SUM_FOR[(1-w)*w^s*r(T-s-1)^2]+w^t*volatility(0)^2};
            for (int i = 0; i < numberAssetPrices; i++) {
                // The return at index i has weight (1 - w) * w^i, so index 0 weighs most. With
                // w 0.9 and three prices, indexes 0, 1 and 2 get 0.1, 0.09 and 0.081, and the
                // initial variance gets 0.9^3 = 0.729: the weights add up to 1.
                varianceSumElement = varianceSumElement + (1.0 - weight)*Math.pow(weight, i)*Math.pow(Math.log(assetPrices[i]/assetPricesLagged1[i]), 2);
            }
            
            //varianceSumElement + w^t*volatility(0)^2
            double variance = Math.pow(weight, numberAssetPrices)*Math.pow(initialVolatility, 2) + varianceSumElement;
            
            return Math.sqrt(variance);
        }
        
        
        /**
         * Calculates the variance of sample data given expected returns.
         * @param sample sample data
         * @param expectedReturns expected returns
         * @return varaince
         */
        public double variance(double[] sample, double[] expectedReturns) {
            // The sample is passed as the weight array: the result is the sum of sample[i] * (e[i]
            // - m)^2, where m is the sum of sample[i] * e[i].
            return covariance(sample, expectedReturns, expectedReturns);
        }
        
        
        /**
         * Calculates the variance of sample data.
         * @param sample sample data
         * @return varaince
         */
        public double variance(double[] sample) {
            // Population variance divides by n, unlike historicalEstimate; 1 and 3 give a mean of
            // 2 and (1 + 1) / 2 = 1. An empty array gives NaN.
            return covariance(sample, sample);
        }
        
        
        /**
         *Estimates (according to the GARCH model) the predicted volatility
         *for time T+1 (i.e. for tomorrow?)  for an asset given the predicted volatility for time T.
         *@param longTermVariance Long term variance.
         *@param varianceWeight Weight associated with the long term variance. 
         *@param volatilityPeriodT Volatility estimate for the period T.
         *@param volatilityWeight Weight associated with the volatility.
         *@param pricePeriodT Asset price during the current period T.
         *@param pricePeriodTminus1 Asset price during the previous period T-1.
         *@param pastReturnWeight Weight associated with the asset returns during a given calendar period.
         *@return GARCH Volatility estimate
         *@exception OptionsException if the sum of the weights associated with the long term
         *variance, past return and volatility is not 1.
         */
        public double garchVolatilityEstimate (double longTermVariance, double varianceWeight, double volatilityPeriodT, double volatilityWeight, double pricePeriodT, double pricePeriodTminus1, double pastReturnWeight) throws OptionsException {
            // Same 1e-14 tolerance as the ARCH check, applied before the price ratio is taken.
            if ( Math.abs(varianceWeight + volatilityWeight + pastReturnWeight - 1) > 1e-14 ) {
                throw new OptionsException("The sum of weights associated with the long term variance, "
                + "previous estimate of the volatility and the asset price should be 1.");
            }
            
            double asset_return = Math.log(pricePeriodT / pricePeriodTminus1);
            // For a long-term variance of 0.0001, weights of 0.1, 0.1 and 0.8, a return of 0.01
            // and a sigma of 0.01: 0.00001 + 0.00001 + 0.00008 = 0.0001, so the result is 0.01.
            return Math.sqrt( (varianceWeight * longTermVariance) + (pastReturnWeight * Math.pow (asset_return, 2)) + (volatilityWeight * Math.pow (volatilityPeriodT, 2)) );
        }
        
        
        /**
         *Estimates (according to the GARCH model) the predicted volatility
         *for time T+1 (i.e. for tomorrow?)  for an asset given the predicted volatility for time T.
         *@param longTermVariance Long term variance.
         *@param varianceWeight Weight associated with the long term variance. 
         *@param volatilityPeriodT Volatility estimate for the period T.
         *@param volatilityWeight Weight associated with the volatility.
         *@param assetReturnPeriodT Asset return during period T (i.e. =(ASSET_PRICE_T/ASSET_PRICE_T-1 -1)).
         *@param pastReturnWeight Weight associated with the asset returns during a given calendar period.
         *@return GARCH Volatility estimate
         *@exception OptionsException if the sum of the weights associated with the long term
         *variance, past return and volatility is not 1.
         */
        public double garchVolatilityEstimate (double longTermVariance, double varianceWeight, double volatilityPeriodT, double volatilityWeight, double assetReturnPeriodT, double pastReturnWeight) throws OptionsException {
            // Unlike the price overload, the return is squared as given, so either a simple or a
            // log return can be passed. This overload is not reachable through Volatility.
            if ( Math.abs(varianceWeight + volatilityWeight + pastReturnWeight - 1) > 1e-14 ) {
                throw new OptionsException("The sum of weights associated with the long term variance,"
                + "previous estimate of the volatility and the asset price should be 1.");
            }
            
            return Math.sqrt( (varianceWeight * longTermVariance) + (pastReturnWeight * Math.pow (assetReturnPeriodT, 2)) + (volatilityWeight * Math.pow (volatilityPeriodT, 2)) );
        }    
        
        /**
         * The first array supplies the weights, and each mean is a weighted sum that is not
         * divided by the total weight. x and y must be at least as long as the weight array.
         */
        private double covariance (double[] volatilities, double[] x, double[] y) {
            double covariance = 0;
            double return_x = 0;
            double return_y = 0;
            int samples = volatilities.length;
            
            for (int i = 0; i <= samples - 1; i++) {
                return_x = expectedReturn (volatilities, x);
                return_y = expectedReturn (volatilities, y);
                
                double probabilities_volatility = volatilities [i];
                
                double variance = probabilities_volatility * (x[i] - return_x) * (y[i] - return_y);
                
                covariance = covariance + variance;
            }
            return covariance;
        }
        
        
        /**
         * Divides by n; empty arrays give 0 / 0 = NaN. y must be at least as long as x.
         */
        private double covariance (double[] x, double[] y) {
            double covariance = 0;
            double return_x = 0;
            double return_y = 0;
            double sum_x = 0;
            double sum_y = 0;
            
            int samples = x.length;
            
            for (int i = 0; i <= samples - 1 ; i++) {
                sum_x = sum_x + x[i];
                sum_y = sum_y + y[i];
            }
            
            return_x = (sum_x) / samples;
            return_y = (sum_y) / samples;
            
            for (int i = 0; i <= samples - 1; i++) {
                covariance = covariance + ( (x[i] - return_x) * (y[i] - return_y) );
            }
            
            covariance = covariance / samples;
            return covariance;
        }
        
        
        /**
         * Weighted sum, not normalised; probabilities that do not total 1 scale the result.
         */
        private double expectedReturn (double[] probabilities, double[] returns) {
            int samples = probabilities.length;
            double total = 0;
            
            for (int i = 0; i <= samples - 1; i++) {
                double asset_return = returns[i];
                double probabilities_asset = probabilities[i];
                double proabilities_returns = asset_return * probabilities_asset;
                
                total = total + proabilities_returns;
            }
            return total;
        }
        
        
        private double expectedReturn (double[] returns) {
            int samples = returns.length;
            double total = 0;
            
            for (int i = 0; i <= samples - 1; i++) {
                double return_total = returns[i];
                total = total + return_total;
            }
            
            return total / samples;
        }
        
    }
}
