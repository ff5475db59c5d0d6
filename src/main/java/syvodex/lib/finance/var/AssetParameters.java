package syvodex.lib.finance.var;

import java.io.Serializable;

/**
 *@description This class is used to convert a series of prices to a series of
 * returns or a series of returns to
 * a series of prices. Inherent in this class is the assumption that returns can be
 * calculated from prices
 * exactly or approximated by a discrete time series approximation.
 * <p><u>Prices</u><p>
 * If prices at time t= 0,1,2,3,4 are S0,S1,S2,S3,S4 then returns are
 * calculated as
 * (S1 − S0, S2 − S1, S3 − S2, S4 − S3 )/Si.
 * <p><u>Returns</u>
 * If returns are r1,r2,r3,r4 and S0 = 100, the relative price series of length
 * 4 is calculated as
 * {100, 100*(1+r1), 100*(1+r2)*(1+r1), 100*(1+r3)*(1+r2)*(1+r1), 100*(1+r4)*(1+r3)*
 * (1+r2)*(1+r1)}.
 * <p><u>Covariance and Portfolios</u>
 * <i>If R1, R2, R3 denote the returns of assets (for example shares)
 * 1,2,3 then N1, N2, N3 denote the number of these assets in a portfolio.
 * R = N1R1 + N2R2 + N3R3 denotes the expected return of the portfolio.
 * Note that N1+N2+N3=1 (each is between 0 and 1).</i><br>
 * E[R] = N1E[R1] + N2E[R2] + N3E[R3]<br>
 * Cov[R] = N1N1Cov[R1,R1] + N1N2Cov[R1,R2] + N1N3Cov[R1,R3]<br>
 * + N2N1Cov[R2,R1] + N2N2Cov[R2,R2] + N2N3Cov[R2,R3]<br>
 * + N3N1Cov[R3,R1] + N3N2Cov[R3,R2] + N3N3Cov[R3,R3]<br>
 */
public class AssetParameters implements Serializable{
  /**
   * Every public method hands its arguments to this instance unchanged; the wrapper itself keeps
   * no other state.
   */
  private AssetParametersImplementation reference = null;
  public AssetParameters(){
    reference = new AssetParametersImplementation();
  }
  /**
   *  The prices for n assets are assumed starting at 100 and are then
   * indexed for d time periods.
   * @param data contains a n by d matrix of returns.
   * @return a n by d+1 matrix containing indexed prices.
   */
    public double[][] relativeToAbsolute(double[][] data){
      return reference.relativeToAbsolute(data);
    }
  /**
   * The absolute returns are calculated from the relative prices
   * @param data a n by d+1 matrix containing prices
   * @return a n by d matrix of returns
   */
  public double[][] absoluteToRelative(double[][] data){
    return reference.absoluteToRelative(data);
  }
  /**
   * Method to transpose a matrix
   * @param matrix matrix to transpose
   * @return transposed matrix
   */
  public double[][] transpose(double[][] matrix){
    return reference.transpose(matrix);
  }
  /**
   * Method to calculate covariance given a vector of weights between two
   * assets. Cov[x,y]
   * @param weights weightings used in calculations
   * @param x vector of returns
   * @param y vector of returns
   * @return covariance between x and y
   */
  public double covariance(double [] weights, double[] x, double []y){
    return reference.covariance(weights,x,y);
  }
  /**
   * Method to calculate covariance between two vectors of data
   * @param x vector of returns
   * @param y vector of returns
   * @return covariance between x and y
   */
  public double covariance(double[] x, double []y){
    return reference.covariance(x,y);
  }
  /**
   * Method to calculate the covariance matrix given a series of time series
   * data as rows. Uses the weighted approach.
   * @param weights vector of weights
   * @param data n by d matrix of returns data.
   * @return n by n covariance matrix
   */
  public double[][] covarianceMatrix(double[] weights, double[][] data){
    return reference.covarianceMatrix(weights, data);
  }
  /**
   * Method to calculate the covariance matrix given a series of time series
   * data as rows. Uses the simple approach.
   * @param data n by d matrix of returns data.
   * @return n by n covariance matrix
   */
  public double[][] covarianceMatrix(double[][]data){
       return reference.covarianceMatrix(data);
  }
  /**
   * Method to calculate volatility of the weighted series
   * @param weights is a vector of weights
   * @param x is a time series of positions
   * @return volatility of returns
   */
  public double volatility(double[] weights, double[] x){
    return reference.volatility(weights, x);
  }
  /**
   * Method to calculate volatility of the series
   * @param x is a time series of returns
   * @return volatility of returns
   */
  public double volatility(double[] x){
    return reference.volatility(x);
  }
  /**
   * Method to calculate the portfolio variance
   * @param weights vector of weights
   * @param covariance matrix
   * @return portfolio variance
   */
  public double portfolioVariance(double[] weights, double[][] covariance){
    return reference.portfolioVariance(weights, covariance);
  }
  /**
   * Method to calculate the portfolio risk
   * @param weights vector of weights
   * @param covariance matrix
   * @return portfolio risk
   */
  public double portfolioRisk(double[] weights, double[][] covariance){
    return reference.portfolioRisk(weights, covariance);
  }
  /**
   * Method to calculate expected return given a vector of weights and x is
   * the series of returns for an asset.
   * @param weights vector of weights
   * @param x vector of returns
   * @return expectedReturn
   */
  public double expectedReturn(double[] weights, double[]x){
    return reference.expectedReturn(weights, x);
  }
  /**
   * Method to calculate expected returns given x is the series of returns for an asset.
   * @param x vector of returns
   * @return expected return
   */
  public double expectedReturn(double[] x){
    return reference.expectedReturn(x);
  }
  /**
   * Method to calculate the expected return of each of a number of assets
   * @param data m by n matrix. m is the number of assets. n is the number of
   * returns. Computes expectations along rows of this matrix.
   * @return an array of expectations ordered by rows.
   */
  public double[] expectedReturns(double[][] data){
    return reference.expectedReturns(data);
  }
  /**
   * The portfolio expected return or the expected return of the weighted average
   * of a series of assets
   * @param weights vector of weights
   * @param expectedReturns vector of expected returns for each asset
   * @return The expected return for a particular portfolio.
   */
  public double portfolioExpectedReturn(double [] weights, double[] expectedReturns){
    return reference.portfolioExpectedReturn(weights,expectedReturns);
  }
  /**
   * This method multiplies the difference of upperBound and lowerBound by the
   * ratio (a percentage) and adds that quantity to lowerBound to produce the
   * intermediate value.
   * @param upperBound
   * @param lowerBound
   * @param ratio percentage within [0,100]
   * @return the intermediate value
   */
  public double intermediateValue(double upperBound, double lowerBound, double ratio){
    return reference.intermediateValue(upperBound, lowerBound, ratio);
  }
  /**
   * Forecast expected terminal stock price
   * @param var variance estimate
   * @param days number of days into the future (term time)
   * @param defaultVar weight of the default variance term
   * @param prices stock prices
   * @param weights vector of weights (var decay factors)
   * @return forecasted stock price
   * @throws VaRException if prices and weights differ in length or the weights and defaultVar do not sum to 1
   */
  public double archExpectedPriceEstimate(double var, double days, double defaultVar, double[] prices, double[] weights) throws VaRException{
    return reference.archExpectedPriceEstimate(var, days, defaultVar, prices, weights);
  }
  /**
   * This class is used convert prices to returns or to convert returns to prices.
   * Further it has some useful matrix operations used to calculate the
   * expected return of an array and the standard deviation and covariance of
   * two arrays of equal size.
   */
  private static class AssetParametersImplementation implements Serializable{
  /**
   * Method to calculate volatility of the weighted series
   * @param weights is a vector of weights
   * @param x is a time series of positions
   * @return volatility of returns
   */
  public double volatility(double[] weights, double[] x){
    return Math.sqrt(variance(weights,x));
  }
  /**
   * Method to calculate volatility of the series
   * @param x is a time series of returns
   * @return volatility of returns
   */
  public double volatility(double[] x){
    return Math.sqrt(variance(x));
  }
  /**
   *  If you take a row array containing returns then using this method you can
   * generate an array containing a time series of indexed prices starting at
   * a value of 100
   * @param data contains a n by d matrix of returns.
   * @return a n by d+1 matrix containing indexed prices.
   */
  public double[][] relativeToAbsolute(double[][] data){
      // A null outer array is rejected, but an empty one is allowed and gives an empty result.
      if(data==null){
          throw new IllegalArgumentException("Null two-dimensional array given");
      }
      int numberOfAssets = data.length;
      double[][] relativePrices = new double[numberOfAssets][];
      for(int i=0 ; i<numberOfAssets ; i++){
          // Each asset row restarts at 100, so the rows are indexed independently of each other.
          double p = 100.0;
          if(data[i]==null){
              throw new IllegalArgumentException("Null sub-array at index "+i);
          }
          // A row of m returns gives m+1 prices. An empty row gives just {100}.
          int m = data[i].length;
          relativePrices[i] = new double[m+1];
          relativePrices[i][0] = p;
          // Compounding example: the returns {0.1, -0.05} give the prices {100, 110, 104.5}.
          for(int j=0 ; j<m ; j++){
              p *= 1.0+data[i][j];
              relativePrices[i][j+1] = p;
          }
      }
      return relativePrices;
  }
  /**
   * If you take a row array containing prices then using this method you can
   * generate an array containing a time series of returns.
   * @param data a n by d+1 matrix containing prices
   * @return a n by d matrix of returns
   */
  public double[][] absoluteToRelative(double[][] data){
      if(data==null){
          throw new IllegalArgumentException("Null two-dimensional array given");
      }
      int numberOfAssets = data.length;
      double[][] returns = new double[numberOfAssets][];
      for(int i=0 ; i<numberOfAssets ; i++){
        if(data[i]==null){
          throw new IllegalArgumentException("Null sub-array at index "+i);
        }
        int m = data[i].length;
        // A row of m prices gives m-1 returns. A row of length 0 asks for an array of size -1,
        // which throws NegativeArraySizeException.
        returns[i] = new double[m-1];
        for(int j=1 ; j<m ; j++){
          // This is the inverse of relativeToAbsolute: the prices {100, 110, 104.5} give the
          // returns {0.1, -0.05}. A zero price in the divisor gives Infinity or NaN.
          returns[i][j-1] = (data[i][j] - data[i][j-1]) / data[i][j-1];
        }
      }
      return returns;
  }
  /**
   * Method to transpose a matrix
   * @param matrix matrix to transpose
   * @return transposed matrix
   */
  public double[][] transpose(double[][] matrix){
       // Both sizes come from the first row, so the matrix must be rectangular and have at least
       // one row.
       double[][] ret = new double[matrix[0].length][matrix.length];
       for(int i = 0; i<ret.length;i++){
           for(int j = 0; j<ret[0].length; j++){
               ret[i][j] = matrix[j][i];
           }
       }
       return ret;
  }
  /**
   * Method to calculate the portfolio variance
   * @param weight vector of weights
   * @param covarianceReturnsMatrix covariance matrix
   * @return portfolio variance
   */
  public double portfolioVariance(double [] weight, double[][] covarianceReturnsMatrix){
       double portfolioVariance = 0.0D;
       // Only weight.length entries are read, so the covariance matrix must be at least that many
       // rows and columns.
       int length = weight.length;
       for(int i = 0; i <= length-1; i++){
           for(int j = 0; j <= length-1; j++){
               portfolioVariance += weight[i]*weight[j]*covarianceReturnsMatrix[i][j];
           }
       }
       return portfolioVariance;
  }
    /**
     * Method to calculate the portfolio risk
     * @param weight vector of weights
     * @param covarianceReturnsMatrix covariance matrix
     * @return portfolio risk
     */
  public double portfolioRisk(double [] weight, double[][] covarianceReturnsMatrix){
    // Risk is the square root of the portfolio variance, so a negative variance gives NaN.
    return Math.sqrt(portfolioVariance(weight,covarianceReturnsMatrix));
  }
  /**
   * Method to calculate covariance given a vector of weights and n-positions in x and y
   * @param weight weightings to use in calculations
   * @param x is a vector of returns
   * @param y is a vector of returns
   * @return covariance given weights is returned
   */
  public double covariance(double[] weight, double[] x, double[] y){
       double result = 0.0D;
       // The weights are not divided by their sum, so they must total 1 to act as probabilities. x
       // and y must be at least weight.length long. Example: weights {0.5, 0.5}, x {1, 3}, y {2,
       // 6} give weighted means 2 and 4, and a covariance of 0.5*(-1)(-2) + 0.5*(1)(2) = 2.
       int length = weight.length;
       for(int i=0; i<=length-1; i++){
           result += weight[i]*(x[i] - expectedReturn(weight,x))*(y[i] - expectedReturn(weight,y));
       }
       return result;
  }
    /**
     * Method to get unweighted covariance where the weight matrix is assumed to be the identity matrix.
     * @param x is a vector of returns
     * @param y is a vector of returns
     * @return Cov[x,y] is the return
     */
  public double covariance(double[] x, double[] y){
       // This divides by n, not n-1. Example: x {1, 3}, y {2, 6} give means 2 and 4, a sum of
       // products of 4, and a covariance of 4/2 = 2. Empty input gives 0/0 = NaN. y must be at
       // least as long as x.
       double result = 0.0D;
       double xMean = 0.0D;
       double yMean = 0.0D;
       int length = x.length;
       for(int i = 0; i<=length-1; i++){
           xMean += x[i];
           yMean += y[i];
       }
       xMean /= length;
       yMean /= length;
       for(int i = 0; i<=length-1;i++){
           result += (x[i] - xMean)*(y[i]-yMean);
       }
       result /= length;
       return result;
  }
  /**
   * Method to calculate the covariance matrix given a series of time series
   * data as rows. Uses the weighted approach.
   * @param weights vector of weights
   * @param data n by d matrix of returns data.
   * @return n by n covariance matrix
   */
  public double[][] covarianceMatrix(double[]weights, double[][]data){
       // Entry [i][j] pairs rows i and j of the data, so the result is symmetric.
       int length = data.length;
       double[][] ret = new double[length][length];
       for(int i = 0; i<=length-1;i++){
           for(int j = 0; j<=length-1; j++){
               ret[i][j] = covariance(weights, data[i], data[j]);
           }
       }
       return ret;
   }
    /**
   * Method to calculate the covariance matrix given a series of time series
   * data as rows. Uses the unweighted approach.
   * @param data n by d matrix of returns data.
   * @return n by n covariance matrix
   */
  public double[][] covarianceMatrix(double[][]data){
       int length = data.length;
       double[][] ret = new double[length][length];
       for(int i = 0; i<=length-1;i++){
           for(int j = 0; j<=length-1; j++){
               ret[i][j] = covariance(data[i], data[j]);
           }
       }
       return ret;
  }
  /**
   * Method to get the weighted variance using a time series of returns.
   * @param weight vector of weights
   * @param x a vector of returns
   * @return Var[x]
   */
  public double variance(double[] weight, double[] x){
    // The variance is the covariance of a series with itself.
    return covariance(weight,x,x);
  }
  /**
   * Method to get the variance for a time series of returns.
   * @param x is a vector of returns
   * @return Var[x]
   */
  public double variance(double[] x){
    return covariance(x,x);
  }
    /**
     * Method to calculate expected return given a vector of weights and x is
     * the series of returns for an asset.
     * @param weights vector of weights
     * @param x vector of returns
     * @return expectedReturn
     */
    public double expectedReturn(double[] weights, double[]x){
       double er = 0.0D;
       // This is a plain weighted sum with no normalisation, so it is a mean only when the weights
       // total 1.
       int length = weights.length;
       for(int i = 0; i <=length - 1; i ++){
           er += weights[i]*x[i];
       }
       return er;
    }
  /**
   * Method to calculate expected returns given x is the series of returns for an asset.
   * @param x vector of returns
   * @return expected return
     */
    public double expectedReturn(double[] x){
      double er = 0.0D;
      int length = x.length;
      for(int i = 0; i<=length-1; i++){
          er += x[i];
      }
      // An empty series divides 0 by 0 and returns NaN.
      er = er/length;
      return er;
    }
  /**
   * Method to calculate the expected return of each of a number of assets
   * @param data m by n matrix. m is the number of assets. n is the number of
   * returns. Computes expectations along rows of this matrix.
   * @return an array of expectations ordered by rows.
   */
  public double[] expectedReturns(double[][] data){
     int rowDim =  data.length;
     double[] er = new double[data.length];
     for(int i=0; i < rowDim; i++){
       er[i] = expectedReturn(data[i]);
     }
     return er;
  }
    /**
     * The portfolio expected return or the expected return of the weighted average
     * of a series of assets
     * @param weights vector of weights
     * @param expectedReturns vector of expected returns for each asset
     * @return The expected return for a particular portfolio.
     */
  public double portfolioExpectedReturn(double [] weights, double[] expectedReturns){
      // Unequal lengths are rejected before anything is summed.
      if(weights.length != expectedReturns.length){
          throw new IllegalArgumentException("The length and the weights and expectedReturns array's must be the same.");
      }else{
         double portfolioExpectedReturn = 0.0D;
         for(int i = 0; i< weights.length; i++){
             portfolioExpectedReturn += weights[i]*expectedReturns[i];
         }
         return portfolioExpectedReturn;
      }
  }
    /**
     * This method multiplies the difference of upperBound and lowerBound by the
     * ratio (a percentage) and adds that quantity to lowerBound to produce the
     * intermediate value.
     * @param upperBound
     * @param lowerBound
     * @param ratio percentage within [0,100]
     * @return the intermediate value
     */
    public double intermediateValue(double upperBound, double lowerBound, double ratio){
      // The ratio is in percent, and 1.0e-2 turns it into a fraction. Example: lowerBound 10,
      // upperBound 20 and ratio 25 give 10 + 10*0.25 = 12.5. Equal bounds are accepted.
      if (ratio > 100.0D || ratio < 0.0D){
        throw new IllegalArgumentException("The ratio must lie within the interval [0,100]");
      }else if (upperBound < lowerBound){
        throw new IllegalArgumentException("The upperBound must be large than the lowerBound.");
      } else {
        return lowerBound + (upperBound-lowerBound)*ratio*1.0e-2;
      }
    }

    /** 
     * Forecast expected terminal stock price
     * @param var variance estimate
     * @param days number of days into the future (term time)
     * @param defaultVar weight of the default variance term
     * @param prices stock prices 
     * @param weights vector of weights (var decay factors)
     * @return forecasted stock price
     */
  public double archExpectedPriceEstimate(double var, double days, double defaultVar, double[] prices, double[] weights) throws VaRException{
    // Prices and weights are paired index by index, so they must have the same length.
    if(prices.length != weights.length) throw new VaRException("The number of observations is not equal to the number of weights");
    double sum = 0.0D;
    double supplementaryTerm = 0.0D;
    for(int i=0; i<prices.length; i++){
      sum +=weights[i];
    }
    // The weights plus defaultVar must come to 1.0 up to rounding.
    if(Math.abs(sum+defaultVar-1.0) > 1e-9)throw new VaRException("The sum of weights must be 1");
    // Each term uses weights[i] times the squared log of prices[i]/prices[i+1]. The last weight
    // appears only in the sum check above. All prices must be positive for the logarithm.
    for(int i=0; i < prices.length-1; i++){
      supplementaryTerm += weights[i]*Math.pow(Math.log((prices[i])/(prices[i+1])),2);
   }
    // The defaultVar term is added to the weighted squared log terms, and the square root of the
    // total is returned.
    return Math.sqrt(defaultVar*Math.pow((var*days+prices[0]),2)+supplementaryTerm);
  }
  }
}
