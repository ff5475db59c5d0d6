package syvodex.lib.finance.var;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * This class is used to calculate the VaR (or percentile exposure given a risk
 * level) for one and two assets. Further, it allows you to convert a relative
 * high or low risk level to a standard deviation.<br>
 * <i>The returns are assumed to be distributed according to a multivariate
 * normal distribution and that the portfolio is static (no
 * changes in position).</i>
 * @see Utility
 * @see AssetParameters
 */
public class DirectVaR implements Serializable{
  /**
   * Every public method hands its work to this instance. The Date overloads first turn the
   * interval into years.
   */
  private DirectVaRImplementation reference = null;

  public DirectVaR(){
    reference = new DirectVaRImplementation();
  }
  /**
   * This method converts a volatility,principal,startDate and endDate to a standard deviation.
   * @param principal is sum to be invested
   * @param volatility is the volatility estimate, e.g. 0.2,... must be an annualised measure
   * @param startDate is the historical measurement date for the annualised volatility.
   * @param endDate the desired time period to calculate VaR. Note: if this is the
   * startDate, time is zero and Std. Dev. is zero (nothing happens over the present time horizon);
   * @param businessCalendar assumed previously initialized with the correct parameter values.
   * @return standardDeviation of the returns over time.
   */
    public double standardDeviation(double principal, double volatility, Date startDate, Date endDate, BusinessCalendar businessCalendar){
      // The business calendar turns the two dates into a year fraction. Equal dates give time 0
      // and a standard deviation of 0.
      return reference.standardDeviation(principal, volatility, BusinessCalendarTimeConversions.yearsBetweenAsDouble(startDate, endDate, businessCalendar));
    }
  /**
   * This method converts a volatility,principal,startDate and endDate to a standard deviation.
   * @param principal is sum to be invested
   * @param volatility is the volatility estimate, e.g. 0.2
   * @param time is the time interval [t0,T] where t0 is the time the volatility
   * was measured and T is the current time. Note: if t0==T, time is zero and Std. Dev. is zero (nothing happens over the present time horizon);
   * @return standardDeviation of the returns over time.
   */
    public double standardDeviation(double principal, double volatility, double time){
      return reference.standardDeviation(principal, volatility, time);
    }
    /**
   * This method converts a confidence level into a number of standard deviations
   *  and then multiply's the standard deviations amount invested and then the volatitlity and finally the time to get the VaR number.
   * @param principal is sum to be invested
   * @param volatility is the volatility estimate, e.g. 0.2
   * @param confidenceLevel is a number lying within the range [0,1] that tells you how much of the principal you can expect to loose.
   * <ul>
   * <li>If confidenceLevel==0.95 then there is a 95% probability that you will not
   * loose more than  VaR</li>
   * <li>If confidenceLevel==0.99 then there is a 99% probability that you will not
   * loose more than  VaR</li>
   * </ul>
   * @param time is the time interval [t0,T] where t0 is the time the volatility
   * was measured and T is the current time. Note: if t0==T, time is zero and Std. Dev. is zero (nothing happens over the present time horizon);
   * @return your loss exposure.
   */
  public double oneAssetVaR(double principal, double volatility, double confidenceLevel, double time){
      return reference.oneAssetVaR(principal, volatility, confidenceLevel, time);
  }
   /**
   * This method multiply's the confidenceStdDev and then the volatitlity and finally the time to get the VaR number.
   * @param principal is sum to be invested
   * @param volatility is the volatility estimate, e.g. 0.2
   * @param confidenceStdDev is the number of standard deviations for a given confidence level
   * @param time is the time interval [t0,T] where t0 is the time the volatility
   * was measured and T is the current time. Note: if t0==T, time is zero and Std. Dev. is zero (nothing happens over the present time horizon);
   * @return your loss exposure.
   */
  public double oneAssetVaRConf(double principal, double volatility, double confidenceStdDev, double time){
       return reference.oneAssetVaRConf(principal, volatility, confidenceStdDev, time);
    }
  /**
   * Calculates a risk exposure given subsequent arguments.
   * @param t0 is the historical measurement date for the annualised volatility.
   * @param t is the desired time period to calculate VaR. Note: if [t0,t]
   * form a zero interval then standard deviation is zero (nothing happens over the present time horizon);
   * @param businessCalendar assumed previously initialized with the correct parameter values.
   * @see syvodex.lib.finance.var.DirectVaR#oneAssetVaR
   */
  public double oneAssetVaR(double principal, double volatility, double confidenceLevel, Date t0, Date t, BusinessCalendar businessCalendar){
        return reference.oneAssetVaR(principal, volatility, confidenceLevel, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0, t, businessCalendar));
  }
   /**
   * Calculates a risk exposure given subsequent arguments.
   * @param t0 is the historical measurement date for the annualised volatility.
   * @param t is the desired time period to calculate VaR. Note: if [t0,t]
   * form a zero interval then standard deviation is zero (nothing happens over the present time horizon);
   * @param businessCalendar assumed previously initialized with the correct parameter values.
   * @see syvodex.lib.finance.var.DirectVaR#oneAssetVaRConf
   */
  public double oneAssetVaRConf(double principal, double volatility, double confidenceStdDev, Date t0, Date t, BusinessCalendar businessCalendar){
        return reference.oneAssetVaRConf(principal, volatility, confidenceStdDev, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0, t, businessCalendar));
    }
  /**
   * Computes VaR of a two asset portfolio.
   * @param volatility1 is the volatility estimate, e.g. 0.4,... must be an annualised measure
   * @param volatility2 is the volatility estimate, e.g. 0.2,... must be an annualised measure
   * @param confidenceLevel is a number lying within the range [0,1] that tells you how much of the principal you can expect to loose.
   * <ul>
   * <li>If confidenceLevel==0.95 then there is a 95% probability that you will not
   * loose more than  VaR</li>
   * <li>If confidenceLevel==0.99 then there is a 99% probability that you will not
   * loose more than  VaR</li>
   * </ul>
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon);
   * @return your risk exposure.
   */
    public double twoAssetVaR(double principal1, double principal2, double volatility1, double volatility2, double correlation12, double confidenceLevel, double time){
      return reference.twoAssetVaR(principal1, principal2, volatility1, volatility2, correlation12, confidenceLevel, time);
    }
  /**
   * Computes VaR of a two asset portfolio.
   * @param volatility1 is the volatility estimate, e.g. 0.4,... must be an annualised measure
   * @param volatility2 is the volatility estimate, e.g. 0.2,... must be an annualised measure
   * @param confidenceLevel is a number lying within the range [0,1] that tells you how much of the principal you can expect to loose.
   * <ul>
   * <li>If confidenceLevel==0.95 then there is a 95% probability that you will not
   * loose more than  VaR</li>
   * <li>If confidenceLevel==0.99 then there is a 99% probability that you will not
   * loose more than  VaR</li>
   * </ul>
   * @param t0 is the historical measurement date for the annualised volatility.
   * @param t is the desired time period to calculate VaR. Note: if [t0,t]
   * form a zero interval then standard deviation is zero (nothing happens over the present time horizon);
   * @param businessCalendar assumed previously initialized with the correct parameter values.
   * @return your risk exposure.
   */
  public double twoAssetVaR(double principal1, double principal2, double volatility1, double volatility2, double correlation12, double confidenceLevel, Date t0, Date t, BusinessCalendar businessCalendar){
      return reference.twoAssetVaR(principal1, principal2, volatility1, volatility2, correlation12, confidenceLevel, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0, t, businessCalendar));
    }
  /**
   * Method to compute the portfolio volatility
   * @param weights vector of the weight's of assets in the portfolio
   * @param volatilities vector of the volatilities of the asset
   * @param correlations n x n symmetric correlation matrix
   * @return portfolio volatility
   */
  public double portfolioVolatility(double[] weights, double[] volatilities, double[][] correlations){
    return reference.portfolioVolatility(weights, volatilities, correlations);
  }
  /**
   * Method to return the weight of an asset in a portfolio
   * @param value of an asset in the portfolio
   * @return the weight of the asset
   */
  public double[] weightOfAsset(double[] value){
    return reference.weightOfAsset(value);
  }
  /**
   * Method to compute VaR for a portfolio of n assets.
   * @param volatilities vector of the volatilities of the asset
   * @param weights vector of the weight's of assets in the portfolio
   * @param correlations n x n symmetric correlation matrix
   * @param confidenceLevel is 0.95 or 0.99 or ... the confidence level
   * @param t0 is the historical measurement date for the annualised volatility
   * @param t is the desired time period to calculate VaR. Note: if [t0,t]
   * form a zero interval then standard deviation is zero (nothing happens over the present time horizon)
   * @param businessCalendar assumed previously initialized with the correct parameter values.
   * @return VaR
   */
  public double multiAssetVaR(double[] volatilities, double[] weights, double[][] correlations, double confidenceLevel, Date t0, Date t, BusinessCalendar businessCalendar){
return reference.multiAssetVaR(volatilities, weights, correlations, confidenceLevel, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0, t, businessCalendar));
  }
  /**
   * Method to compute VaR for a portfolio of n assets.
   * @param volatilities vector of the volatilities of the asset
   * @param weights vector of the weight's of assets in the portfolio
   * @param correlations n x n symmetric correlation matrix
   * @param confidenceLevel is 0.95 or 0.99 or ... the confidence level
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon)
   * @return VaR
   */
    public double multiAssetVaR(double[] volatilities, double[] weights, double[][] correlations, double confidenceLevel, double time){
      return reference.multiAssetVaR(volatilities, weights, correlations, confidenceLevel, time);
    }
  /**
   * Method to compute VaR for a portfolio of n assets.
   * @param volatilities vector of the volatilities of the asset
   * @param weights vector of the weight's of assets in the portfolio
   * @param correlations n x n symmetric correlation matrix
   * @param confidenceStdDev is the number of standard deviations for a given confidence level
   * @param t0 is the historical measurement date for the annualised volatility
   * @param t is the desired time period to calculate VaR. Note: if [t0,t]
   * form a zero interval then standard deviation is zero (nothing happens over the present time horizon)
   * @param businessCalendar assumed previously initialized with the correct parameter values.
   * @return VaR
   */
  public double multiAssetVaRConf(double[] volatilities, double[] weights, double[][] correlations, double confidenceStdDev, Date t0, Date t, BusinessCalendar businessCalendar){
        return reference.multiAssetVaRConf(volatilities, weights, correlations, confidenceStdDev, BusinessCalendarTimeConversions.yearsBetweenAsDouble(t0, t, businessCalendar));
    }
  /**
   * Method to compute VaR for a portfolio of n assets.
   * @param volatilities vector of the volatilities of the asset
   * @param weights vector of the weight's of assets in the portfolio
   * @param correlations n x n symmetric correlation matrix
   * @param confidenceStdDev is the number of standard deviations for a given confidence level
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon)
   * @return VaR
   */
    public double multiAssetVaRConf(double[] volatilities, double[] weights, double[][] correlations, double confidenceStdDev, double time){
      return reference.multiAssetVaRConf(volatilities, weights, correlations, confidenceStdDev, time);
    }
    /**
     * This class contains the methods providing the VaR calculation numerics.
     */
    private static class DirectVaRImplementation implements Serializable{
      public DirectVaRImplementation(){
      }
  /**
   * This method converts a volatility,principal and time to a standard deviation.
   * @param volatility
   * @param time is the time interval [t0,T] where t0 is the time the volatility
   * was measured and T is the current time. Note: if t0==T, time is zero and Std. Dev. is zero (nothing happens over the present time horizon);
   * @return standardDeviation of the returns over time.
   */
  public double standardDeviation(double principal, double volatility, double time){
    // Volatility is annual and is scaled by the square root of time in years. Example: 1,000,000 *
    // 0.2 * sqrt(0.25) = 100,000. A negative time gives NaN.
    return principal*volatility*Math.sqrt(time);
  }
   /**
   * Calculates the appropriate risk exposure based upon parameter arguments.
   * @param principal is sum to be invested
   * @param volatility is the volatility estimate, e.g. 0.4,... must be an annualised measure
   * @param confidenceLevel is 0.95 or 0.99 or ... the confidence level
   * @param time is the desired time period to calculate VaR. Note: if time = 0
   * then the standard deviation is zero (nothing happens over the present time horizon)
   * @return is the risk exposure
   */
  public double oneAssetVaR(double principal, double volatility, double confidenceLevel, double time){
        // The confidence level is turned into a number of standard deviations by bisection over
        // [0, 5]. Levels with no root in that range, including those below 0.5, give 0 and so a
        // VaR of 0. Example: 0.95 gives about 1.645, so 1,000,000 * 0.2 * 1 * 1.645 is about
        // 329,000.
        Utility utility = new Utility();
        return standardDeviation(principal, volatility, time)*utility.quasiInverseNormalDistribution(confidenceLevel);
  }
     /**
   * This method multiply's the confidenceStdDev and then the volatitlity and finally the time to get the VaR number.
   * @param principal is sum to be invested
   * @param volatility is the volatility estimate, e.g. 0.20
   * @param confidenceStdDev is the number of standard deviations for a given confidence level
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon)
   * @return your loss exposure.
   */
  public double oneAssetVaRConf(double principal, double volatility, double confidenceStdDev, double time){
       // The caller supplies the multiplier directly, so no bisection is run here.
       return standardDeviation(principal, volatility, time)*confidenceStdDev;
    }
  /**
   * Computes VaR of a two asset portfolio.
   * @param principal1 is sum to be invested in asset 1
   * @param principal2 is sum to be invested in asset 2
   * @param volatility1 is the volatility estimate, e.g. 0.4,... must be an annualised measure
   * @param confidenceLevel is 0.95 or 0.99 or ... the confidence level
   * @param volatility2 is the volatility estimate, e.g. 0.2,... must be an annualised measure
   * @param correlation12 is the correlation coefficient between the two assets
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon);
   * @return is the risk exposure
   */
  public double twoAssetVaR(double principal1, double principal2, double volatility1, double volatility2, double correlation12, double confidenceLevel, double time){
    // The two sigmas combine as sqrt(s1^2 + s2^2 + 2*rho*s1*s2). Example: s1 = 100, s2 = 50, rho =
    // 0.5 give sqrt(10000 + 2500 + 5000), about 132.3, before the confidence multiplier is
    // applied.
    double sigma1 = standardDeviation(principal1, volatility1, time);
    double sigma2 = standardDeviation(principal2, volatility2, time);
    Utility utility = new Utility();
    return Math.sqrt(Math.pow(sigma1,2) + Math.pow(sigma2,2) + 2*correlation12*sigma1*sigma2) * utility.quasiInverseNormalDistribution(confidenceLevel);
  }
  /**
   * Method to compute the portfolio volatility
   * @param weights vector of the weight's of assets in the portfolio
   * @param volatilities vector of the volatilities of the asset
   * @param correlations n x n symmetric correlation matrix
   * @return portfolio volatility
   */
  public double portfolioVolatility(double[] weights, double[] volatilities, double[][] correlations){
    // Only weights.length entries are read, so volatilities and correlations must be at least that
    // large. Example: weights {0.5, 0.5}, vols {0.2, 0.1}, rho 0.5 give 0.01 + 0.0025 + 0.005 =
    // 0.0175, whose square root is about 0.132.
    double temp = 0.0D;
    for(int i = 0; i < weights.length; i++){
      for(int j = 0; j < weights.length; j++){
        temp += correlations[i][j] * volatilities[i] * volatilities[j] * weights[i] * weights[j];
      }
    }
    return Math.sqrt(temp);
  }
  /**
   * Method to return the weight of an asset in a portfolio
   * @param value of the asset
   * @return the weight of the asset
   */
  public double[] weightOfAsset(double[] value){
    // Each value is divided by the total. Example: {30, 70} gives {0.3, 0.7}. A total of zero
    // gives Infinity or NaN.
    double sum = 0.0D;
    double[] weight = new double[value.length];
    for(int i = 0; i< value.length; i++){
      sum += value[i];
    }
    for(int i = 0; i<value.length; i++){
      weight[i] = value[i]/sum;
    }
    return weight;
  }
  /**
   * Method to compute VaR for a portfolio of n assets.
   * @param volatilities vector of the volatilities of the asset
   * @param weights vector of the weight's of assets in the portfolio
   * @param correlations n x n symmetric correlation matrix
   * @param confidenceLevel is 0.95 or 0.99 or ... the confidence level
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon)
   * @return VaR
   */
  public double multiAssetVaR(double[] volatilities, double[] weights, double[][] correlations, double confidenceLevel, double time){
     double standardDeviationsNumber = 0.0D;
     Utility utility = new Utility();
       // This uses the same [0, 5] bisection as oneAssetVaR, so an unreachable confidence level
       // makes the result 0.
       standardDeviationsNumber = utility.quasiInverseNormalDistribution(confidenceLevel);
     // The result is in the units of the weights: fractional weights give VaR as a fraction of
     // portfolio value.
     return standardDeviationsNumber *portfolioVolatility(weights, volatilities, correlations)*Math.sqrt(time);
  }
  /**
   * Method to compute VaR for a portfolio of n assets.
   * @param volatilities vector of the volatilities of the asset
   * @param weights vector of the weight's of assets in the portfolio
   * @param correlations n x n symmetric correlation matrix
   * @param confidenceStdDev is the number of standard deviations for a given confidence level
   * @param time is the desired time period to calculate VaR. Note: if time
   * is zero then the standard deviation is zero (nothing happens over the present time horizon)
   * @return VaR
   */
  public double multiAssetVaRConf(double[] volatilities, double[] weights, double[][] correlations, double confidenceStdDev, double time){
     double[] x = new double[volatilities.length];
     return confidenceStdDev*portfolioVolatility(weights, volatilities, correlations)*Math.sqrt(time);
    }
  }
}
