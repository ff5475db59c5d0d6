package syvodex.lib.finance.options.exotic;

import java.io.Serializable;

import syvodex.lib.finance.pricing.EvaluationException;
import syvodex.lib.finance.var.EquationSolverException;

/**
 * The class for evaluating the implied volatility of vanilla (European and American), asian, lookback and binary options under the Black-Scholes model.<P>
 * When we price an option under the Black-Scholes model we need to specify the various parameters of the model, both general parameters
 * like risk-free rate and options specific parameters like strike price of the option.
 * Moreover in order to actually find a price we need to specify the method of valuation.<P>
 * In order to evaluate an option we need an algorithm to solve the associated partial differential equation (PDE).
 * The Crank-Nicholson algorithm is the default one, but it can be changed by means of the setPDESolver method.<P>
 * The implied volatility is then found with the equation solver selected in setPDESolver, either inside a default interval
 * or inside the interval given to setInterval.
 */
public class ImpliedVolatility implements Serializable{
    /**
     * All the actual Implied Volatility calculations are delegated to the ImpliedVolatilityImplementation class.
     */
    private ImpliedVolatilityImplementation reference=null;
    /**
     * This public constructor just creates a new instance of the class that will perform the calculation
     */
    public ImpliedVolatility(){
        // The implementation creates its BlackScholes pricer in a field initializer, so a failure
        // there comes out of this constructor.
        reference = new ImpliedVolatilityImplementation();
    }
    /**
     * The user specifies the contract for a European or an American option.
     * @param type BlackScholesConstants, specify the type of the option into the "constants" class. The possibilities are:
     * BlackScholesConstants.CALL, BlackScholesConstants.PUT
     * @param currentTime double, specify the current time
     * @param maturity double, specify the maturity time
     * @param initialPrice double, specify the initial price of the underlying
     * @param strike double, specify the strike price of the option
     * @param isAmerican boolean, specify true if it is an American option, false otherwise.
     */
     public void setEuropeanContract(BlackScholesConstants type,
                               double currentTime,
                               double maturity,
                               double initialPrice,
                               double strike,
                               boolean isAmerican){
         reference.setEuropeanContract(type,
                                            currentTime,
                                            maturity,
                                            initialPrice,
                                            strike,
                                            isAmerican);
     }
     /**
     * The user specifies the contract for an Asian option.
     * @param callPut BlackScholesConstants, specify the type of the option into the "constants" class. The possibilities are:
      * BlackScholesConstants.CALL, BlackScholesConstants.PUT
     * @param currentTime double, specify the current time
     * @param maturity double, specify the maturity time
     * @param initialPrice double, specify the initial price of the underlying
     * @param strike double, specify the strike price of the option
     * @param isAmerican boolean, true if it is an American option, false otherwise.
     * @param strikeRate specify the strike rate of the Asian, call FIXED_STRIKE if it is FIXED_STRIKE, call FLOATING_STRIKE otherwise.
     * @param arithmGeom specify the mean to use, call ARITHMETIC if using ARITHMETIC, call GEOMETRIC otherwise.
     * @param updatingInterval specify the updating interval (for example "0.25" for QUARTERLY).
     */

    public void setAsianContract(BlackScholesConstants callPut,
                                 double currentTime,
                                 double maturity,
                                 double initialPrice,
                                 double strike,
                                 boolean isAmerican,
                                 BlackScholesConstants strikeRate,
                                 BlackScholesConstants arithmGeom,
                                 double updatingInterval){
        reference.setAsianContract(callPut,
                                   currentTime,
                                   maturity,
                                   initialPrice,
                                   strike,
                                   isAmerican,
                                   strikeRate,
                                   arithmGeom,
                                   updatingInterval);
    }
    /**
     * The user specifies the parameters for a Lookback option.
     * @param callPut BlackScholesConstants, specify the type of the option into the "constants" class. The possibilities are:
      * BlackScholesConstants.CALL, BlackScholesConstants.PUT
     * @param currentTime double, specify the current time
     * @param maturity double, specify the maturity time
     * @param initialPrice double, specify the initial price of the underlying
     * @param strike double, specify the strike price of the option
     * @param isAmerican boolean, specify true if it is an American option, false otherwise.
     * @param strikeRate specify it using the constants. Its "standard" value is the constants FIXED_STRIKE if it is Fixed Strike,
     * FLOATING_STRIKE if it is Floating Strike.
     * @param minMax if it is FIXED_STRIKE then its price is MINIMUM if it is the minimum,
     * MAXIMUM otherwise (if it is FIXED_STRIKE). On the other hand, if it is FLOATING_STRIKE
     * then minMax is LOWER_WATERMARK if it is LOWER_WATERMARK,  UPPER_WATERMARK it is UPPER_WATERMARK.
     * @param updatingInterval double, specify the updating interval.
     */

    public void setLookbackContract(BlackScholesConstants callPut,
                                       double currentTime,
                                       double maturity,
                                       double initialPrice,
                                       double strike,
                                       boolean isAmerican,
                                       BlackScholesConstants strikeRate,
                                       BlackScholesConstants minMax,
                                       double updatingInterval){
        reference.setLookbackContract(callPut,
                                          currentTime,
                                          maturity,
                                          initialPrice,
                                          strike,
                                          isAmerican,
                                          strikeRate,
                                          minMax,
                                          updatingInterval);
    }
    /**
     * The user specifies the parameters for a Digital option.
     * The contract will be defined by specifying the payoff of a digital option.
     * @param type BlackScholesConstants, specify CASH if the option pays an amount of money if it expires in the money,
     *BlackScholesConstats.ASSET if it pays one share of stock if it ends "in the money".
     * @param currentTime double, specify the current time
     * @param maturity double, specify the maturity time
     * @param initialPrice double, specify the initial price of the underlying
     * @param strike double, specify the strike price of the option
     * @param payoff double,the payoff
     * @param isAmerican boolean, true if it is an American option, false otherwise.
     */

    public void setBinaryContract(BlackScholesConstants type,
                                     double currentTime,
                                     double maturity,
                                     double initialPrice,
                                     double strike,
                                     double payoff,
                                     boolean isAmerican){
        reference.setBinaryContract(type,
                                        currentTime,
                                        maturity,
                                        initialPrice,
                                        strike,
                                        payoff,
                                        isAmerican);
    }
    /**
     * Sets the general parameters of the model.
     * @param riskFreeRate double, specify the risk-free rate
     */

     public void setBlackScholesModelParameters(double riskFreeRate){
         // Required before any ImpliedVol call.
         reference.setBlackScholesModelParameters(riskFreeRate);
     }
    /**
     * Sets parameters concerning the way the calculation will be performed, for example the equation solver, the algorithm, size of arrays and so on.
     * @param solverType BlackScholesConstants, specify the equation solver used to find the implied volatility (for example BRENT)
     * @param algorithmType BlackScholesConstants, specify the finite difference algorithm (for example CRANCK_NICHOLSON)
     * @param timeSteps int, specify the number of time interval of the grid
     * @param stockPriceSteps int, specify the number of stock price interval of the grid
     * @param maxStockPrice double, specify the max price that the underlying can (really) reach
     * @param tolerance double, specify the tolerance when using iterative method
     */

    public void setPDESolver(BlackScholesConstants solverType,
                             BlackScholesConstants algorithmType,
                             int timeSteps,
                             int stockPriceSteps,
                             double maxStockPrice,
                             double tolerance){

        // Required before any ImpliedVol call. solverType selects one of the five searches, and
        // tolerance goes to the PDE pricer, not to the search.
        reference.setPDESolver(solverType,
                               algorithmType,
                               timeSteps,
                               stockPriceSteps,
                               maxStockPrice,
                               tolerance);
    }

    /**
     * Sets parameters concerning the PDE lookback option solver.
     * @param  extremumSteps int, specify the number steps in which divide the quotient between lowest extremant found and the initial price.
     * @param maxExtremum double, specify the quocience lowest value of extremant/initial price possible.
     */
    public void setLookbackPDEParameters(int extremumSteps, double maxExtremum){
        // Required before lookbackImpliedVol, and stays in force after the contract changes.
        reference.setLookbackPDEParameters(extremumSteps,maxExtremum);
    }
    /**
     * Sets parameters concerning the PDE asian option solver.
     *
     * @param  averageSteps number steps in which divide the quotient between lowest extremant found and the initial price.
     * @param maxAverage double, specify the max value of average/initial price possible.
     */
    public void setAsianPDEParameters(int averageSteps,
                                               double maxAverage){
        // Required before asianImpliedVol, and stays in force after the contract changes.
        reference.setAsianPDEParameters(averageSteps,maxAverage);
    }

    /**
     * Sets the parameters concerning the interval in which find the implied Volatility and the number of iteration to perform.
     * @param lowerBoundOfImpliedVolatility double, specify the lower limit of the range in which we seek for the Implied Volatility
     * @param upperBoundOfImpliedVolatility double, specify the higher limit of the range in which we seek for the Implied Volatility
     * @param numberOfIterations long, specify the maximum number of iterations allowed in order to find the IV inside the specified range
     */
    public void setInterval(double lowerBoundOfImpliedVolatility, double upperBoundOfImpliedVolatility, long numberOfIterations)
    {
        // Once called, this interval and iteration count apply to every later ImpliedVol call on
        // this object.
        reference.setInterval(lowerBoundOfImpliedVolatility,upperBoundOfImpliedVolatility,numberOfIterations);
    }

    /**
     * Evaluates the Implied Volatility for an American option
     * @param price double, specify the price observed in the market.
     * @param precision double, specify the precision of the approximation
     * @exception EvaluationException if there is an equation solver problem evaluating the price of the option.
     */
     public double americanImpliedVol(double price, double precision)throws EvaluationException{
        // Also serves European contracts, since setEuropeanContract sets the flag this method
        // checks.
        return reference.americanImpliedVol(price,precision);
     }
    /**
     * Evaluates the Implied Volatility for an Asian option
     * @param price double, specify the price observed in the market.
     * @param precision double, specify the precision of the approximation
     * @exception EvaluationException if there is an equation solver problem evaluating the price of the option.
     */
     public double asianImpliedVol(double price, double precision)throws EvaluationException{
        return reference.asianImpliedVol(price,precision);
     }
    /**
     * Evaluates the Implied Volatility for a Lookback option.
     * @param price double, specify the price observed in the market.
     * @param precision double, specify the precision of the approximation
     * @exception EvaluationException if there is an equation solver problem evaluating the price of the option.
     */
     public double lookbackImpliedVol(double price, double precision)throws EvaluationException{
        return reference.lookbackImpliedVol(price,precision);
     }
    /**
     * Evaluates the Implied Volatility for a Binary option
     * @param price double, specify the price observed in the market.
     * @param precision double, specify the precision of the approximation
     * @exception EvaluationException if there is an equation solver problem evaluating the price of the option or the implied volatility cannot be found.
     */
     public double binaryImpliedVol(double price, double precision)throws EvaluationException{
        return reference.binaryImpliedVol(price,precision);
     }

 /**
 * All the actual calculations are performed by this class.
 */
 private static class ImpliedVolatilityImplementation implements Serializable{
     /**
      *Public constructor: creates a new instance of the ImpliedVolatilityImplementation class that will make the actual calculation.
      */
     public ImpliedVolatilityImplementation() {
     }
    /**
     * Reference to BlackScholes needed to perform the calculation
     */
    BlackScholes blackScholes = createBlackScholesInstance();
    private BlackScholesConstants type;
    private BlackScholesConstants callPut;

     /**
      * This object is Serializable and this field and blackScholes are neither transient nor
      * static, so their classes must be Serializable for an ImpliedVolatility to be written.
      */
     EquationSolver equationSolver = new EquationSolver();

     /**
      * Solver codes used in the switch statements of the implied volatility methods.
      */

     private final int BISECTION     = 18;
     private final int SECANT        = 19;
     private final int REGULAFALSI    = 20;
     private final int RIDDERS       = 21;
     private final int BRENT         = 22;

    /**
     * Parameters to use in the bracketing method.
     */
     private static final long ENTRIES = 1000;
     /**
      * FACTOR widens an interval 2.6-fold per step in expandInterval, and MAX caps the width that
      * widening may reach. ENTRIES caps the number of widening steps and is also the default
      * iteration count for American bisection and Brent. NEWTON_ENTRIES is the iteration count
      * after widening for Brent and Ridders.
      */
     private static final double FACTOR = 1.6;
     private static final double MAX = 1.0e12;
     private static final long NEWTON_ENTRIES = 1000;

    /**
     * General data about the option and market features
     */
    private double currentTime;
    private double maturity;
    private double initialPrice;
    private double strike;
    /**
     * Every contract setter overwrites this, so the true here holds only until the first contract
     * is set.
     */
    private boolean isAmerican = true;

    private double riskFreeRate;

    /**
     * Data about implementation and parameters
     */
    private BlackScholesConstants algorithmType = BlackScholesConstants.CRANCK_NICHOLSON;
    private int timeSteps;
    private int stockPriceSteps;
    private double maxStockPrice;
    /**
     * Every ImpliedVol method requires setPDESolver first, and that call overwrites this value and
     * algorithmType, so these starting values never reach a pricing call made from there.
     */
    private double tolerance = 0.00001;
    private BlackScholesConstants strikeRate;
    private BlackScholesConstants arithmGeom;
    private BlackScholesConstants minMax;
    private double updatingInterval;
    private int averageSteps;
    private double  maxAverage;
    private int extremumSteps;
    private double maxExtremum;
    private double payoff;
    /**
     * These flags are useful for remembering that the corresponding method has been called
     */
    private boolean americanContractBeenSet             = false;
    private boolean asianPDEParamBeenSet                = false;
    private boolean asianContractBeenSet                = false;
    private boolean lookbackPDEParamBeenSet             = false;
    private boolean lookbackContractBeenSet             = false;
    private boolean binaryContractBeenSet               = false;
    private boolean pdeSolverBeenSet                    = false;
    private boolean blackScholesModelParametersBeenSet  = false;
    /**
     * Default values
     */
    private BlackScholesConstants solverType = BlackScholesConstants.BRENT;
    /**
     * Overwritten by each ImpliedVol call; the solvers use their own precision parameter instead.
     */
    private double precision = 0.0001;

    /**
     * Interval and number of iterations
     */

    private double lowerBoundOfImpliedVolatility;
    private double upperBoundOfImpliedVolatility;
    private long numberOfIterations;

    /**
     * Set by setInterval and never cleared. From then on, every ImpliedVol call on this instance
     * searches the given interval with the given iteration count, for every solver.
     */
    private boolean intervalSet=false;

    private double price;

    /**
     * Sets the interval in which the implied volatility is sought and the number of iterations to perform.
     * @param lowerBoundOfImpliedVolatility double, specify the lower limit of the range in which we seek for the Implied Volatility
     * @param upperBoundOfImpliedVolatility double, specify the higher limit of the range in which we seek for the Implied Volatility
     * @param numberOfIterations long, specify the maximum number of iterations allowed in order to find the IV inside the specified range
     */
    public void setInterval(double lowerBoundOfImpliedVolatility, double upperBoundOfImpliedVolatility, long numberOfIterations)
    {
        intervalSet=true;
        this.lowerBoundOfImpliedVolatility=lowerBoundOfImpliedVolatility;
        this.upperBoundOfImpliedVolatility=upperBoundOfImpliedVolatility;
        this.numberOfIterations=numberOfIterations;
    }

    public void setEuropeanContract(BlackScholesConstants type,
                               double currentTime,
                               double maturity,
                               double initialPrice,
                               double strike,
                               boolean isAmerican){
        // Exactly one contract flag is left true, so only the most recent contract setter counts.
        // The shared fields such as strike and maturity are overwritten as well.
        americanContractBeenSet     = true;
        asianContractBeenSet        =
        lookbackContractBeenSet     =
        binaryContractBeenSet       = false;
        // Vanilla and binary contracts keep call or put in type, while Asian and lookback
        // contracts use callPut, so each pricing call reads the field its setter filled.
        this.type                   = type;
        this.currentTime            = currentTime;
        this.maturity               = maturity;
        this.initialPrice           = initialPrice;
        this.strike                 = strike;
        this.isAmerican             = isAmerican;
    }
    public void setAsianPDEParameters(int averageSteps,
                                               double maxAverage){
        // Unlike the contract setters, this clears no flag, so the Asian grid settings stay in
        // force across contract changes.
        asianPDEParamBeenSet = true;
        this.averageSteps = averageSteps;
        this.maxAverage             = maxAverage;
    }

    public void setAsianContract(BlackScholesConstants callPut,
                                 double currentTime,
                                 double maturity,
                                 double initialPrice,
                                 double strike,
                                 boolean isAmerican,
                                 BlackScholesConstants strikeRate,
                                 BlackScholesConstants arithmGeom,
                                 double updatingInterval){
        asianContractBeenSet        = true;
        americanContractBeenSet     =
        lookbackContractBeenSet     =
        binaryContractBeenSet       = false;
        this.callPut                = callPut;
        this.currentTime            = currentTime;
        this.maturity               = maturity;
        this.initialPrice           = initialPrice;
        this.strike                 = strike;
        this.isAmerican             = isAmerican;
        this.strikeRate             = strikeRate;
        this.arithmGeom             = arithmGeom;
        this.updatingInterval       = updatingInterval;
    }

    public void setLookbackPDEParameters(int extremumSteps,double maxExtremum){
        // Kept across contract changes, like the Asian grid settings.
        lookbackPDEParamBeenSet = true;
        this.extremumSteps = extremumSteps;
        this.maxExtremum = maxExtremum;
        }

     public void setLookbackContract(BlackScholesConstants callPut,
                                       double currentTime,
                                       double maturity,
                                       double initialPrice,
                                       double strike,
                                       boolean isAmerican,
                                       BlackScholesConstants strikeRate,
                                       BlackScholesConstants minMax,
                                       double updatingInterval){
        lookbackContractBeenSet     = true;
        americanContractBeenSet     =
        asianContractBeenSet        =
        binaryContractBeenSet       = false;
        this.callPut                = callPut;
        this.currentTime            = currentTime;
        this.maturity               = maturity;
        this.initialPrice           = initialPrice;
        this.strike                 = strike;
        this.isAmerican             = isAmerican;
        this.strikeRate             = strikeRate;
        this.minMax                 = minMax;
        this.updatingInterval       = updatingInterval;
    }

     public void setBinaryContract(BlackScholesConstants type,
                                     double currentTime,
                                     double maturity,
                                     double initialPrice,
                                     double strike,
                                     double payoff,
                                     boolean isAmerican){
        binaryContractBeenSet       = true;
        americanContractBeenSet     =
        asianContractBeenSet        =
        lookbackContractBeenSet     = false;
        this.type                   = type;
        this.currentTime            = currentTime;
        this.maturity               = maturity;
        this.initialPrice           = initialPrice;
        this.strike                 = strike;
        this.payoff                 = payoff;
        this.isAmerican             = isAmerican;
    }

    public void setBlackScholesModelParameters(double riskFreeRate){
        blackScholesModelParametersBeenSet = true;
        this.riskFreeRate          = riskFreeRate;
    }

    public void setPDESolver(BlackScholesConstants solverType,
                             BlackScholesConstants algorithmType,
                             int timeSteps,
                             int stockPriceSteps,
                             double maxStockPrice,
                             double tolerance){
        this.solverType = solverType;
        this.algorithmType = algorithmType;
        // This is the flag every ImpliedVol method checks. timeSteps, stockPriceSteps and
        // maxStockPrice stay 0 until this runs.
        pdeSolverBeenSet = true;
        this.timeSteps = timeSteps;
        this.stockPriceSteps = stockPriceSteps;
        this.maxStockPrice = maxStockPrice;
        this.tolerance = tolerance;

    }

/**
 * Difference between the American option price at a given volatility and the market price
 */

    class AmericanPriceFunction implements Function1Dim{
         /**
          * Its root in x is the implied volatility. It always prices as American, passing true,
          * and reads the price stored by the last ImpliedVol call.
          */
         public double getValueAt(double x)
         {
             double value=0;
             try{
                 blackScholes.vanillaPDE(type, currentTime, maturity,
                                         initialPrice, strike, true,
                                         riskFreeRate, x,
                                         algorithmType, timeSteps,
                                         stockPriceSteps, maxStockPrice,
                                         tolerance);
                  value=blackScholes.vanillaPDE(type, currentTime, maturity,
                                                initialPrice, strike, true,
                                                riskFreeRate, x,
                                                algorithmType, timeSteps,
                                                stockPriceSteps, maxStockPrice,
                                                tolerance)-price;
             }catch(Exception e){ throw new RuntimeException("Exception caught: "+e.toString()); }

             return value;
    }

    }

    public double americanImpliedVol(double price, double precision)throws EvaluationException
    {
         // Stored before any check, so even a call that throws replaces the stored price and
         // precision, which the price functions read.
         this.price=price;
         this.precision=precision;
         double result=0;
         // Only negative prices are rejected; a price of exactly 0 goes on to the solver.
         if(price<0.0)
            throw new IllegalArgumentException("The price given must be positive");
         else
         {
             // setEuropeanContract sets this flag whether isAmerican is true or false, so European
             // contracts are solved here too.
             if((americanContractBeenSet==true)&&(pdeSolverBeenSet==true)&&(blackScholesModelParametersBeenSet==true))
             {
                 try{
                     // Default searches: bisection and Brent over [0, 0.99] with up to ENTRIES
                     // (1000) iterations, and the other three over [0, 1] with 100.
                     if (!intervalSet)
                     {
                         switch (solverType.value())
                         {
                             case BISECTION:
                                 result=bisection(0, 0.99, precision,ENTRIES, new AmericanPriceFunction());
                                 break;
                             case SECANT:
                                 result=secant(0.0, 1.0, precision,100,new AmericanPriceFunction());
                                 break;
                             case REGULAFALSI:
                                 result=regulaFalsi(0.0, 1.0,precision,100,new AmericanPriceFunction());
                                 break;
                             case RIDDERS:
                                 result=ridders(0.0, 1.0,precision,100,new AmericanPriceFunction());
                                 break;
                             case BRENT:
                                 result=brent(0.0, 0.99, precision,ENTRIES, new AmericanPriceFunction());
                                 break;
                         }
                     }
                     else
                     {
                         switch (solverType.value())
                         {
                             case BISECTION:
                                 result=bisection(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new AmericanPriceFunction());
                                 break;
                             case SECANT:
                                 result=secant(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations,new AmericanPriceFunction());
                                 break;
                             case REGULAFALSI:
                                 result=regulaFalsi(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new AmericanPriceFunction());
                                 break;
                             case RIDDERS:
                                 result=ridders(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new AmericanPriceFunction());
                                 break;
                             case BRENT:
                                 result=brent(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new AmericanPriceFunction());
                                 break;
                         }
                     }
                     return result;
                 }catch (EquationSolverException e) {
                     // The cause goes only to standard error, and the thrown EvaluationException
                     // carries a fixed message. An invalid bracket reaches the caller this way
                     // too.
                     System.err.println("Caught EquationSolverException: " +
                                        e.getMessage());
                     throw new EvaluationException("Implied volatility failed");
                 }
             }
             else
                throw new EvaluationException(
                        "Before this method you need to call setEuropeanContract, setBlackScholesModelParameters and setPDESolver");
             }
    }



    /**
   * Difference between the Asian option price at a given volatility and the market price
   */
     private class AsianPriceFunction implements Function1Dim{
     double result=0;
        public double getValueAt(double x)
        {
            try{

                result=blackScholes.asianPDE(callPut,
                                             currentTime,
                                             maturity,
                                             initialPrice,
                                             strike,
                                             isAmerican,
                                             strikeRate,
                                             arithmGeom,
                                             updatingInterval,
                                             riskFreeRate,
                                             x,
                                             algorithmType,
                                             timeSteps,
                                             stockPriceSteps,
                                             maxStockPrice,
                                             averageSteps,
                                             maxAverage,
                                             tolerance) - price;
            }catch(Exception e){ throw new RuntimeException("Exception caught: "+e.toString()); }
            return result;
     }
    }

    public double asianImpliedVol(double price, double precision)throws EvaluationException
    {
         this.price=price;
         this.precision=precision;
         double result=0;
         if(price<0.0)
            throw new IllegalArgumentException("The price given must be positive");
    else{
        // Also requires setAsianPDEParameters, because the Asian pricer takes averageSteps and
        // maxAverage.
        if((asianContractBeenSet==true)&&(pdeSolverBeenSet==true)&&(asianPDEParamBeenSet==true)&&(blackScholesModelParametersBeenSet==true))
        {
             try{
                // Default searches use 200 iterations: bisection, secant and Brent over [0, 0.99],
                // and regula falsi and Ridders over [0, 1].
                if (!intervalSet)
                    {
                        switch (solverType.value())
                            {
                                case BISECTION:
                                    result=bisection(0.0, 0.99,precision,200,new AsianPriceFunction());
                                    break;
                                case SECANT:
                                    result=secant(0.0, 0.99,precision,200,new AsianPriceFunction());
                                    break;
                                case REGULAFALSI:
                                    result=regulaFalsi(0.0, 1.0,precision,200,new AsianPriceFunction());
                                    break;
                                case RIDDERS:
                                    result=ridders(0.0, 1.0,precision,200,new AsianPriceFunction());
                                    break;
                                case BRENT:
                                    result=brent(0.0, 0.99, precision,200, new AsianPriceFunction());
                                    break;
                            }
                    }
                else
                    {
                        switch (solverType.value())
                            {
                                case BISECTION:
                                    result=bisection(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new AsianPriceFunction());
                                    break;
                                case SECANT:
                                    result=secant(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations,new AsianPriceFunction());
                                    break;
                                case REGULAFALSI:
                                    result=regulaFalsi(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new AsianPriceFunction());
                                    break;
                                case RIDDERS:
                                    result=ridders(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new AsianPriceFunction());
                                    break;
                                case BRENT:
                                    result=brent(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new AsianPriceFunction());
                                    break;
                            }
                    }
                return result;
            }catch (EquationSolverException e)
            {
                System.err.println("Caught EquationSolverException: " +
                        e.getMessage());
                throw new EvaluationException("Implied volatility failed");
            }
        }
        else
            throw new EvaluationException(
            "Before this method you need to call setAsianContract, setAsianPDEParam, setBlackScholesModelParameters  and setPDESolver");
        }
    }
    /**
   * Difference between the Lookback option price at a given volatility and the market price
    */

    private class LookbackPriceFunction implements Function1Dim{
         public double getValueAt(double x)
         {
             double value=0;
             try{
                 value=blackScholes.lookbackPDE(callPut,
                                                currentTime,
                                                maturity,
                                                initialPrice,
                                                strike,
                                                isAmerican,
                                                strikeRate,
                                                minMax,
                                                updatingInterval,
                                                riskFreeRate,
                                                x,
                                                algorithmType,
                                                timeSteps,
                                                stockPriceSteps,
                                                maxStockPrice,
                                                extremumSteps,
                                                maxExtremum,
                                                tolerance) - price;
             }catch(Exception e){ throw new RuntimeException("Exception caught: "+e.toString()); }
             return value;
             }
    }

    public double lookbackImpliedVol(double price, double precision)throws EvaluationException
    {
         this.price=price;
         this.precision=precision;
         double result=0;
         if(price<0.0)
            throw new IllegalArgumentException("The price given must be positive");
         else
         {
             // Also requires setLookbackPDEParameters, because the lookback pricer takes
             // extremumSteps and maxExtremum.
             if((lookbackContractBeenSet==true)&&(pdeSolverBeenSet==true)&&(lookbackPDEParamBeenSet==true)&&(blackScholesModelParametersBeenSet==true))
             {
                 try{
                    // Every default search here runs over [0, 1] with 100 iterations.
                    if (!intervalSet)
                         {
                             switch (solverType.value())
                                 {
                                     case BISECTION:
                                         result=bisection(0.0,1.0,precision,100, new LookbackPriceFunction());
                                         break;
                                     case SECANT:
                                         result=secant(0.0, 1.0,precision,100,new LookbackPriceFunction());
                                         break;
                                     case REGULAFALSI:
                                         result=regulaFalsi(0.0, 1.0,precision,100,new LookbackPriceFunction());
                                         break;
                                     case RIDDERS:
                                         result=ridders(0.0, 1.0,precision,100,new LookbackPriceFunction());
                                         break;
                                     case BRENT:
                                         result=brent(0.0, 1.0, precision,100, new LookbackPriceFunction());
                                         break;
                                 }
                         }
                    else
                         {
                             switch (solverType.value())
                                 {
                                     case BISECTION:
                                         result=bisection(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new LookbackPriceFunction());
                                         break;
                                     case SECANT:
                                         result=secant(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations,new LookbackPriceFunction());
                                         break;
                                     case REGULAFALSI:
                                         result=regulaFalsi(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new LookbackPriceFunction());
                                         break;
                                     case RIDDERS:
                                         result=ridders(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new LookbackPriceFunction());
                                         break;
                                     case BRENT:
                                         result=brent(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new LookbackPriceFunction());
                                         break;
                                 }
                         }
                     return result;
                 }catch (EquationSolverException e) {
                     System.err.println("Caught EquationSolverException: " +
                                        e.getMessage());
                     throw new EvaluationException("Implied volatility failed");
                 }
         }
         else
            throw new EvaluationException(
            "Before this method you need to call setLookbackContract, setLookbackPDEParam, setBlackScholesModelParameters and setPDESolver"); }
    }
    /**
  * Difference between the Binary option price at a given volatility and the market price
  */
    private class BinaryPriceFunction implements Function1Dim
    {
     public double getValueAt(double x)
     {
         double value=0;
         try{
             value=blackScholes.binaryPDE(type,
                                    currentTime,
                                    maturity,
                                    initialPrice,
                                    strike,
                                    payoff,
                                    isAmerican,
                                    riskFreeRate,
                                    x,
                                    algorithmType,
                                    timeSteps,
                                    stockPriceSteps,
                                    maxStockPrice,
                                    tolerance) - price;
                }catch(Exception e){ throw new RuntimeException("Exception caught: "+e.toString()); }
             return value;}
    }

    public double binaryImpliedVol(double price, double precision)throws EvaluationException
    {
         this.price=price;
         this.precision=precision;
         double result=0;
         if(price<0.0)
            throw new IllegalArgumentException("The price given must be positive");
         else
         {
             if((binaryContractBeenSet==true)&&(pdeSolverBeenSet==true)&&(blackScholesModelParametersBeenSet==true))
             {
                 try{
                    // Every default search runs over [0, 1] with 100 iterations.
                    if (!intervalSet)
                         {
                             switch (solverType.value())
                                 {
                                     case BISECTION:
                                         result=bisection(0.0, 1.0,precision,100, new BinaryPriceFunction());
                                         break;
                                     case SECANT:
                                         result=secant(0.0, 1.0,precision,100,new BinaryPriceFunction());
                                         break;
                                     case REGULAFALSI:
                                         result=regulaFalsi(0.0, 1.0,precision,100,new BinaryPriceFunction());
                                         break;
                                     case RIDDERS:
                                         result=ridders(0.0, 1.0,precision,100,new BinaryPriceFunction());
                                         break;
                                     case BRENT:
                                         result=brent(0.0, 1.0, precision,100, new BinaryPriceFunction());
                                         break;
                                 }
                         }
                    else
                         {
                             switch (solverType.value())
                                 {
                                     case BISECTION:
                                         result=bisection(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new BinaryPriceFunction());
                                         break;
                                     case SECANT:
                                         result=secant(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations,new BinaryPriceFunction());
                                         break;
                                     case REGULAFALSI:
                                         result=regulaFalsi(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new BinaryPriceFunction());
                                         break;
                                     case RIDDERS:
                                         result=ridders(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility,precision,numberOfIterations,new BinaryPriceFunction());
                                         break;
                                     case BRENT:
                                         result=brent(lowerBoundOfImpliedVolatility, upperBoundOfImpliedVolatility, precision,numberOfIterations, new BinaryPriceFunction());
                                         break;
                                 }
                         }
                     return result;
                 }catch (EquationSolverException e) {
                     System.err.println("Caught EquationSolverException: " +
                                        e.getMessage());
                     throw new EvaluationException("Implied volatility failed");
                 }
             }
             else
                throw new EvaluationException(
                        "Before this method you need to call setBinaryContract, setBlackScholesModelParameters and setPDESolver");
             }
    }

/**
 * Brent's method: given a bracketing interval (iLowerLimit, iHigherLimit) of the implied volatility,
 * this routine finds the volatility at which the option price equals the market price
 * to about the given precision.
 * @param iLowerLimit
 * @param iHigherLimit
 * @param precision
 * @param imax
 * @param function
 * @return answer
 * @throws EquationSolverException
 */

private double brent(double iLowerLimit, double iHigherLimit, double precision, long imax, Function1Dim function) throws EquationSolverException
    {

        // xb is the current estimate, xc the opposite bracket end and xa the previous xb. d is the
        // last step and e the step before it.
        long iter;
        double d=0.0,e=0.0,fa=0.0,fb=0.0,fc,p,q,r,s,tol1,xm,xa,xb,xc;
        // This is the relative part of the tolerance, scaled by |xb| in tol1.
        double ZEPS         = 0.00000003;

        xa=iLowerLimit;

        xb=iHigherLimit;
        xc=iHigherLimit;

        try{
            // The difference at each point is the price of the contract whose flag is set, minus
            // the market price. The contract setters keep at most one flag true, so the order of
            // these tests does not matter.
            if(americanContractBeenSet==true)
            {
                fa=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                fb=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
            }
            else if(asianContractBeenSet==true)
            {
                fa=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                fb=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
            }
            else if (lookbackContractBeenSet==true)
            {
                fa=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                fb=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
            }
            else if (binaryContractBeenSet==true)
            {
                fa=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
                fb=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
            }
        }catch(Exception ex)
        {
            // Any pricing failure at the two ends is rethrown as an EquationSolverException
            // carrying the cause's text.
            throwGenericException(ex);
        }

        // Rejected only when both ends have the same strict sign; a zero at either end passes.
        // This throw sits outside the try blocks, so it is not rewrapped, and the ImpliedVol
        // methods turn it into an EvaluationException.
        if( (fa > 0 && fb >  0) || (fa <  0 && fb < 0) )
        {
            System.out.println("Invalid bracketing interval");
            throw new EquationSolverException("Invalid bracketing interval");
        }

        // Forces the reset on the first pass so that xc starts as the lower limit with fc = fa.
        fc=fb;

        try{


            for (iter=1;iter<=imax;iter++)
            {

                // xc must always lie on the other side of the root from xb. When fb and fc share a
                // sign, xc falls back to the previous point xa and d and e are set to the full
                // width. Because fc starts equal to fb, this branch always runs on the first pass
                // and puts xc at the lower limit.
                if ( (fb > 0.0 && fc > 0.0) || (fb < 0.0 && fc < 0.0) )
                {
                    xc=xa;
                    fc=fa;
                    d=e=xb-xa;
                }

                // Keeps xb at the end with the smaller |f|, which is the best estimate. After the
                // swap xa equals xc, so the next interpolation takes the two-point branch.
                if (Math.abs(fc) < Math.abs(fb))
                {
                    xa=xb;
                    xb=xc;
                    xc=xa;
                    fa=fb;
                    fb=fc;
                    fc=fa;
                }

                // Brent's stopping tolerance: a tiny relative term plus half the requested
                // precision. For xb = 0.2 and precision 0.0001 it is 2*0.00000003*0.2 + 0.00005 =
                // 0.000050012, so the search stops once the bracket is about 0.0001 wide.
                tol1=2.0*ZEPS*Math.abs(xb)+0.5*precision;
                xm=0.5*(xc-xb);

                if (Math.abs(xm) <= tol1 || fb == 0.0)
                {
                    // Also returns at once when the difference at xb is exactly 0.
                    return xb;
                }

                // Interpolation is tried only when the step before last was at least tol1 and |fa|
                // > |fb|, meaning the last move made progress. Otherwise the search falls back to
                // bisection.
                if (Math.abs(e) >= tol1 && Math.abs(fa) > Math.abs(fb))
                {

                  s=fb/fa;

                  if (xa == xc)
                  {
                    // With only two distinct points (xa == xc) this is a linear secant step, where
                    // p/q = 2*xm*s/(1 - s) and s = fb/fa.
                    p=2.0*xm*s;
                    q=1.0-s;
                  }
                  else
                  {
                    // With three distinct points this is an inverse quadratic interpolation
                    // through (xa,fa), (xb,fb) and (xc,fc).
                    r=fb/fc;
                    q=fa/fc;
                    p=s*(2.0*xm*q*(q-r)-(xb-xa)*(r-1.0));
                    q=(q-1.0)*(r-1.0)*(s-1.0);
                  }

                  // Flips q so that p ends up non-negative and the sign of the step is carried by
                  // q alone.
                  if (p > 0.0)
                  {
                    q = -q;
                  }
                  p = Math.abs(p);

                  // The interpolated step d = p/q is accepted only if two things hold. It must
                  // stay inside the bracket, short of 3/4 of the way to xc less a tol1 margin. It
                  // must also be under half of e, the step taken before the last one. Otherwise
                  // the search bisects, which is what guarantees convergence.
                  if ( (2.0*p) < Math.min((3.0*xm*q-Math.abs(tol1*q)),Math.abs(e*q)) )
                  {
                    // e keeps the previous step so the next acceptance test compares against it.
                    e = d;
                    d = p/q;}
                  else
                  {
                    // Bisection step: moves xb to the midpoint of xb and xc.
                    d = xm;
                    e = d;
                  }

                }
                else
                {

                  d = xm;
                  e = d;
                }

                // The old estimate becomes xa, so the next pass can interpolate through it.
                xa = xb;
                fa=fb;

                // Steps shorter than tol1 are raised to tol1 toward xc, so every new evaluation
                // moves xb by a measurable amount. xm is never 0 here when precision > 0, because
                // |xm| <= tol1 has already returned.
                if (Math.abs(d) > tol1)
                  {xb = xb + d;}
                else
                  {xb = xb + SIGN(tol1,xm);}


                // Only xb is re-priced on each pass, so each iteration costs one PDE solve.
                if(americanContractBeenSet==true)
                fb=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, xb, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                else if(asianContractBeenSet==true)
                fb=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, xb, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                else if (lookbackContractBeenSet==true)
                fb=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, xb, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                else if (binaryContractBeenSet==true)
                fb=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, xb, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;

            }

        }catch(Exception ex)
        {
            throwGenericException(ex);
        }

        // Reached when imax passes go by without meeting tol1. The current estimate is returned
        // and no exception is thrown.
        return xb;

    }

 /**
 * the brent bracketing method, given precision
 * @param precision
 * @param function
 * @return answer
 * @throws EquationSolverException
 */

private double brent(double precision, Function1Dim function)
        throws EquationSolverException {
        double[] x = new double[2];

        // The search starts from an interval of width precision centred on 0, for example -0.00005
        // to 0.00005 for precision 0.0001.
        x[0] = -precision / 2.0;
        x[1] = precision / 2.0;

        // Returns NaN rather than throwing when widening finds no sign change.
        if (expandInterval(x, function))
            return brent(x[0], x[1], precision, NEWTON_ENTRIES, function);
        else
            return Double.NaN;

    }


/**
 * Returns a if b is positive, -a if b is negative and 0 otherwise.
 * @param a
 * @param b
 * @return double, sign
 */
private double SIGN(double a, double b)
    {
        // Gives a the sign of b, and 0 when b is 0.
        return b < 0.0 ? -a : ((b > 0.0) ? a : 0.0);
    }

/**
 * This method looks for an interval big enough to contain one root. Given a function "function" and a starting interval (x[0], x[1]), this routine tries to enlarge it until it brackets the root.
 * @param x[]
 * @param function
 * @return boolean
 * @throws EquationSolverException
 */
private boolean expandInterval(double[] x, Function1Dim function) throws EquationSolverException {
        // x is changed in place. On true, x[0] and x[1] hold the widened bracket, which the caller
        // passes on to the solver.
        double fValue1 = 0.0;
        double fValue2 = 0.0;

            try {
                fValue1 = function.getValueAt(x[0]);
                fValue2 = function.getValueAt(x[1]);


                // This is how many widenings fit before the width passes MAX, given that each
                // widening multiplies the width by FACTOR+1 = 2.6. For a start width of 0.0001 it
                // is ln(1e16)/ln(2.6) ≈ 38.6, which becomes 38; the cap is ENTRIES.
                long entries = (long) Math.min(ENTRIES, (Math.log(MAX / Math.abs(x[0] - x[1])) / Math.log(FACTOR + 1.0)));

                // This runs after entries is computed. Equal ends give an infinite log there, and
                // min caps that at ENTRIES, so the division needs no guard of its own.
                if (x[0]==x[1])
                    return false;

                for (int i = 0; i < entries; i++)
                {
                    // The product must be strictly negative, so an exact zero at an end does not
                    // count as a bracket.
                    if (fValue1 * fValue2 < 0.0)
                        return true;

                    // Pushes the end whose |f| is smaller outward by FACTOR times the current
                    // width, so the width grows 2.6-fold: 0.0001, then 0.00026, then 0.000676. The
                    // left end may go below 0.
                    if (Math.abs(fValue1) < Math.abs(fValue2))
                        fValue1 = function.getValueAt(x[0] += FACTOR * (x[0] - x[1]));
                    else
                        fValue2 = function.getValueAt(x[1] += FACTOR * (x[1] - x[0]));
                }
                // No sign change was found within the widening steps. The callers turn this into a
                // NaN result.
                return false;

                    } catch (Exception exc) {
            // throwGenericException always throws; this return only satisfies the compiler.
            throwGenericException(exc);
            return false;
        }

    }




 /**

 * The bisection method to calculate the IV, it requires the specification of a range.
 * @param iLowerLimit
 * @param iHigherLimit
 * @param precision
 * @param maxIterations
 * @param function
 * @return the implied volatility found
 * @throws EquationSolverException
 */

private double bisection(double iLowerLimit, double iHigherLimit,
                     double precision, long maxIterations, Function1Dim function)
      throws EquationSolverException {
       double ansFxLowLim = 0.0;
       double ansFxHighLim = 0.0;
       double ansFxXm = 0.0;
       double range = iHigherLimit - iLowerLimit;
       double Xm = 0.0;
       long iter = 0;

        try{
            if(americanContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                ansFxHighLim=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
            }
            else if(asianContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                ansFxHighLim=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
            }
            else if (lookbackContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                ansFxHighLim=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
            }
            else if (binaryContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
                ansFxHighLim=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
            }
        }catch(Exception e)
        {
                throwFunctionException(e);
        }

        // A zero at either end passes this check, and the halving then moves toward it.
        if( (ansFxLowLim > 0 && ansFxHighLim >  0) || (ansFxLowLim <  0 && ansFxHighLim < 0) )
            {System.out.println("Invalid bracketing interval");
            throw new EquationSolverException("Invalid bracketing interval");
        }

        try
        {
          while (iter++ < maxIterations)
          {

                Xm = (iLowerLimit + iHigherLimit)/2.0;

                if(americanContractBeenSet==true)
                ansFxXm=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, Xm, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                else if(asianContractBeenSet==true)
                ansFxXm=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, Xm, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                else if (lookbackContractBeenSet==true)
                ansFxXm=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, Xm, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                else if (binaryContractBeenSet==true)
                ansFxXm=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, Xm, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;

                // range follows the bracket width. A width of 0.99 falls below 0.0001 on the 14th
                // pass, since 0.99/16384 ≈ 0.00006.
                range = range*0.5;

                // fLow < fHigh means the difference rises with volatility, so a positive midpoint
                // replaces the upper end; when it falls, the roles swap. A midpoint value of
                // exactly 0 replaces the lower end in both cases.
                if (ansFxLowLim < ansFxHighLim)
                {
                  if (ansFxXm > 0.0)
                  {
                    iHigherLimit  = Xm;
                    ansFxHighLim = ansFxXm;
                  }
                  else
                  {
                    iLowerLimit   = Xm;
                    ansFxLowLim  = ansFxXm;
                  }
                }

                else
                {
                  if (ansFxXm < 0.0)
                  {
                    iHigherLimit  = Xm;
                    ansFxHighLim = ansFxXm;
                  }
                  else
                  {
                    iLowerLimit   = Xm;
                    ansFxLowLim  = ansFxXm;
                  }
                }

                // Xm is returned after the halving that takes range below precision.
                if (range < precision)
                  return Xm;
          }

            }catch(Exception e)
            {
                throwGenericException(e);
            }

            // Returns the last midpoint after maxIterations passes, or 0 when maxIterations is 0
            // or less.
            return Xm;
    }


    /**
   * The bisection method on an interval found by enlarging a small interval around 0.
   * @param precision
   * @param function
   * @return double Xm,the zero of the function
   * @throws EquationSolverException
   */

  private double bisection(double precision, Function1Dim function)throws EquationSolverException
  {
        double[] x = new double[2];

        x[0] = -precision / 2.0;
        x[1] = precision / 2.0;

        if ( expandInterval(x, function) )
        {
            // This is the number of halvings from the widened width down to precision. A width of
            // 0.0017576 with precision 0.0001 gives log2(17.576) ≈ 4.1, cut to 4.
            long maxIterations = (int)(Math.log(Math.abs(x[1] - x[0])/precision)/Math.log(2.0));
                  return bisection(x[0],
                           x[1],
                           precision,
                           maxIterations,
                           function);
        }
        else
                  return Double.NaN;
  }



    public double  secant(double precision, Function1Dim function) throws EquationSolverException
  {
        double[] x = new double[2];

        // Same start as bisection: the interval around 0 is widened, then the search runs the
        // log2(width/precision) count of steps.
        x[0] = -precision / 2.0;
        x[1] = precision / 2.0;

        if ( expandInterval(x, function) )
        {
            long maxIterations = (int)(Math.log(Math.abs(x[1] - x[0])/precision)/Math.log(2.0));
                  return secant(x[0], x[1], precision, maxIterations, function);
        }
        else
              return Double.NaN;
  }

 public double regulaFalsi(double precision, Function1Dim function)throws EquationSolverException
 {
        double[] x = new double[2];

        x[0] = -precision / 2.0;
        x[1] = precision / 2.0;

        if ( expandInterval(x, function) )
        {
            long maxIterations = (int)(Math.log(Math.abs(x[1] - x[0])/precision)/Math.log(2.0));
                  return regulaFalsi( x[0], x[1], precision, maxIterations, function);
        }
        else
                  return Double.NaN;
  }





  public double ridders(double precision, Function1Dim function) throws EquationSolverException
  {
        double[] x = new double[2];

        x[0] = -precision / 2.0;
        x[1] = precision / 2.0;

        // Uses NEWTON_ENTRIES (1000) iterations rather than the log2 count used by the other
        // widened searches.
        if ( expandInterval(x, function) )
              return ridders(x[0], x[1], precision, NEWTON_ENTRIES, function);
        else
                  return Double.NaN;

  }





/**
 * Given a function "function" and two point in the range (X0, X1) of the interval containing the function 0;
 * Secant method find, tracing a straight line between X0 and X1, where this line intersect the axis.
 * @param X0
 * @param X1
 * @param precision
 * @param maxIterations
 * @param function
 * @return X2
 * @throws EquationSolverException
 */

public double secant(double X0, double X1, double precision,long maxIterations, Function1Dim function) throws EquationSolverException {
     double Fn_X0 = 0.0;
     double Fn_X1 = 0.0;
     double X2 = 0.0,Fn_X2 = 0.0;
     long iter = 0;

        try{
            if(americanContractBeenSet==true)
            {
                Fn_X0=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, X0, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                Fn_X1=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, X1, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
            }
            else if(asianContractBeenSet==true)
            {
                Fn_X0=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, X0, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                Fn_X1=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, X1, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
            }
            else if (lookbackContractBeenSet==true)
            {
                Fn_X0=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, X0, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                Fn_X1=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, X1, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
            }
            else if (binaryContractBeenSet==true)
            {
                Fn_X0=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, X0, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
                Fn_X1=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, X1, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
            }
        }catch(Exception e)
        {
            throwFunctionException(e);
        }


  if( (Fn_X0 > 0 && Fn_X1 >  0) || (Fn_X0 <  0 && Fn_X1 < 0) ) {
    throw new EquationSolverException("Invalid bracketing interval");
  }


try{
while (iter++ < maxIterations)
    {

      // Secant step through the last two points. From 0.1 with f = -2 and 0.5 with f = 6 it gives
      // 0.2, the same as the first regula falsi step.
      X2 = X1 - ( Fn_X1 * (X1-X0) ) / (Fn_X1-Fn_X0);

        if(americanContractBeenSet==true)
        Fn_X2=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, X2, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
        else if(asianContractBeenSet==true)
        Fn_X2=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, X2, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
        else if (lookbackContractBeenSet==true)
        Fn_X2=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, X2, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
        else if (binaryContractBeenSet==true)
        Fn_X2=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, X2, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;


      // Stops when the step is shorter than precision.
      if (-precision < X2-X1 && X2-X1 < precision)
        return X2;

      // The two most recent points are kept whatever their signs, so the bracket checked on entry
      // is not kept during the iterations.
      X0 = X1;
      Fn_X0 = Fn_X1;
      X1 = X2;
      Fn_X1 = Fn_X2;


    }

}catch(Exception e)
{
    throwGenericException(e);
}
    // Returns the last estimate after maxIterations steps, or 0 when maxIterations is 0 or less.
    return X2;
  }


 public double regulaFalsi(double iLowerLimit,
                       double iHigherLimit,
                       double precision,
                       long maxIterations,
                       Function1Dim function)
        throws EquationSolverException {
    double ansFxLowLim = 0.0;
    double ansFxHighLim = 0.0;
    double Xm = 0.0, F = 0.0;
    double diff = 0.0;
    long iter = 0;

        try{
            if(americanContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                ansFxHighLim=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
            }
            else if(asianContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                ansFxHighLim=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
            }
            else if (lookbackContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                ansFxHighLim=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
            }
            else if (binaryContractBeenSet==true)
            {
                ansFxLowLim=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
                ansFxHighLim=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
            }
        }catch(Exception e)
        {
            throwFunctionException(e);
        }
        if((ansFxLowLim > 0.0 && ansFxHighLim > 0.0) ||
           (ansFxLowLim < 0.0 && ansFxHighLim < 0.0)) {
            throw new EquationSolverException("Invalid bracketing interval");
        }


        try
        {

        while(iter++ < maxIterations) {
            // The point where the chord between the two ends crosses zero. For a low end 0.1 with
            // f = -2 and a high end 0.5 with f = 6: 0.5 - 6*0.4/8 = 0.2.
            Xm = iHigherLimit - (ansFxHighLim*(iHigherLimit-iLowerLimit)) / (ansFxHighLim - ansFxLowLim);

            if(americanContractBeenSet==true)
            F=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, Xm, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
            else if(asianContractBeenSet==true)
            F=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, Xm, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
            else if (lookbackContractBeenSet==true)
            F=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, Xm, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
            else if (binaryContractBeenSet==true)
            F=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, Xm, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;


            // Replaces the end whose value has the same sign as F, so the two ends always keep
            // opposite signs. F exactly 0 replaces the upper end.
            if ((ansFxLowLim < 0.0 && F < 0.0) ||
                (ansFxLowLim > 0.0 && F > 0.0)) {
                diff = Xm - iLowerLimit;
                iLowerLimit  = Xm;
                ansFxLowLim = F;
            }
            else {
                diff = Xm - iHigherLimit;
                iHigherLimit  = Xm;
                ansFxHighLim = F;
            }

            // diff is how far the replaced end moved. The search stops when that move is under
            // precision, even though the other end may still be far away.
            if( Math.abs(diff) < precision)   return Xm;
        }
            }catch(Exception e)
            {
                throwGenericException(e);
            }
        // Returns the last chord point after maxIterations passes, or 0 when maxIterations is 0 or
        // less.
        return Xm;
    }


  public double ridders(double iLowerLimit,
                      double iHigherLimit,
                      double precision,
                      long maxIterations,
                      Function1Dim function)
        throws EquationSolverException{
        double ansFxLowLim = 0.0;
        double ansFxHighLim = 0.0;
            try{
                    if(americanContractBeenSet==true)
                    {
                        ansFxLowLim=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                        ansFxHighLim=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                    }
                    else if(asianContractBeenSet==true)
                    {
                        ansFxLowLim=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                        ansFxHighLim=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                    }
                    else if (lookbackContractBeenSet==true)
                    {
                        ansFxLowLim=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                        ansFxHighLim=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                    }
                    else if (binaryContractBeenSet==true)
                    {
                        ansFxLowLim=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iLowerLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
                        ansFxHighLim=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, iHigherLimit, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;
                    }
                }catch(Exception e)
                {
                    throwFunctionException(e);
                }

        // answer starts at the lower limit, so the first convergence test measures the step from
        // iLowerLimit.
        double answer = iLowerLimit;
        long iter = 0;


        if((ansFxLowLim > 0.0 && ansFxHighLim > 0.0) ||
          (ansFxLowLim < 0.0 && ansFxHighLim < 0.0)) {
            throw new EquationSolverException("Invalid bracketing interval");
        }
        // Iterate only on a strict sign change. Otherwise one end is exactly 0, since the
        // same-sign case has already thrown.
        if((ansFxLowLim > 0.0 && ansFxHighLim < 0.0) ||
          (ansFxLowLim < 0.0 && ansFxHighLim > 0.0)) {
            double Xm = 0.0, F = 0.0, Fnew = 0.0;
            double xl = iLowerLimit, xh = iHigherLimit;

            try
            {
                while (iter++ < maxIterations) {

                    Xm = 0.5*(xl+xh);

                    if(americanContractBeenSet==true)
                    F=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, Xm, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                    else if(asianContractBeenSet==true)
                    F=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, Xm, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                    else if (lookbackContractBeenSet==true)
                    F=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, Xm, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                    else if (binaryContractBeenSet==true)
                    F=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, Xm, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;

                    // Ridders' correction. For xl = 0 with fl = -1, xh = 1 with fh = 3, and F = 1
                    // at Xm = 0.5: the root is sqrt(1 + 3) = 2 and the sign is -1 because fl < fh,
                    // so the new estimate is 0.5 - 0.5*1/2 = 0.25. With fl and fh of opposite
                    // signs the root is positive.
                    double resTemp = Math.sqrt(F*F-ansFxLowLim*ansFxHighLim);
                    if (resTemp == 0.0) {
                        return answer;
                    }

                    // Ridders' update from the midpoint
                    double newAnswer = Xm + (Xm-xl)*((ansFxLowLim >= ansFxHighLim ? 1.0 : -1.0)*F/resTemp);

                    // Returns the previous estimate, which is within precision of the new one.
                    if (Math.abs(newAnswer-answer) <= precision) {
                        return answer;
                    }

                    answer = newAnswer;

                    if(americanContractBeenSet==true)
                    Fnew=blackScholes.vanillaPDE(type, currentTime, maturity, initialPrice, strike, isAmerican, riskFreeRate, answer, algorithmType, timeSteps,     stockPriceSteps, maxStockPrice, tolerance)-price;
                    else if(asianContractBeenSet==true)
                    Fnew=blackScholes.asianPDE(callPut, currentTime, maturity, initialPrice, strike,isAmerican, strikeRate, arithmGeom, updatingInterval, riskFreeRate, answer, algorithmType, timeSteps,        stockPriceSteps, maxStockPrice, averageSteps, maxAverage,    tolerance)-price;
                    else if (lookbackContractBeenSet==true)
                    Fnew=blackScholes.lookbackPDE(callPut, currentTime, maturity, initialPrice, strike, isAmerican, strikeRate, minMax, updatingInterval, riskFreeRate, answer, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, extremumSteps, maxExtremum,tolerance)-price;
                    else if (binaryContractBeenSet==true)
                    Fnew=blackScholes.binaryPDE(type, currentTime, maturity, initialPrice, strike, payoff, isAmerican, riskFreeRate, answer, algorithmType, timeSteps, stockPriceSteps, maxStockPrice, tolerance)-price;

                    // An exact zero at the new estimate ends the search.
                    if (Fnew == 0.0) {
                        return answer;
                    }

                    // keep the root bracketed between xl and xh
                    if (F*Fnew <= 0.0) {
                        // The midpoint and the new estimate straddle the root, so they become the
                        // bracket. xl may now be the larger end, which the absolute value in the
                        // width test allows.
                        xl = Xm;
                        ansFxLowLim = F;
                        xh = answer;
                        ansFxHighLim = Fnew;
                    }
                    else if (ansFxLowLim*Fnew <= 0.0) {
                        // Otherwise the root lies between the old low end and the new estimate.
                        xh = answer;
                        ansFxHighLim = Fnew;
                    }
                    else if (ansFxHighLim*Fnew <= 0.0) {
                        // Otherwise it lies between the new estimate and the old high end.
                        xl = answer;
                        ansFxLowLim = Fnew;
                    }

                    // Stops once the bracket itself is within precision.
                    if( Math.abs(xh-xl) <= precision) {
                        return answer;
                    }
                }

            }catch(Exception e)
            {
                throwGenericException(e);
            }
        }
        else {
            // When both ends are 0, the lower end wins.
            if (ansFxLowLim == 0.0) {
                answer = iLowerLimit;
            }
            else if (ansFxHighLim == 0.0) {
                answer = iHigherLimit;
            }
        }
        return answer;
    }

private void removeBlackScholesInstance(BlackScholes blackScholes)
            throws ReferencedServiceException {
        try{
            blackScholes = null;
        }catch(Exception ex){
        }

    }
/**
   * Retrieves a reference to a new instance of BlackScholes.
   */
  private BlackScholes createBlackScholesInstance()
    throws ReferencedServiceException {

        // Called from the blackScholes field initializer, so it runs once per implementation
        // object. Any Exception or Error from the BlackScholes constructor is rethrown as a
        // ReferencedServiceException that keeps only the cause's text.
        try {
            return new BlackScholes();
        } catch (Exception exc) {

            throw new ReferencedServiceException("Exception caught while instantiating the BlackScholes class. "+
                        "Nested exception is: "+exc.toString());

        } catch (Error serr) {


            // Errors are converted as well, so the constructor reports them through the same
            // exception type.
            throw new ReferencedServiceException("An unexpected Error occured while instantiating the BlackScholes "+
                        "class. Nested error is: "+serr.toString());
        }
    }

private void throwGenericException(Exception exc) throws EquationSolverException
        {
            // Wraps every exception, an EquationSolverException included, so a failure inside a
            // solver loop reaches the caller under this message.
            throw new EquationSolverException("Unexpected exception while performing calculations: "+exc.toString());
        }
 private void throwFunctionException(Exception exc) throws EquationSolverException
        {
            // An EquationSolverException is passed through unchanged; anything else is wrapped.
            if (exc instanceof EquationSolverException)
                throw (EquationSolverException)exc;
            throw new EquationSolverException("Exception caught while evaluating the function: "+exc.toString());
        }


}

}
