package syvodex.lib.finance.var;

import java.io.Serializable;

/**Please look at the cumulative normal distribution.
 <u>The Cumulative Normal Distribution</u>
 The mean value is the x-coordinate for the mean. The Standard Deviation parameter
 is the x-coordinate for the standard deviation of the distribution. Note the mean
 value is different from the median value (the median value is the x-coordinate
 where total area under the curve is divided into two equal areas). The value of
 the cumulative normal distribution function provides probabilities of the normal
 random variable.

 *@description This class contains methods for calculating various functions.
 *@see EquationSolverException
 */
public class VaRMathUtility implements Serializable{
  /**
   * Every public method hands its work to this instance.
   */
  private VaRMathUtilityImplementation reference = null;

  public VaRMathUtility(){
    reference = new VaRMathUtilityImplementation();
  }
   /**
   * Estimate of the Cumulative Normal Distribution function.
   * @param x
   * @return N(x)
    */
  public double CumulativeNormalDistributionFuctionEstimate(double x){
    return reference.CumulativeNormalDistributionFuctionEstimate(x);
  }
 /**
  * This method converts a likehood probability (risk level) into a percentile point (standard Deviation).
  * @return standardDeviationsNumber multiplier
    */
   public double quasiInverseNormalDistribution(double cumulativePointProbability) {
    // Converts a probability into a standard-deviation multiplier within [0, 5]. Values below 0.5,
    // or with a root outside that range, give 0.0.
    return reference.quasiInverseNormalDistribution(cumulativePointProbability);
  }

  /**This method is here to support the correct syntax for a statement
   * like the confidence level as the number of standard deviations.
   * @return standardDeviationsNumber multiplier
   */
   public double confidenceLevelAsStandardDeviation(double confidenceLevel) {
     return reference.confidenceLevelAsStandardDeviation(confidenceLevel);
   }

          private static class VaRMathUtilityImplementation implements Serializable{
        /**
         * Polynomial approximation of N(x) for x >= 0; a negative x gives 1 - N(-x).
         */
        public double CumulativeNormalDistributionFuctionEstimate(double x){
        double b1 = 0.319381530;
        double b2 = -0.356563782;
        double b3 =  1.781477937;
        double b4 = -1.821255978;
        double b5 =  1.330274429;
        double p  =  0.2316419;

        if (x<0) return 1 - CumulativeNormalDistributionFuctionEstimate(-x);
        double t = 1/(1+ p * x);
        return (1 - Ndash(x) * (b1 * t + b2 * Math.pow(t,2) + b3 * Math.pow(t,3) + b4 * Math.pow(t,4) + b5 * Math.pow(t,5)));
     }

   private double Ndash(double x){
        return Math.pow((2*Math.PI),-0.5)*Math.exp(-Math.pow(x,2)/2);
   }

     // compute the inverse of the cumulative normal destribution N(x)
     // using simple bisection.
  public double quasiInverseNormalDistribution(double cumulativePointProbability) {
     // The bracket is [0, 5]. An EquationSolverException is swallowed, leaving x at 0.0.
     double x = 0.0;
     double minX = 0;
     double maxX = 5.0;
     double epsilon = .000001;
     long maxIterations = 100;
     try{
       x = bisection(minX,maxX,epsilon,cumulativePointProbability,maxIterations);
     }catch (EquationSolverException e){
           // no root in [minX,maxX]: 0.0 is returned
     }
    return x;
  }
  //or standardDeviationsNumber
    public double confidenceLevelAsStandardDeviation(double confidenceLevel) {
        return quasiInverseNormalDistribution(confidenceLevel);
    }


    public double standardDeviation(double principal, double volatility, double time){
      return principal*volatility*Math.sqrt(time);
    }

    public double twoAssetVaRUsingDBMS(double principal1,double principal2,double volatility1,double volatility2,double correlation12,double time){
        double sigma1 = standardDeviation(principal1, volatility1, time);
        double sigma2 = standardDeviation(principal2, volatility2, time);
        return Math.sqrt(Math.pow(sigma1,2) + Math.pow(sigma2,2) + 2*correlation12*sigma1*sigma2);
    }

  private double normalDistribution(double mean,double stDev,double xpoint){
        double e = 2.718281828459;
        return 1/(Math.sqrt(2*Math.PI)*stDev)
               *Math.exp(-((xpoint-mean)*(xpoint-mean))/2.0*stDev*stDev);
  }

 private double standardNormalDistribution(double t){
     return 1.0/Math.sqrt(2*Math.PI)*Math.exp(-t*t*0.5);
	}

 /**
  * The cumulative value is 1 minus the integral up to 100, where the density is zero in double.
  */
 private double standardNormalDistributionCumulative(double a){
     return 1.0 - IntegralT(a,100.0);
 }

 private double sqr(double x){
        return x*x;
 }

 private double IntegralT(double a, double b) {
     // integrates the normal distribution from a to b assuming that a < b
     int maxLevel = 15;
     if (maxLevel==1) {
         return 0.5*(b-a)*(standardNormalDistribution(a) +
                           standardNormalDistribution(b));
     } else {

         double tnm, sum, del, x;
         int j;
         int n = 1;

         // This gives n = 2^13 = 8192 midpoint steps.
         for (j=1; j<maxLevel-1; j++) {
             n <<= 1;
         }

         tnm = n;
         del = (b-a)/tnm;
         x = a+0.5*del;
         sum = 0.0;
         for(j = 1; j < n; j++,x+= del) {
             sum+= standardNormalDistribution(x);
         }

         return (b - a) * sum/tnm;
     }
 }

    /**
     * Finds x with N(-x) = 1 - cumulativePointProbability. For the default range of 5 and epsilon
     * 1e-6, it stops after 23 halvings.
     */
    public double bisection(double minX,double maxX,double epsilon,double cumulativePointProbability,long maxIterations) throws EquationSolverException {
        double nNx   = 0.0;
        double nNmid = 0.0;
        double mid   = 0.0;
        double error = 0.0;
        double length = maxX-minX;
        long numberOfIterations = 0;
        double nNmax;

           try{
              nNx = standardNormalDistributionCumulative(-minX) + cumulativePointProbability -1;
              nNmax = standardNormalDistributionCumulative(-maxX) + cumulativePointProbability - 1;
           }catch(Exception e){
             throw new EquationSolverException("");
          }
          // Same signs at both ends mean no root is bracketed, so the caller falls back to 0.0.
          if (nNx > 0.0 && nNmax > 0.0 || nNx < 0 && nNmax < 0) {
              throw new EquationSolverException("Invalid bracketing interval");
          }

          do {
            try{
              numberOfIterations++;
              if (numberOfIterations > maxIterations){
                return mid;
              }
              mid = (minX + maxX)/2;
              nNmid = standardNormalDistributionCumulative(-mid) + cumulativePointProbability - 1;
           }catch(Exception e){
             throw new EquationSolverException("");
          }
              length *= 0.5;
              // The branch follows whichever end is negative, so a decreasing function is also
              // handled.
              if (nNx < nNmax) {
                     if (nNmid > 0.0){
                            maxX = mid;
                            nNmax = nNmid;
                      }else{
                             minX = mid;
                             nNx = nNmid;
                        }
                    }else{
                            if (nNmid < 0.0) {
                               maxX = mid;
                               nNmax = nNmid;
                             }else{
                               minX = mid;
                               nNx = nNmid;
                        }
                    }
                } while (!(length < epsilon));

           return mid;
     }
    }
}
