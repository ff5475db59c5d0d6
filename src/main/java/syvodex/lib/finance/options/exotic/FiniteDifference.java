/*
 * Prices options by finite differences on a grid of underlying prices. It starts from the payoff
 * at time 0 and takes t_gran steps of t/t_gran, then returns either the grid value nearest a given
 * price or the whole vector. The public FiniteDifference forwards every call to one private
 * FiniteDifferenceImplementation; the Date overloads first turn start and end into a year count
 * with BusinessCalendarTimeConversions. The implementation keeps the PayoffFunction and
 * Boundaries, which must be set by constructor or setters before any pricing call. It picks
 * explicit, fully implicit or Crank-Nicholson stepping from the algorithm code and clamps American
 * values against the payoff through asymmetricMax, with tridag solving the European implicit
 * systems and tridagSOR the American ones. Strongly path-dependent variants add a second axis of
 * path values that an SPDUpdating remaps every averaging_period steps, and multiFiniteDifferencing
 * runs an explicit scheme on an N-dimensional grid stored flat.
 */
package syvodex.lib.finance.options.exotic;

import java.io.Serializable;
import java.util.Date;

import syvodex.lib.calendar.BusinessCalendar;
import syvodex.lib.calendar.cities.BusinessCalendarTimeConversions;

/**
 * Holds one implementation object and passes each call on to it unchanged. The only work done at
 * this level is the Date-to-years conversion in the Date overloads, so changes to pricing belong
 * in FiniteDifferenceImplementation.
 */
public class FiniteDifference implements Serializable{
  /**
   * Set by both constructors and never reassigned, so it is non-null for every forwarding call;
   * the payoff and boundaries live inside it.
   */
  private FiniteDifferenceImplementation reference=null;
  /**
   * Leaves payoff and boundaries null, so every pricing call throws ExoticOptionsException until
   * both setters have run.
   */
  public FiniteDifference(){
    reference = new FiniteDifferenceImplementation();
  };
  /**
   * Passing null for either argument is accepted here and only reported when a pricing method
   * runs.
   */
  public FiniteDifference(PayoffFunction payoff, Boundaries boundaries){
    reference = new FiniteDifferenceImplementation(payoff,boundaries);
  };  
  /**
   * Replaces the payoff for every later call on this object, including the American exercise
   * checks inside the solvers.
   */
  public void setPayoffFunction(PayoffFunction payoff){
        reference.setPayoffFunction(payoff);
  };
  /**
   * Replaces the boundary object; its type() decides at pricing time whether edges come from
   * DirichletBoundaries.getValueAt or from extrapolation of inner nodes.
   */
  public void setBoundaries(Boundaries boundaries){
        reference.setBoundaries(boundaries);
  };    
  /**
   * Arguments go by position. option_type is compared with AMERICAN, and carry_cost arrives as q.
   */
  public double finiteDifferencing(int algorithm, int option_type, Date start, Date end, double stock_price, double interest_rate, double carry_cost, double volatility, double max_underlying_price, int time_steps, int stock_price_steps, double precision, BusinessCalendar calendar)throws ExoticOptionsException {
  // The span from start to end, measured by yearsBetweenAsDouble on calendar, becomes t; every
  // other argument passes through in the same order.
  return reference.finiteDifferencing(algorithm, option_type, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, calendar), stock_price, interest_rate, carry_cost, volatility, max_underlying_price, time_steps, stock_price_steps, precision);
};
  /**
   * Same as the Date overload with t already in years; t of 0 returns the payoff at stock_price
   * without building a grid.
   */
  public double finiteDifferencing(int algorithm, int option_type, double time, double stock_price, double interest_rate, double carry_cost, double volatility, double max_underlying_price, int time_steps, int stock_price_steps, double precision)throws ExoticOptionsException {
  return reference.finiteDifferencing(algorithm, option_type, time, stock_price, interest_rate, carry_cost, volatility, max_underlying_price, time_steps, stock_price_steps, precision);
};
  /**
   * spd_type arrives as the path selector (2, 3, 4, 5 or -1 in the implementation).
   * max_path_dep_var becomes A_max, path_dep_steps A_gran and sampling_period averaging_period.
   */
  public double finiteDifferencingStronglyPathDependent(int algorithm, int option_type, int spd_type, Date start, Date end, double stock_price, double interest_rate, double carry_cost, double volatility, double max_underlying_price, double max_path_dep_var, int time_steps, int stock_price_steps, int path_dep_steps, double precision, int sampling_period, BusinessCalendar calendar)throws ExoticOptionsException {
  // Converts the dates as in the other overloads; an spd_type of -1 runs the two-axis grid without
  // any path remap.
  return reference.finiteDifferencingStronglyPathDependent(algorithm, option_type, spd_type, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, calendar), stock_price, interest_rate, carry_cost, volatility, max_underlying_price, max_path_dep_var, time_steps, stock_price_steps, path_dep_steps, precision, sampling_period);
};
  public double finiteDifferencingStronglyPathDependent(int algorithm, int option_type, int spd_type, double time, double stock_price, double interest_rate, double carry_cost, double volatility, double max_underlying_price, double max_path_dep_var, int time_steps, int stock_price_steps, int path_dep_steps, double precision, int sampling_period)throws ExoticOptionsException {
  return reference.finiteDifferencingStronglyPathDependent(algorithm, option_type, spd_type, time, stock_price, interest_rate, carry_cost, volatility, max_underlying_price, max_path_dep_var, time_steps, stock_price_steps, path_dep_steps, precision, sampling_period);
};
  /**
   * There is no stock_price argument because the whole vector comes back: entry i is the value at
   * i·max_underlying_price/stock_price_steps.
   */
  public double[] finiteDifferencingVector(int algorithm, int option_type, Date start, Date end, double interest_rate, double carry_cost, double volatility, double max_underlying_price, int time_steps, int stock_price_steps, double precision, BusinessCalendar calendar)throws ExoticOptionsException {
  return reference.finiteDifferencingVector(algorithm, option_type, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, calendar), interest_rate, carry_cost, volatility, max_underlying_price, time_steps, stock_price_steps, precision);
};
  public double[] finiteDifferencingVector(int algorithm, int option_type, double time, double interest_rate, double carry_cost, double volatility, double max_underlying_price, int time_steps, int stock_price_steps, double precision)throws ExoticOptionsException {
  return reference.finiteDifferencingVector(algorithm, option_type, time, interest_rate, carry_cost, volatility, max_underlying_price, time_steps, stock_price_steps, precision);
};
  /**
   * Returns one value per price node, each read from the path column proportional to that node's
   * index.
   */
  public double[] finiteDifferencingVectorStronglyPathDependent(int algorithm, int option_type, int spd_type, Date start, Date end, double interest_rate, double carry_cost, double volatility, double max_underlying_price, double max_path_dep_var, int time_steps, int stock_price_steps, int path_dep_steps, double precision, int sampling_period, BusinessCalendar calendar)throws ExoticOptionsException {
  return reference.finiteDifferencingVectorStronglyPathDependent(algorithm, option_type, spd_type, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, calendar), interest_rate, carry_cost, volatility, max_underlying_price, max_path_dep_var, time_steps, stock_price_steps, path_dep_steps, precision, sampling_period);
};
  public double[] finiteDifferencingVectorStronglyPathDependent(int algorithm, int option_type, int spd_type, double time, double interest_rate, double carry_cost, double volatility, double max_underlying_price, double max_path_dep_var, int time_steps, int stock_price_steps, int path_dep_steps, double precision, int sampling_period)throws ExoticOptionsException {
  return reference.finiteDifferencingVectorStronglyPathDependent(algorithm, option_type, spd_type, time, interest_rate, carry_cost, volatility, max_underlying_price, max_path_dep_var, time_steps, stock_price_steps, path_dep_steps, precision, sampling_period);
};
  /**
   * stock_dividends becomes the per-asset q array and may be null, which the implementation treats
   * as all zeros; covariance enters as p, scaled by volatility_coeffs[i]·volatility_coeffs[j].
   */
  public double multiFiniteDifferencing(int option_type, Date start, Date end, double[] stock_prices, int num_stocks, double[] stock_dividends, double interest_rate, double[] volatility_coeffs, double[][] covariance, double max_stock_price, int time_steps, int stock_price_steps, BusinessCalendar calendar)throws ExoticOptionsException {
  return reference.multiFiniteDifferencing(option_type, BusinessCalendarTimeConversions.yearsBetweenAsDouble(start, end, calendar), stock_prices, num_stocks, stock_dividends, interest_rate, volatility_coeffs, covariance, max_stock_price, time_steps, stock_price_steps);
};
  public double multiFiniteDifferencing(int option_type, double time, double[] stock_prices, int num_stocks, double[] stock_dividends, double interest_rate, double[] volatility_coeffs, double[][] covariance, double max_stock_price, int time_steps, int stock_price_steps)throws ExoticOptionsException {
  return reference.multiFiniteDifferencing(option_type, time, stock_prices, num_stocks, stock_dividends, interest_rate, volatility_coeffs, covariance, max_stock_price, time_steps, stock_price_steps);
};


/**
 * Serializable so that the enclosing object, which holds one as a field, can be serialized;
 * static, so it keeps no reference to an outer instance.
 */
private static class FiniteDifferenceImplementation implements Serializable {

 /**
  * Null until set; validate, or multiFiniteDifferencing on its own path, checks for null before
  * any grid work.
  */
 PayoffFunction payoff;
 Boundaries boundaries;

 boolean debug_flag=false;

 /**
  * Selector codes for the path_dep_type switch: each of the four positive codes maps to one
  * SPDUpdating subclass, and NON_SPD to none.
  */
 private final int ASIAN_ARITHMETIC = 2;
 private final int ASIAN_GEOMETRIC  = 3;
 private final int LOOKBACK_MAX     = 4;
 private final int LOOKBACK_MIN     = 5;
 private final int NON_SPD = -1;

  public FiniteDifferenceImplementation(){
    payoff = null;
    boundaries = null;
  }

  /**
   * Takes Object and casts through the helpers below, so a value of the wrong class fails here
   * with ClassCastException, while null is stored as is.
   */
  public FiniteDifferenceImplementation(Object payoff, Object boundaries){
    this.payoff = retrieveDeliveryAsPayoffFunction(payoff);
    this.boundaries = retrieveDeliveryAsBoundaries(boundaries);
  }

  public void setPayoffFunction(Object payoff){
    this.payoff = retrieveDeliveryAsPayoffFunction(payoff);
  }

  public void setBoundaries(Object boundaries){
    this.boundaries = retrieveDeliveryAsBoundaries(boundaries);
  }
  /**
   * Plain cast: null passes through and any other class throws ClassCastException.
   */
  private PayoffFunction retrieveDeliveryAsPayoffFunction(Object someValue) {
    return (PayoffFunction)someValue;
  }
  private Boundaries retrieveDeliveryAsBoundaries(Object someValue){
    return (Boundaries)someValue;
  }

  //-----------------------------------------------------------------------------
  //  Public Methods and related auxiliary methods.
  //-----------------------------------------------------------------------------

  public double finiteDifferencing (int algorithm,
                                  int option_type,
                                  double t,
                                  double S,
                                  double r,
                                  double q,
                                  double sigma,
                                  double S_max,
                                  int t_gran,
                                  int S_gran,
                                  double precision)throws ExoticOptionsException {

  // Path steps and sampling period are fixed at 1 here, so only the two inputs, the grid sizes,
  // time and volatility are really checked.
  this.validate(this.payoff,this.boundaries,t_gran,S_gran,1,option_type,t,sigma,1.0);

  // At expiry no grid is built and the payoff at S is returned directly; if the payoff throws, the
  // exception is dropped and 0.0 is returned.
  if (t == 0) {
    double result=0.0;
    try{
      result=this.payoff.getValueAt(0.0, new double[]{S}, null);
    }catch(Exception e){}
      return(result);
  } 

  // Nearest grid node, with no interpolation. With S_max 200 and S_gran 100, deltaS is 2, so S of
  // 101 gives 50.5, which rounds to 51, and the result is the value at price 102.
  double deltaS = S_max / S_gran;
  int i = (int) Math.round(S / deltaS);

  // Prices at or above S_max map to the top node: S of 250 on that grid gives 125, which is
  // clamped to 99.
  if (i >= S_gran) i = S_gran - 1;

  // When the system solves this, we will have a solution vector c_sol
    double[] c_sol = finiteDifferencingVector
      (algorithm, 
       option_type, 
       t, 
       r, 
       q, 
       sigma, 
       S_max,          
       t_gran, 
       S_gran,
       precision);
     
  // The solve builds the full vector, and only this one entry of it is used.
  return (c_sol[i]);
};

  /** The 'finite_difference_vector' model gives a vector of valuations of an option as it would change with respect to the underlying state variable I.e. the underlying stock price. */

public double[] finiteDifferencingVector(int algorithm,
                                  int option_type,
                                  double t,
                                  double r,
                                  double q,
                                  double sigma,
                                  double S_max,
                                  int t_gran,
                                  int S_gran,
                                  double prec)throws ExoticOptionsException {

  // This runs a second time when the call comes through finiteDifferencing, so this entry point is
  // guarded when called directly as well.
  this.validate(this.payoff,this.boundaries,t_gran,S_gran,1,option_type,t,sigma,1.0);

  /* the initial array has the correct number of elements for the stock price grid, even if the payoff cannot be evaluated. */
  double c[]=new double[S_gran];
  // At expiry the vector is the payoff at each node i·S_max/S_gran. If the payoff throws part way,
  // the entries filled so far are kept and the rest stay 0.
  if (t == 0) {
    double stockPriceStep = S_max/S_gran;

    try{
    for (int i = 0; i < S_gran; ++i) 
      c[i]=this.payoff.getValueAt(0.0, new double[]{i*stockPriceStep}, null);
      return(c);
    }catch(Exception e){}
    return(c);
  } 

  boolean american_type;

  // Any option_type other than AMERICAN is priced without early exercise.
  if (option_type == ExoticOptionsConstants.AMERICAN.value()) 
    american_type = true;
  else
    american_type = false;

  // The solvers take r and q apart: r - q drives the drift terms and r alone the 1 + r·dt
  // discount.
  if (algorithm == ExoticOptionsConstants.EXPLICIT.value()) 
    return (explicitFD(t, r, q, sigma, S_max, t_gran, S_gran, american_type));

  if (algorithm == ExoticOptionsConstants.FULLY_IMPLICIT.value()) 
    return (implicitFD(t, r, q, sigma, S_max, t_gran, S_gran, prec, american_type));

  if (algorithm == ExoticOptionsConstants.CRANCK_NICHOLSON.value()) 
    return (cranckNicholsonFD(t, r, q, sigma, S_max, t_gran, S_gran, prec, american_type));
 
  // Reached only when algorithm matches none of the three codes.
  throw new ExoticOptionsException("Invalid algorithm type. Valid algorithm types are: EXPLICIT, FULLY_IMPLICIT and CRANK_NICHOLSON.");
};


  public double finiteDifferencingStronglyPathDependent(int algorithm,
                                  int option_type,
                                  int path_dep_type,
                                  double t,
                                  double S,
                                  double r,
                                  double q,
                                  double sigma,
                                  double S_max,
                                  double A_max,
                                  int t_gran,
                                  int S_gran,
                                  int A_gran,
                                  double precision,
                                  int averaging_period)
    throws ExoticOptionsException {
    int i;
    double stockPriceStep  = S_max / S_gran; 

    // Same nearest-node rounding and top clamp as finiteDifferencing. The index is applied only
    // after the call returns, so bad grid sizes are still reported by validate inside the call. A
    // t of 0 has no shortcut here and goes through the solver.
    i = (int) Math.round( S / stockPriceStep);

    if( i >= S_gran )
      i = S_gran - 1;

    // When the system solves this, we will have a solution vector c_sol
    return (finiteDifferencingVectorStronglyPathDependent
      (algorithm, 
       option_type, 
       path_dep_type,
       t, 
       r, 
       q, 
       sigma, 
       S_max,   
       A_max,
       t_gran, 
       S_gran,
       A_gran,
       precision, 
       averaging_period))[ i];
  }

  public double[] finiteDifferencingVectorStronglyPathDependent(int algorithm,
                                  int option_type,
                                  int path_dep_type,
                                  double t,
                                  double r,
                                  double q,
                                  double sigma,
                                  double S_max,
                                  double A_max,
                                  int t_gran,
                                  int S_gran,
                                  int A_gran,
                                  double precision,
                                  int averaging_period)
    throws ExoticOptionsException {
    boolean american_type;
    // Stays null for NON_SPD; each solver tests for null before every remap.
    SPDUpdating updating=null;

    // averaging_period is checked last, so a period of 0 or less is rejected before the modulo in
    // the solvers' time loops could divide by it.
    this.validate(this.payoff,this.boundaries,t_gran,S_gran,A_gran,option_type,t,sigma,averaging_period);

    // The selector constants are final fields with constant initialisers, which is what lets them
    // serve as case labels. NON_SPD leaves updating null, and the solvers then skip the remap.
    switch(path_dep_type){
      case NON_SPD: break;
      case ASIAN_ARITHMETIC:
        updating = new AsianArithmeticUpdating();
        break;
      case ASIAN_GEOMETRIC:
        updating = new AsianGeometricUpdating();
        break;
      case LOOKBACK_MAX:
        updating = new LookbackMaxUpdating();
        break;
      case LOOKBACK_MIN:
        updating = new LookbackMinUpdating();
        break;
      // Any other selector is rejected before a grid is allocated.
      default:
        throw new ExoticOptionsException("Invalid strong path dependency type");
    }

    if (option_type == ExoticOptionsConstants.AMERICAN.value()) 
      american_type = true;
    else
      american_type = false;

    // Each solver returns c[S][A], with price nodes by path-value nodes. nonNeg is false in all
    // three calls, so the plain extrapolation edges are used.
    double c[][];
    if (algorithm == ExoticOptionsConstants.EXPLICIT.value()) 
      c = explicitFD_SPD(updating, t,
        r, q, 
        sigma, 
        S_max,                
	A_max, 
        t_gran, 
        S_gran, 
        A_gran,               
        american_type,
	averaging_period,
	false);
    else if (algorithm == ExoticOptionsConstants.FULLY_IMPLICIT.value()) 
      c = implicitFD_SPD(updating, t, 
        r, q, 
        sigma, 
        S_max,                
	A_max, 
        t_gran, 
        S_gran, 
        A_gran, 
        precision, 
        american_type,
	averaging_period,
	false);
    else if (algorithm == ExoticOptionsConstants.CRANCK_NICHOLSON.value()) 
      c = cranckNicholsonFD_SPD(updating, t, 
        r, q, 
        sigma, 
        S_max,                
	A_max, 
        t_gran,                  
        S_gran, 
        A_gran,               
	precision, 
        american_type,
	averaging_period,
	false);
    else
      throw new ExoticOptionsException("Invalid algorithm type. Valid algorithm types are: EXPLICIT, FULLY_IMPLICIT and CRANK_NICHOLSON.");

    double a[] = new double[S_gran];

    for (int i = 0; i <= S_gran-1; i++) {
      // Integer division runs first and its int result passes through Math.round unchanged, so
      // alpha is floor(i·A_gran/S_gran). With S_gran 100 and A_gran 50, i of 37 gives 1850/100 =
      // 18; when A_max equals S_max, that is path value 0.36·A_max next to price 0.37·S_max. Since
      // i is at most S_gran-1, alpha stays within 0..A_gran-1.
      int alpha = Math.round((i*A_gran)/S_gran);
      a[i] = c[i][alpha];
    }
    return (a);
  }

  public double multiFiniteDifferencing(int option_type,
                                  double t,
                                  double S[],
                                  int N,
                                  double q[],
                                  double r,
                                  double sigma[],
                                  double p[][],
                                  double S_max,
                                  int t_gran,
                                  int S_gran) 
    throws ExoticOptionsException {

    // Only the two inputs are checked; t_gran, S_gran, t and sigma pass unchecked into the grid
    // code.
    if(this.payoff==null)
       throw new ExoticOptionsException("Payoff function must be supplied prior to calling a pricing method.");
    if(this.boundaries==null)
       throw new ExoticOptionsException("Boundaries must be supplied prior to calling a finite differencing pricing method.");

    // No validate call on this path. t 0 returns the payoff at S.
    if (t == 0) {

       try{
         // The whole price vector S goes to the payoff. Its exceptions are wrapped and rethrown
         // here, unlike the one-asset shortcut, which drops them.
         return(this.payoff.getValueAt(0.0, S, null));
       }catch(Exception e){
         throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
       }
    } 

    // Copies q, or fills zeros when q is null, so the solver can read q_new[i] for every asset; a
    // non-null q must hold at least N entries.
    double q_new[]=new double[N];

    for( int i = 0; i<=N-1;i++ ){

      if( q!=null )
        q_new[i] = q[i];
      else
        q_new[i] = 0.0;
    }

    // The last argument turns on the early-exercise clamp in every grid step.
    if (option_type == ExoticOptionsConstants.AMERICAN.value()) 

      return multiFiniteDifferencing(t, S, N, r, q_new, sigma, p, S_max, t_gran, S_gran, true);

    else

      return multiFiniteDifferencing(t, S, N, r, q_new, sigma, p, S_max, t_gran, S_gran, false);
  }

//-----------------------------------------------------------------------------
//  Auxiliary  Methods.
//-----------------------------------------------------------------------------

double asymmetricMax(double a, double b){
  // Early-exercise clamp: a positive payoff b acts as a floor, zero leaves a unchanged, and a
  // negative b acts as a ceiling. For example, a 3 with b 5 gives 5, a 3 with b 0 gives 3, a 3
  // with b -2 gives -2, and a -4 with b -2 gives -4.
  if(b>0)
  return(Math.max(a,b));
  else if(b==0)
  return(a);
  else// b<0
  return(Math.min(a,b));
}

 
//-----------------------------------------------------------------------------
//  Basic Finite Difference Methods.
//-----------------------------------------------------------------------------

double[] explicitFD (double t, 
		   double r, 
		   double q, 
		   double sigma,                   
		   double S_max, 
		   int t_gran, 
		   int S_gran,                    
		   boolean american_type) 
   throws ExoticOptionsException{
  // Time counts up from expiry: the grid starts as the payoff at time 0, and step t_iter stands
  // for time t_iter·dt, reaching t after t_gran steps.
  double dt           = t / t_gran;
  double deltaS       = S_max / S_gran;
  // this is done simply for later ease of index manipulation
  double c[] = new double[S_gran];
  // c holds the previous step and c_new the step being built. The edges of c_new are written only
  // by the boundary branch, so with any boundary type other than the two handled they stay 0.
  double c_new[] = new double[S_gran];
  double b_m[] = new double[S_gran];
  double b_0[] = new double[S_gran];
  double b_p[] = new double[S_gran];
  double S_array[]= new double[1];

  try{
    for(int i = 0; i <= S_gran-1; i++){
      S_array[0]=i*deltaS;
      c[i]=payoff.getValueAt(0.0, S_array, null);

      // Node i sits at price i·deltaS, so sigma²S²/deltaS² reduces to sigma²i² and the drift term
      // to (r-q)i. The three weights sum to 1/(1+r·dt), so a flat payoff only shrinks by that
      // discount each step.
      b_m[i] = ((-.5 * (r - q) * i * dt + .5 * sigma * sigma * i * i * dt) / (1 + r * dt));
      // b_0 turns negative once sigma²i²dt passes 1. With sigma 0.2, dt 0.01 and i 99 it is 1 -
      // 3.92, so all three weights stay non-negative only while dt is at most 1/(sigma²i²) at
      // every node.
      b_0[i] = ((1 - sigma * sigma * i * i * dt) / (1 + r * dt));
      b_p[i] = ((.5 * (r - q) * i * dt + .5 * sigma * sigma * i * i * dt) / (1 + r * dt));
    }
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }

  try{
    for (int t_iter = 1; t_iter <= t_gran; t_iter++) {

      for (int S_iter = 1; S_iter <= S_gran - 2; S_iter++ ) {

        // The three-point stencil reads only the previous step, so nodes in one step do not depend
        // on each other and the loop order does not matter.
        c_new[S_iter] = (b_p[S_iter] * c[S_iter + 1] + b_0[S_iter] * c[S_iter] + b_m[S_iter] * c[S_iter - 1]);
        if (american_type == true){
          S_array[0]=S_iter*deltaS;
          // The payoff for the exercise check is evaluated at this step's time, t_iter·dt.
          c_new[S_iter] = asymmetricMax(c_new[S_iter], payoff.getValueAt(t_iter * dt, S_array, null));
	}
      }
      if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
        try{
          // The false call fills node 0 and the true call fills the top node; 0 and 1 go to the
          // boundary object as the dimension and count for a one-asset grid.
          c_new[0]=((DirichletBoundaries)boundaries).getValueAt(t_iter*dt, 0, false, S_array, 1);
          c_new[S_gran - 1]=((DirichletBoundaries)boundaries).getValueAt(t_iter*dt, 0, true, S_array, 1);
        }catch(ClassCastException e){
          throw new ExoticOptionsException("Boundary type is BT_DIRICHLET but class does not extend DirichletBoundaries");
        }
      }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
        // Second-order edges: node 0 is the previous value discounted by 1 - r·dt, and the top is
        // the straight line through the two nodes below it, so 10 and 8 give 12. Reading S_gran-3
        // needs at least three nodes; with fewer, the index error is wrapped as
        // ExoticOptionsException.
        c_new[0] = (1 - r * dt) * c[0];
        c_new[S_gran - 1] = 2 * c_new[S_gran - 2] - c_new[S_gran - 3];
      }
      // The arrays are copied rather than swapped, so c and c_new hold the same values after every
      // step.
      for(int i = 0; i <= S_gran-1; i++) c[i] = c_new[i];
    }
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }
  // With t_gran at least 1 the loop has run and c equals c_new, so either return gives the same
  // values.
  if (t != 0) return(c_new);
  return (c);
}

/*** Used for Strongly path dependent options. Method returns a matrix of values c[S_gran][A_gran], using EXPLICIT FD methods.  */
private double[][] explicitFD_SPD(SPDUpdating updating,
		   double t, 
		   double r, 
		   double q, 
		   double sigma,                   
		   double S_max, 
		   double A_max, 
		   int t_gran, 
		   int S_gran,                  
		   int A_gran, 
		   boolean american_type,
		   int averaging_period,
		   boolean nonNeg) 
    throws ExoticOptionsException {

  try{
    // Both c1 and c_new start as the payoff over price and path value; c1 is the input to each
    // step and c_new its output.
    double dt      = t / t_gran;
    double deltaS  = S_max / S_gran;
    double deltaA  = A_max / A_gran;
    double c1[][]  = new double[S_gran][A_gran];
    double c_new[][] = new double[S_gran][A_gran];
    double b_m[] = new double[S_gran];
    double b_0[] = new double[S_gran];
    double b_p[] = new double[S_gran];
    double S_array[] = new double[1];
    double A_array[] = new double[1];
    // Number of remaps over the run: with t_gran 100 and averaging_period 8 it is 99/8 + 1 = 13,
    // firing at t_iter 1, 9, ..., 97.
    int global_steps= (t_gran - 1)/averaging_period + 1;

    try{
      // Same weights as explicitFD, one set per price row, shared by every path column.
      for(int S_iter = 0; S_iter <= S_gran-1; S_iter++){
        b_m[S_iter] = ((-.5 * (r - q) * S_iter * dt + .5 * sigma * sigma * S_iter * S_iter * dt) / (1 + r * dt));
        b_0[S_iter] = ((1 - sigma * sigma * S_iter * S_iter * dt) / (1 + r * dt));
        b_p[S_iter] = ((.5 * (r - q) * S_iter * dt + .5 * sigma * sigma * S_iter * S_iter * dt) / (1 + r * dt));

        for(int A_iter = 0; A_iter <= A_gran-1; A_iter++){
          S_array[0]= S_iter*deltaS;
          A_array[0]= A_iter*deltaA;
          c_new[S_iter][A_iter]=c1[S_iter][A_iter]=payoff.getValueAt(0.0,S_array,A_array);
        }
      }
    }catch(Exception e){
      throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
    }
    double pathAverage;
    int alpha_lower_int;
    double alpha_fraction;

    // Path remap fires when (t_iter - 1) % averaging_period == 0. With averaging_period 5 that is
    // at t_iter 1, 6, 11 and so on; with 1, at every step.
    for (int t_iter = 1; t_iter <= t_gran; t_iter++) {
    //INTPL 
      if(updating != null && (t_iter - 1)%averaging_period == 0) 
      for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) 
      for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
          // With t_gran 100 and averaging_period 5, global_steps is 20, and the first argument is
          // 20 at t_iter 1, 19 at t_iter 6 and 1 at t_iter 96, as in the other two schemes.
          pathAverage = updating.updatingFormula(global_steps-(t_iter-1)/averaging_period, A_iter*deltaA, S_iter*deltaS);
          // Linear interpolation between path columns: with deltaA 2 and pathAverage 7, the lower
          // column is 3 and the fraction 0.5, so the value is the mean of columns 3 and 4.
          alpha_lower_int = (int) Math.floor(pathAverage / deltaA);
          alpha_fraction = (pathAverage - alpha_lower_int* deltaA )/ deltaA;
          if(alpha_fraction < 0) alpha_fraction = 0;
          if(alpha_fraction > 1) alpha_fraction = 1;
          // Above the grid the top column is taken as is, and below it column 0, so values are
          // held flat outside 0..A_max. The read at alpha+1 needs A_gran of at least 2.
          if(alpha_lower_int > A_gran-2){
            alpha_lower_int = A_gran-2;
            alpha_fraction = 1.0;
          }
          if(alpha_lower_int < 0){
            alpha_lower_int = 0;
            alpha_fraction = 0.0;
              }
          // Reads only c_new and writes only c1. Both arrays hold the same values at this point,
          // so rows already remapped in this pass never feed later ones.
          c1[S_iter][A_iter] = (1-alpha_fraction) * c_new[S_iter][alpha_lower_int] 
                                  + alpha_fraction * c_new[S_iter][alpha_lower_int+1];
      }
      try{
        // Diffusion runs along price only: each inner path column is stepped on its own, and path
        // columns 0 and A_gran-1 are left to the boundary code.
        for (int S_iter = 1; S_iter <= S_gran-2; S_iter++ ) 
        for (int A_iter = 1; A_iter <= A_gran-2; A_iter++ ) {
          c_new[S_iter][A_iter] = (b_p[S_iter] * c1[S_iter + 1][A_iter] + b_0[S_iter] * c1[S_iter][A_iter] 
                                + b_m[S_iter] * c1[S_iter - 1][A_iter]);
          if (american_type == true){
	    S_array[0]=S_iter*deltaS;
	    A_array[0]=A_iter*deltaA;
            c_new[S_iter][A_iter] = asymmetricMax(c_new[S_iter][A_iter], payoff.getValueAt(t_iter * dt, S_array, A_array));
          }
        }
      }catch(Exception e){
        throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
      }
      try{
        if(nonNeg==false){
        // Price edges are set first for every path column, then path edges for every price row,
        // which overwrites the four corners; the corner lines after that set them once more.
        for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) {
          A_array[0]=A_iter*deltaA;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            // On price edges the column's path value goes to the boundary object in A_array with
            // count 2; on path edges the row's price goes in S_array instead.
            c_new[0][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            c_new[S_gran - 1][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            // Second-order edges here are straight-line extrapolation on both sides in both axes,
            // unlike the discounted lower edge of the one-asset schemes.
            c_new[0][A_iter]= 2 * c_new[1][A_iter] - c_new[2][A_iter];
            c_new[S_gran - 1][A_iter]= 2 * c_new[S_gran - 2][A_iter] - c_new[S_gran - 3][A_iter];
          }
        }
        for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
          S_array[0]=S_iter*deltaS;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[S_iter][0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 2);
            c_new[S_iter][A_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[S_iter][0]= 2 * c_new[S_iter][1] - c_new[S_iter][2];
            c_new[S_iter][A_gran - 1]= 2 * c_new[S_iter][A_gran - 2] - c_new[S_iter][A_gran -3];
          }
        }
        }else{
        // The non-negative variant starts at index 2 so that its diagonal reads, two back in both
        // directions, stay inside the grid; it floors each extrapolated edge value at 0.
        for (int A_iter = 2; A_iter <= A_gran-1; A_iter++) {
          A_array[0]=A_iter*deltaA;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[0][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            c_new[S_gran - 1][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[0][A_iter]= 2 * c_new[1][A_iter] - c_new[2][A_iter];
            c_new[S_gran - 1][A_iter]= Math.max(2 * c_new[S_gran - 2][A_iter-1] - c_new[S_gran - 3][A_iter -2], 0);
          }
        }
        for (int S_iter = 2; S_iter <= S_gran-2; S_iter++) {
          S_array[0]=S_iter*deltaS;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[S_iter][0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 2);
            c_new[S_iter][A_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[S_iter][0]= 2 * c_new[S_iter][1] - c_new[S_iter][2];
            c_new[S_iter][A_gran - 1]= Math.max(2 * c_new[S_iter-1][A_gran - 2] - c_new[S_iter-2][A_gran -3], 0);
          }
        }
        }
        // Corners are extrapolated along price from the two edge rows next to them, after both
        // edge passes, so they use this step's final edge values.
        if(nonNeg==false){
          c_new[0][0]= (2 * c_new[1][0] - c_new[2][0]);
          c_new[S_gran - 1][0]= (2 * c_new[S_gran - 2][0] - c_new[S_gran - 3][0]);
          c_new[0][A_gran - 1]= (2 * c_new[1][A_gran - 1] - c_new[2][A_gran - 1]);
          c_new[S_gran - 1][A_gran - 1]= (2 * c_new[S_gran - 2][A_gran - 1] - c_new[S_gran - 3][A_gran- 1]);
        }else{
          // Diagonal extrapolation toward each corner, floored at 0.
          c_new[0][0]=Math.max(2 * c_new[1][1] - c_new[2][2], 0);
          c_new[S_gran - 1][0]=Math.max(2 * c_new[S_gran - 2][1] - c_new[S_gran - 3][2], 0);
          c_new[0][A_gran - 1]=Math.max(2 * c_new[1][A_gran - 2] - c_new[2][A_gran - 3], 0) ;
          c_new[S_gran - 1][A_gran - 1]=Math.max(2 * c_new[S_gran - 2][A_gran - 2] - c_new[S_gran - 3][A_gran- 3], 0);
        }
      }catch(ClassCastException e){
        throw new ExoticOptionsException("Boundary type is BT_DIRICHLET but class does not extend DirichletBoundaries");
      }catch(Exception e){
        throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
      }
      // c1 takes the finished step for the next stencil, and c_new keeps the same values for the
      // next remap's reads.
      for (int S_iter = 0; S_iter <= S_gran-1; S_iter++ ) 
      for (int A_iter = 0; A_iter <= A_gran-1; A_iter++ ) 
        c1[S_iter][A_iter] = c_new[S_iter][A_iter];
    } //main time loop
    if (t_gran != 0) return(c_new);
    return (c1);
  }catch(ExoticOptionsException e){
    throw e;
  }catch(Exception e){ 
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }
}

private double[][] implicitFD_SPD(SPDUpdating updating,
		   double t, 
		   double r, 
		   double q, 
		   double sigma,                   
		   double S_max, 
		   double A_max, 
		   int t_gran,                  
		   int S_gran, 
		   int A_gran,
		   double precision, 
		   boolean american_type, 
		   int averaging_period, 
		   boolean nonNeg)
    throws ExoticOptionsException {
  try{
    // Fully implicit in price: each step solves (1 + r·dt + diffusion)·V_new = V_old for every
    // inner path column, with the remap applied to V_old first.
    double dt = t / t_gran;
    double deltaS  = S_max / S_gran;
    double deltaA  = A_max / A_gran;
    double c1[][] = new double[S_gran][A_gran];
    double c_new[][] = new double[S_gran][A_gran];
    // solution vector of one A column
    double u[] = new double[S_gran];
    double S_array[] = new double[1];
    double A_array[] = new double[1];

    try{
      for(int S_iter = 0; S_iter <= S_gran-1; S_iter++){
        for(int A_iter = 0; A_iter <= A_gran-1; A_iter++){
          S_array[0]= S_iter * deltaS;
          A_array[0]= A_iter * deltaA;
          c_new[S_iter][A_iter]=c1[S_iter][A_iter]=payoff.getValueAt(0.0,S_array,A_array);
        }
      }
    }catch(Exception e){
      throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
    }
    // Tridiagonal rows for the S_gran-2 inner nodes: a multiplies the node below, b the node
    // itself and cc the node above, in the layout that tridag and tridagSOR expect.
    double a[] = new double[S_gran-2];
    double b[] = new double[S_gran-2];
    double cc[] = new double[S_gran-2];
    double res[] = new double[S_gran-2];
    double sigma2 = sigma * sigma;
    int alpha;
    double alpha_fraction;
    // omegaS is the relaxation factor for the American solve; it starts at 1 and is tuned between
    // calls from the sweep counts n_it0 and n_it1.
    double omegaS0 = 1;
    double omegaS  = omegaS0;
    boolean wFlag  = true;
    int global_steps= (t_gran - 1)/averaging_period + 1;
    int n_it1      = 0;
    int  n_it0     = n_it1;

    for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
      a[S_iter - 1] = 0.5 * (r - q) * S_iter * dt - 0.5 * sigma2 * S_iter * S_iter * dt;
      b[S_iter - 1] = 1 + sigma2 * S_iter * S_iter * dt + r * dt;
      cc[S_iter - 1] = -0.5 * (r - q) * S_iter * dt - 0.5 * sigma2 * S_iter * S_iter * dt;
    }
    // Folds the straight-line edges into the matrix: u0 = 2u1 - u2 turns a0·u0 into 2a0·u1 -
    // a0·u2, and the top edge is folded in the same way, so neither edge value is needed on the
    // right side.
    if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()) {
      b[0] += 2 * a[0];
      cc[0] -= a[0];
      a[S_gran - 3] -= cc[S_gran - 3];
      b[S_gran - 3] += 2 * cc[S_gran - 3];
    }
    double pathAverage;
    for(int t_iter = 1; t_iter <= t_gran; t_iter++){
    //INTPL when arriveing at averaging_period mark.
      if(updating != null && (t_iter - 1)%averaging_period == 0){ 
	for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) 
            for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
          // global_steps is the number of remaps at the first and drops by one after each. With
          // 100 and 5 it goes 20, 19, ..., 1; with 100 and 8, 13, 12, ..., 1.
          pathAverage = updating.updatingFormula(global_steps, A_iter*deltaA, S_iter*deltaS);
          alpha = (int) Math.floor(pathAverage / deltaA);
          alpha_fraction = (pathAverage - alpha* deltaA )/ deltaA;
          if(alpha_fraction < 0) alpha_fraction = 0;
          if(alpha_fraction > 1) alpha_fraction = 1;
          if(alpha > A_gran-2){
            alpha = A_gran-2;
            alpha_fraction = 1.0;
          }
          if(alpha < 0){
            alpha = 0;
            alpha_fraction = 0.0;
              }
          c1[S_iter][A_iter] = (1-alpha_fraction) * c_new[S_iter][alpha] 
                                  + alpha_fraction * c_new[S_iter][alpha+1];
        }
        // Counts down by one per remap; the explicit scheme gets the same sequence from t_iter
        // instead.
        global_steps--;
      }
      try{
        for (int A_iter = 1; A_iter <= A_gran-2; A_iter++) {
          for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
            // The right side is the previous step's inner values, after any remap.
            res[S_iter-1] = c1[S_iter][A_iter];
          }
          // Dirichlet edges at the new time move to the right side through the outer coefficient
          // of the first and last rows; A_array carries the column's path value.
          if (this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()) {
            A_array[0]=A_iter * deltaA;
            double b0=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            res[0] -= a[0] * b0;
            double bn1=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
            res[S_gran - 3] -= cc[S_gran - 3] * bn1;
          }else if (this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            // No Action required.
          }
          // u brings in the column's previous values, edges included: tridag writes only
          // u[1..S_gran-2], and tridagSOR also uses the values as its starting guess.
          for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) u[S_iter] = c_new[S_iter][A_iter];
          if (american_type == true) {
            n_it1 = tridagSOR(a, b, cc, res, u, S_gran - 2, precision, omegaS, deltaS, t_iter*dt, 10000, A_iter*deltaA);
	    // omegaS tuning is shared across columns and steps. The first solve raises it by 0.05,
	    // later solves keep raising it while the sweep count falls, and the first rise in count
	    // lowers it by 0.05 and stops tuning. Counts of 40, 35, 33 and 34 give 1.05, 1.10, 1.15
	    // and then 1.10 for the rest of the run.
	    if(t_iter==1 && A_iter==1){
	      omegaS	+= 0.05; //Adjust Omegas. Positive upward motion .
	    }else if(wFlag){
	      if (n_it0 > n_it1){
	        omegaS  += 0.05;
	      } else {
	        wFlag		= false;
	        omegaS          -= 0.05;  //Downward motion.
	      };
	    };
	    n_it0    = n_it1;
	  }else
            tridag(a, b, cc, res, u, S_gran - 2);
          // The solved column goes back into c_new; its edges are replaced by the boundary pass
          // that follows.
          for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) c_new[S_iter][A_iter] = u[S_iter];
        }
      }catch(Exception e){
        throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
      }
      try{
        // Same edge and corner pass as in the explicit scheme, applied after all the column solves
        // of this step.
        if(nonNeg==false){
        for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) {
          A_array[0]=A_iter*deltaA;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[0][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            c_new[S_gran - 1][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[0][A_iter]= 2 * c_new[1][A_iter] - c_new[2][A_iter];
            c_new[S_gran - 1][A_iter]= 2 * c_new[S_gran - 2][A_iter] - c_new[S_gran - 3][A_iter];
          }
        }
        for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
          S_array[0]=S_iter*deltaS;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[S_iter][0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 2);
            c_new[S_iter][A_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[S_iter][0]= 2 * c_new[S_iter][1] - c_new[S_iter][2];
            c_new[S_iter][A_gran - 1]= 2 * c_new[S_iter][A_gran - 2] - c_new[S_iter][A_gran -3];
          }
        }
        }else{
        for (int A_iter = 2; A_iter <= A_gran-1; A_iter++) {
          A_array[0]=A_iter*deltaA;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[0][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            c_new[S_gran - 1][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[0][A_iter]= 2 * c_new[1][A_iter] - c_new[2][A_iter];
            c_new[S_gran - 1][A_iter]= Math.max(2 * c_new[S_gran - 2][A_iter-1] - c_new[S_gran - 3][A_iter -2], 0);
          }
        }
        for (int S_iter = 2; S_iter <= S_gran-2; S_iter++) {
          S_array[0]=S_iter*deltaS;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[S_iter][0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 2);
            c_new[S_iter][A_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[S_iter][0]= 2 * c_new[S_iter][1] - c_new[S_iter][2];
            c_new[S_iter][A_gran - 1]= Math.max(2 * c_new[S_iter-1][A_gran - 2] - c_new[S_iter-2][A_gran -3], 0);
          }
        }
        }
        if(nonNeg==false){
          c_new[0][0]= (2 * c_new[1][0] - c_new[2][0]);
          c_new[S_gran - 1][0]= (2 * c_new[S_gran - 2][0] - c_new[S_gran - 3][0]);
          c_new[0][A_gran - 1]= (2 * c_new[1][A_gran - 1] - c_new[2][A_gran - 1]);
          c_new[S_gran - 1][A_gran - 1]= (2 * c_new[S_gran - 2][A_gran - 1] - c_new[S_gran - 3][A_gran- 1]);
        }else{
          c_new[0][0]=Math.max(2 * c_new[1][1] - c_new[2][2], 0);
          c_new[S_gran - 1][0]=Math.max(2 * c_new[S_gran - 2][1] - c_new[S_gran - 3][2], 0);
          c_new[0][A_gran - 1]=Math.max(2 * c_new[1][A_gran - 2] - c_new[2][A_gran - 3], 0) ;
          c_new[S_gran - 1][A_gran - 1]=Math.max(2 * c_new[S_gran - 2][A_gran - 2] - c_new[S_gran - 3][A_gran- 3], 0);
        }
      }catch(ClassCastException e){
        throw new ExoticOptionsException("Boundary type is BT_DIRICHLET but class does not extend DirichletBoundaries");
      }catch(Exception e){
        throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
      }
      // c1 takes the finished step as the source for the next remap and right side.
      for (int S_iter = 0; S_iter <= S_gran-1; S_iter++ ) 
      for (int A_iter = 0; A_iter <= A_gran-1; A_iter++ ) 
        c1[S_iter][A_iter] = c_new[S_iter][A_iter];
    }
    if (t_gran != 0) return(c_new);
    return (c1);
  }catch(ExoticOptionsException e){
    throw e;
  }catch(Exception e){ 
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }
}


/*** Used for Strongly path dependent options. Method returns a matrix of values c[S_gran][A_gran], using CRANK NICHOLSON (optimal time)FD methods.  */
private double[][] cranckNicholsonFD_SPD(SPDUpdating updating, double t, double r, double q, double sigma, double S_max, double A_max, int t_gran, int S_gran, int A_gran, double precision, boolean american_type, int averaging_period, boolean nonNeg)
    throws ExoticOptionsException {

  try{
    // Crank-Nicholson in price: half of the stencil is implicit in the matrix and half explicit in
    // the right side, using 0.25·dt and 0.5·dt weights.
    double dt      = t / t_gran;
    double deltaS  = S_max / S_gran;
    double deltaA  = A_max / A_gran;

    double c1[][]    = new double[S_gran][A_gran];
    double c_new[][] = new double[S_gran][A_gran];
    // solution vector of one A column
    double u[] = new double[S_gran];
    double S_array[] = new double[1];
    double A_array[] = new double[1];

    try{
      for(int S_iter = 0; S_iter <= S_gran-1; S_iter++){
        for(int A_iter = 0; A_iter <= A_gran-1; A_iter++){
          S_array[0]= S_iter * deltaS;
          A_array[0]= A_iter * deltaA;
          c_new[S_iter][A_iter]=c1[S_iter][A_iter]=payoff.getValueAt(0.0,S_array,A_array);
        }
      }
    }catch(Exception e){
      throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
    }
    double a[] = new double[S_gran-2];
    double b[] = new double[S_gran-2];
    double cc[] = new double[S_gran-2];
    double res[] = new double[S_gran-2];
    double sigma2 = sigma * sigma;
    int alpha;
    double alpha_fraction;
    double omegaS0 = 1;
    double omegaS  = omegaS0;
    boolean wFlag  = true;
    int global_steps= (t_gran - 1)/averaging_period + 1;
    int n_it1      = 0;
    int  n_it0     = n_it1;

    for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
      // Half-weight versions of the implicit rows: b - 1 is 0.5·dt·(r + sigma²i²), half of the
      // fully implicit term.
      a[S_iter - 1] = 0.25 * dt *  ((r - q) * S_iter - sigma2 * S_iter * S_iter);
      b[S_iter - 1] = 1 + 0.5 * dt *  (r + sigma2 * S_iter * S_iter);
      cc[S_iter - 1] = -0.25 * dt *  ((r - q) * S_iter + sigma2 * S_iter * S_iter);
    }
    if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()) {
      b[0] += 2 * a[0];
      cc[0] -= a[0];
      a[S_gran - 3] -= cc[S_gran - 3];
      b[S_gran - 3] += 2 * cc[S_gran - 3];
    }
    double pathAverage;
    for(int t_iter = 1; t_iter <= t_gran; t_iter++){
    //INTPL 
      if(updating != null && (t_iter - 1)%averaging_period == 0){ 
      for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) 
        for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
          pathAverage = updating.updatingFormula(global_steps, A_iter*deltaA, S_iter*deltaS);
          alpha = (int) Math.floor(pathAverage / deltaA);
          alpha_fraction = (pathAverage - alpha* deltaA )/ deltaA;
          if(alpha_fraction < 0) alpha_fraction = 0;
          if(alpha_fraction > 1) alpha_fraction = 1;
          if(alpha > A_gran-2){
            alpha = A_gran-2;
            alpha_fraction = 1.0;
          }
          if(alpha < 0){
            alpha = 0;
            alpha_fraction = 0.0;
              }
          c1[S_iter][A_iter] = (1-alpha_fraction) * c_new[S_iter][alpha] 
                                  + alpha_fraction * c_new[S_iter][alpha+1];
        }
        // The right side below reads the top row, which the matrix takes as the straight-line
        // extension of the two rows under it: the remap has just overwritten it, so set it back.
        if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value())
          for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) c1[S_gran - 1][A_iter] = 2 * c1[S_gran - 2][A_iter] - c1[S_gran - 3][A_iter];
        // Counts down one per remap, as in the fully implicit scheme.
        global_steps--;
      }
      for (int A_iter = 1; A_iter <= A_gran-2; A_iter++) {
        for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
          // The right side mirrors the matrix: the weights are -cc, 2 - b and -a of the unmodified
          // rows, applied to the old values above, at and below the node.
          res[S_iter-1] = (0.25 * dt *  ((r - q) * S_iter + sigma2 * S_iter * S_iter)) * c1[S_iter + 1][A_iter];
          res[S_iter-1] += (1 - 0.5 * dt *  (r + sigma2 * S_iter * S_iter)) * c1[S_iter][A_iter];
          res[S_iter-1] -= (0.25 * dt *  ((r - q) * S_iter - sigma2 * S_iter * S_iter)) * c1[S_iter - 1][A_iter];
        }
        // Only the new-time edge values enter here; the old-time edge values already entered
        // through the stencil at the first and last inner rows.
        if (this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()) {
          A_array[0]=A_iter * deltaA;
          double b0=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
          res[0] -= a[0] * b0;
          double bn1=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          res[S_gran - 3] -= cc[S_gran - 3] * bn1;
        }else if (this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
          // No Action required.
        }
        for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) u[S_iter] = c_new[S_iter][A_iter];
        // Same projected solve and omegaS tuning as in the fully implicit path-dependent scheme.
        if (american_type == true) {
          n_it1 = tridagSOR(a, b, cc, res, u, S_gran - 2, precision, omegaS, deltaS, t_iter*dt, 10000, A_iter*deltaA);
 	  if(t_iter==1 && A_iter==1){
	    omegaS	+= 0.05; //Adjust Omegas. Positive upward motion .
	  }else if(wFlag){
	    if (n_it0 > n_it1){
	      omegaS  += 0.05;
	    }
            else {
	      wFlag	 = false;
	      omegaS     -= 0.05;  //Downward motion.
	   };
	  };
	  n_it0    = n_it1;
	}
        else
          tridag(a, b, cc, res, u, S_gran - 2);
        // The solved column goes back into c_new before the edge pass.
        for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) c_new[S_iter][A_iter] = u[S_iter];
      }
      try{
        if(nonNeg==false){
        for (int A_iter = 0; A_iter <= A_gran-1; A_iter++) {
          A_array[0]=A_iter*deltaA;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[0][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            c_new[S_gran - 1][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[0][A_iter]= 2 * c_new[1][A_iter] - c_new[2][A_iter];
            c_new[S_gran - 1][A_iter]= 2 * c_new[S_gran - 2][A_iter] - c_new[S_gran - 3][A_iter];
          }
        }
        for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
          S_array[0]=S_iter*deltaS;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[S_iter][0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 2);
            c_new[S_iter][A_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[S_iter][0]= 2 * c_new[S_iter][1] - c_new[S_iter][2];
            c_new[S_iter][A_gran - 1]= 2 * c_new[S_iter][A_gran - 2] - c_new[S_iter][A_gran -3];
          }
        }
        }else{
        for (int A_iter = 2; A_iter <= A_gran-1; A_iter++) {
          A_array[0]=A_iter*deltaA;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[0][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, A_array, 2);
            c_new[S_gran - 1][A_iter]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, A_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[0][A_iter]= 2 * c_new[1][A_iter] - c_new[2][A_iter];
            c_new[S_gran - 1][A_iter]= Math.max(2 * c_new[S_gran - 2][A_iter-1] - c_new[S_gran - 3][A_iter -2], 0);
          }
        }
        for (int S_iter = 2; S_iter <= S_gran-2; S_iter++) {
          S_array[0]=S_iter*deltaS;
          if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
            c_new[S_iter][0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 2);
            c_new[S_iter][A_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 2);
          }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
            c_new[S_iter][0]= 2 * c_new[S_iter][1] - c_new[S_iter][2];
            c_new[S_iter][A_gran - 1]= Math.max(2 * c_new[S_iter-1][A_gran - 2] - c_new[S_iter-2][A_gran -3], 0);
          }
        }
        }
        if(nonNeg==false){
          c_new[0][0]= (2 * c_new[1][0] - c_new[2][0]);
          c_new[S_gran - 1][0]= (2 * c_new[S_gran - 2][0] - c_new[S_gran - 3][0]);
          c_new[0][A_gran - 1]= (2 * c_new[1][A_gran - 1] - c_new[2][A_gran - 1]);
          c_new[S_gran - 1][A_gran - 1]= (2 * c_new[S_gran - 2][A_gran - 1] - c_new[S_gran - 3][A_gran- 1]);
        }else{
          c_new[0][0]=Math.max(2 * c_new[1][1] - c_new[2][2], 0);
          c_new[S_gran - 1][0]=Math.max(2 * c_new[S_gran - 2][1] - c_new[S_gran - 3][2], 0);
          c_new[0][A_gran - 1]=Math.max(2 * c_new[1][A_gran - 2] - c_new[2][A_gran - 3], 0) ;
          c_new[S_gran - 1][A_gran - 1]=Math.max(2 * c_new[S_gran - 2][A_gran - 2] - c_new[S_gran - 3][A_gran- 3], 0);
        }
      }catch(ClassCastException e){
        throw new ExoticOptionsException("Boundary type is BT_DIRICHLET but class does not extend DirichletBoundaries");
      }catch(Exception e){
        throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
      }
      for (int S_iter = 0; S_iter <= S_gran-1; S_iter++ ) 
      for (int A_iter = 0; A_iter <= A_gran-1; A_iter++ ) 
        c1[S_iter][A_iter] = c_new[S_iter][A_iter];
    }
    // t_gran is at least 1 after validate, so c_new is always the array returned, and it equals c1
    // after the final copy.
    if (t_gran != 0) return(c_new);
    return (c1);
  }catch(ExoticOptionsException e){
    throw e;
  }catch(Exception e){ 
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }
}

//-----------------------------------------------------------------------------
// Access to the flattened N-dimensional grid: index[n] is weighted by gridSize^n.
//-----------------------------------------------------------------------------
double getEncoded(double[] u,
                    int[] index,
		    int dim,
                    int gridSize) {
  // Example with gridSize 10 and dim 3: index {2,5,1} gives 2 + 5·10 + 1·100 = 152. The solver's
  // neighbour reads shift only interior components by one, so each component stays within
  // 0..gridSize-1.
  int i, j;
  i = 1;
  j = 0;
  for(int n = 0; n<=dim-1; n++ ) {
    j += i * index[n];
    i *= gridSize;
  }
  return(u[j]);
}
//-----------------------------------------------------------------------------
void setEncoded(double a,
                  double[] u,
                  int[] index,
		  int dim,
                  int gridSize) {
  // Computes the same position as getEncoded for the same index, so a value written here is read
  // back there.
  int i, j;
  i = 1;
  j = 0;
  for(int n = 0; n<=dim-1; n++ ) {
    j += i * index[n];
    i *= gridSize;
  }
  u[j]= a;
}
//-----------------------------------------------------------------------------
//----- intersection Index keeps the index[] minus the element 'pos'----------
void intersectIndex(int[] inter,
                      int[] index,
             	      int dim, 
		      int pos) { 
  // inter must hold dim-1 entries: index {4,7,9} with pos 1 gives {4,9}. The solver uses this to
  // list the other coordinates of a boundary face.
  for(int j = 0; j<=pos-1; j++ ) inter[j] = index[j];
  for(int j = pos; j<=dim-2; j++) inter[j] = index[j + 1];
}

/**
 * Debug output to standard out, one tab-separated entry per element, followed by a newline.
 */
void print_index(int[] index){
  for(int i=0; i<=index.length-1;i++){
   System.out.print("index["+i+"] = "+index[i]+"\t");
  }System.out.println();
}

/**
 * Same format as print_index, for a double array.
 */
void print_x(double[] x){
  for(int i=0; i<=x.length-1;i++){
   System.out.print("x["+i+"] = "+x[i]+"\t");
  }  System.out.println();
}

String convertDouble(double a){
  //This method is for rounding purposes, the delta we require is 0.00001.
  double precision=0.00001;
  // Example: 0.123456 becomes rint(12345.6)/100000 = 0.12346, while 0.000003 is below the
  // threshold and gives 0.
  if(Math.abs(a)>=precision){
    a = Math.rint(a*100000.0)/100000.0;
    return Double.toString(a);
  } else{
    return "0";
  }
}
//-----------------------------------------------------------------------------

  double multiFiniteDifferencing(
    double t, 
    double[] S,
    int    N, 
    double r, 
    double[] q,
    double[] sigma, 
    double[][] p, 
    double S_max, 
    int t_gran, 
    int S_gran,
    boolean american_type
  ) 
    throws ExoticOptionsException
  {
    try {
      // Explicit step on N assets: deltaT is t/t_gran, and every asset shares the same S_gran
      // nodes of width S_max/S_gran.
      double deltaT  = t / t_gran;
      double deltaS  = S_max / S_gran; 

      // Flat grid of S_gran^N values: 50 nodes in 3 dimensions is 125000 entries per array, and
      // two such arrays are kept.
      int dimIndex = 1;
      for (int i=0; i<=N-1; ++i) 
        dimIndex *= S_gran;

      // we compute EACH STEP result in this vector
      double nextResult[] = new double[dimIndex];
      double thisResult[] = new double[dimIndex];

      // Matrices and coefficients..
      double A[][] = new double[N][N];
      double b[]   = new double[N];
      for (int i=0; i <= N-1; ++i) {
        // 0.5·sigma_i²·S_i² on the diagonal. Each cross pair is visited twice with a stencil over
        // 4, hence 0.125.
        for (int j=0; j <= N-1; ++j) 
          A[i][j] = (i == j ? .5 : .125)*deltaT*sigma[i]*sigma[j]*p[i][j];
        // Drift weight for a central difference: b[i]·I·(V_up - V_down) equals
        // (r-q_i)·S·dV/dS·deltaT, with the 0.5 covering the two-node span.
        b[i] =  (.5*deltaT*(r-q[i]));
      }

      // Index for computation of the values of the arrays..
      int I[] = new int[N];
      double S_array[] = new double[N];
      for( int i = 0; i <= N-1; i++) { I[i] = 0; S_array[i] = 0.0; }
      // Odometer start: dimension 0 begins at -1 so that the first increment lands on node
      // (0,...,0).
      I[0]--;
  
      for (int i_N = 0; i_N <= N-1; ++i_N) { 
        // Odometer over all nodes. A dimension that passes S_gran-1 resets to 0 and the loop moves
        // on to carry into the next one; otherwise the node is filled and i_N = -1 restarts the
        // loop at dimension 0. With N 2 and S_gran 3 the order is (0,0), (1,0), (2,0), (0,1), ...,
        // (2,2), nine nodes, and the loop ends when the last dimension carries.
        I[i_N]++;
        if (I[i_N] > S_gran - 1) {
          I[i_N] = 0;
          // S_array is reset together with I, so it always holds the prices of the current node.
          S_array[i_N] = I[i_N]*deltaS;
          continue;
        }
        else {
          S_array[i_N] = I[i_N]*deltaS;
        }
        setEncoded(payoff.getValueAt(0.0, S_array, null),thisResult,I,N,S_gran);
        i_N = -1;
      }

      // THE MAIN TIME LOOP
      for (int t_iter=1; t_iter<=t_gran; ++t_iter) {
        // temporary indexes for the the scanning of the vector
        int I_UU[] = new int[N];
        int I_UD[] = new int[N];
        int I_DU[] = new int[N];
        int I_DD[] = new int[N];

        int I_U[]  = new int[N];
        int I_D[]  = new int[N];
    
        // Length N-1 because a face pins one dimension.
        int S_intersect[]  = new int[N-1];
        double S_intersect_array[] = new double[N-1];
        // Initialising the shift indeces
        for (int i_N = 0; i_N <= N-1; ++i_N) { 
          // The interior scan starts at node 1 in every dimension. The shifted copies are kept
          // equal to I, so each stencil moves only one or two components and then moves them back.
          I[i_N] = 1;
          I_D[i_N]=I_U[i_N]=I_DD[i_N] = I_DU[i_N] = I_UD[i_N] = I_UU[i_N]= I[i_N];
        }
        // the following accounts for 0-based int arrays
        I[0]--;

        // lexicographic scan of the interior grid points
        for (int i_N = 0; i_N <= N-1; ++i_N) { 
          I[i_N]++;
          // Carry for the interior scan: only nodes 1..S_gran-2 are visited, because the stencil
          // reaches one node to either side.
          if (I[i_N]  > S_gran - 2) {
            I[i_N]      = 1; 
            I_D[i_N] = I_U[i_N] = I_DD[i_N] = I_DU[i_N] = I_UD[i_N] = I_UU[i_N]=I[i_N];
            continue;
          } else {
            I_D[i_N] = I_U[i_N] = I_DD[i_N] = I_DU[i_N] = I_UD[i_N] = I_UU[i_N]=I[i_N];
          }
          // The intermediate value initialization
          double x  = 0.0;
          double drift = 0.0;
          double y1;
          double y2;

          // computation of the 'thisResult' value: PDE itten here:
          for (int i1=0; i1<=N-1; ++i1) {
            for (int i2=0; i2<=N-1; ++i2) { 
              if (i1==i2) { // the DIAGONAL elements:

                // Same-dimension second difference V(+1) - 2V + V(-1); since i1 equals i2, I_U and
                // I_D move along that one dimension.
                I_U[i1]++;
                I_D[i2]--;
    
                x += A[i1][i2]*I[i1]*I[i2]*
                  (getEncoded(thisResult,I_U,N,S_gran)-2*getEncoded(thisResult,I,N,S_gran)+getEncoded(thisResult,I_D,N,S_gran));

                I_U[i1]--;
                I_D[i2]++;

              } else { // the "CROSS" elements

                // UU, DU, UD, DD:
                I_UU[i1]++; I_UU[i2]++;
                // With I_UU set above, the four copies sit at the corners (+1,+1), (+1,-1),
                // (-1,+1) and (-1,-1) of dimensions i1 and i2, giving the mixed difference V_UU -
                // V_UD - V_DU + V_DD.
                I_UD[i1]++; I_UD[i2]--;
                I_DU[i1]--; I_DU[i2]++;
                I_DD[i1]--; I_DD[i2]--;
		y1=getEncoded(thisResult,I_UU,N,S_gran);
		y2=getEncoded(thisResult,I_UD,N,S_gran);
                x += A[i1][i2]* I[i1]*I[i2]*
                      (y1- y2-
		       getEncoded(thisResult,I_DU,N,S_gran)+
                       getEncoded(thisResult,I_DD,N,S_gran));

                I_UU[i1]--; I_UU[i2]--;
                I_UD[i1]--; I_UD[i2]++;
                I_DU[i1]++; I_DU[i2]--;
                I_DD[i1]++; I_DD[i2]++;
              }
            } // end of I2 loop
	      
            // going up the other dimensions of the lattice
            I_U[i1]++;
            I_D[i1]--;
            // Central first difference for the drift term of dimension i1.
            y1=getEncoded(thisResult,I_U,N,S_gran);
            y2=getEncoded(thisResult,I_D,N,S_gran);    
            drift += b[i1]*I[i1]*(y1-y2);
            I_U[i1]--;
            I_D[i1]++;
    
          } // end of I1 loop

          // The function value that we have computed
          x = (getEncoded(thisResult,I,N,S_gran) + x + drift)/(1+r*deltaT);

          // computation of the barrier. this one is correct only for the case of one dimension
          if (american_type == true) {
            for (int i1=0; i1<=N-1; ++i1)
              S_array[i1] = I[i1]*deltaS;
            x = asymmetricMax(x, payoff.getValueAt(t_iter * deltaT, S_array, null));
          }
          // Written to nextResult so that later nodes in the scan still read the previous step
          // from thisResult. Before the clamp, x is (V + diffusion + drift)/(1 + r·deltaT), the
          // same discounted update as explicitFD uses in one dimension.
          setEncoded (x,nextResult,I,N,S_gran);
          // Restart the odometer at dimension 0 after each interior node.
          i_N = -1;
        }
  
        // computation of the boundaries
        // the new intersection with the lexicographic count:
        for (int i_N = 0; i_N <= N-1; ++i_N)
          I[i_N] = 0;
  
        I[0]--;

        // Face filling: for each dimension i_N, the other dimensions run an odometer over all of
        // 0..S_gran-1 while i_N is pinned, and both faces, 0 and S_gran-1, of i_N are written for
        // each combination.
        for (int i_N = 0; i_N <= N-1; ++i_N) {
    
          for (int j=0; j<=N-1; ++j)
            I[j] = 0;
    
          // Pre-decrement the first dimension other than i_N, so that its first increment lands on
          // 0.
          if (i_N!=0) 
            I[0]--;
          else 
            if (N >=2 ) 
              I[1]--;
    
          I[i_N] = 0;
    
          for (int i_N_1 = 0; i_N_1 <= N-1; ++i_N_1) { 
    
            if (i_N_1 != i_N) {
    
              I[i_N_1]++;
    
              if (I[i_N_1] <= S_gran-1) {
    
                // S_intersect lists the other coordinates in order, which are then scaled to
                // prices for the boundary call.
                intersectIndex(S_intersect,I,N,i_N); 
    
                for (int i =0; i<=N-2;i++)
                  S_intersect_array[i]=deltaS*S_intersect[i];

                double B0=-1000.123;
                double Bn1=-1000.123;
                if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
                  // Dirichlet faces: the boundary object gets dimension i_N, lower or upper, the
                  // other assets' prices and N.
                  B0=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*deltaT, i_N, false, S_intersect_array, N);
                  Bn1=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*deltaT, i_N, true, S_intersect_array, N);
                }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
                  // Second-order faces as in one dimension: the lower face is the previous value
                  // discounted by 1 - r·deltaT, and the upper face is the straight line through
                  // nodes S_gran-2 and S_gran-3 of the new step.
                  I[i_N]=0; double x=getEncoded(thisResult,I,N,S_gran);
                  I[i_N]=S_gran-2; double y=getEncoded(nextResult,I,N,S_gran);
                  I[i_N]=S_gran-3; double z=getEncoded(nextResult,I,N,S_gran);
                  B0= (1-r*deltaT)*x;
                  Bn1= 2*y-z;
                }
                I[i_N] = 0;
                setEncoded(B0,nextResult,I,N,S_gran);
                I[i_N] = S_gran-1;
                setEncoded(Bn1,nextResult,I,N,S_gran);
                // Restart at the lowest other dimension after each face pair; a dimension that
                // passes S_gran-1 resets to 0 and carries into the next.
                i_N_1 = -1;
              } else {
                I[i_N_1] = 0;
              }
            }
          }
        }      
        // preparing for the next step
        for( int i=0; i<=dimIndex-1; i++) thisResult[i] = nextResult[i];
      }
  
      for (int i_N = 0; i_N <= N-1; ++i_N) { 
        // Nearest node per asset, with the top clamp, as in the one-asset entry point.
        int i1 = (int) Math.round(S[i_N]/deltaS);
        if (i1 >= S_gran ) 
          i1 = S_gran - 1; 
        I[i_N] = i1;
      }
  
      // thisResult was just copied from nextResult, so both give the same value; the branch only
      // picks which array is read.
      if (deltaT < t)
        return(getEncoded(nextResult,I,N,S_gran));
      else
        return(getEncoded(thisResult,I,N,S_gran));

  //-----------------------------------------------------------------------------
  // catch the exception 
  //-----------------------------------------------------------------------------
    } catch(Exception e) {
      throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
    }
  }
//-----  Tri-diagonal Algorithm ---------------------------------------------------------------------------//
void tridag(double[] a, double[] b, double[] c, double[] r, double[] u, int S_gran) {

  // Thomas algorithm for n unknowns, where n is the parameter named S_gran. Row k is a[k]·x(k-1) +
  // b[k]·x(k) + c[k]·x(k+1) = r[k], with x(k) stored in u[k+1], so u[0] and u[n+1] are left as
  // they were, and a[0] and c[n-1] are never read.
  int i=1;
  double bet;
  double[] gamm =new double[S_gran];

  // A zero pivot prints a message and returns. u then holds whatever had been written so far, and
  // no exception reaches the caller.
  if(b[0]==0) { System.out.println("Error 1"); return; };

  u[i]=r[0]/(bet=b[0]);

  // Example with n 2, b {2,2}, c[0] 1, a[1] 1 and r {3,3}: u[1] = 1.5, gamm[1] = 0.5, bet = 1.5
  // and u[2] = 1; back-substitution then gives u[1] = 1, which solves both rows.
  for (int iter=1; iter <= S_gran-1; ++iter) {
    gamm[iter]= c[iter-1]/bet;
    bet=b[iter]-a[iter]*gamm[iter];
    if (bet == 0) {  
      System.out.println("Error 2"); return; 
    }
    u[iter+1]=(r[iter]-a[iter]*u[iter])/bet;     
  }
    
  // Back-substitution from the top down, reusing gamm from the forward pass.
  for (int iter=1; iter<=S_gran-1; ++iter) 
    u[S_gran-iter]-=gamm[S_gran-iter]*u[S_gran-iter+1];     
}
//-----  Successive Over Relaxation -----------------------------------------------------------------------//
int tridagSOR (double a[], double b[], double c[], double r[], double u[],int S_gran, double precision, double omegaS, double deltaS, double t, int maxit, double pathValue) throws Exception {
  // Projected SOR: Gauss-Seidel sweeps with relaxation omegaS. Each new value is passed through
  // asymmetricMax against the payoff at S = (y + 1)·deltaS and path value pathValue at time t. Unknown y
  // lives in u[y + 1], as in tridag, and u's current contents are the starting guess. Returns the
  // sweep count, or -1 once maxit sweeps end without reaching precision.
  int	    nbinner = 0;
  // Starts huge so that at least one sweep always runs.
  double   sub    = 1e300;
  double[]   ynew   = new double[S_gran + 1];
  double[]   S_array  = new double[1];
  double[]   A_array  = new double[1];

  // The same path value goes to the payoff at every node of the solve.
  A_array[0]=pathValue;
  // The zeros go into copies, so the caller's a[0] and c[S_gran-1] still carry the edge values into
  // its next right side. They keep u[0] and u[S_gran+1] out of the sweep.
  a=a.clone(); c=c.clone();
  a[0]=0;
  c[S_gran-1]=0;
  while ((sub > precision) && (nbinner < maxit)) {
    sub = 0;
    for (int y = 0; y <= S_gran-1; y++) {
      // Relaxed Gauss-Seidel update: u[y] already holds this sweep's value, and with omegaS 1 this
      // is plain Gauss-Seidel.
      ynew[y + 1] = u[y + 1] +  omegaS * (r[y] - a[y]*u[y] - b[y] * u[y + 1] - c[y] * u[y + 2]) / b[y];
      S_array[0]=(y+1)*deltaS;
      ynew[y + 1] = asymmetricMax(ynew[y + 1], payoff.getValueAt(t, S_array, A_array));
      // The convergence measure is the sum of squared changes over the sweep, compared with
      // precision directly rather than through its square root.
      sub         += (ynew[y + 1] - u[y + 1]) * (ynew[y + 1] - u[y + 1]);
      u[y + 1]     = ynew[y + 1];
    }
    ++nbinner;
  }
  if(nbinner>=maxit){
    return(-1);
  }
  return nbinner;
}
 /** The 'finite_difference_vector' model gives a vector of valuations of an option as it would change with respect to the underlying state variable I.e. the underlying stock price. */

double[] implicitFD (double t, 
		   double r, 
		   double q, 
		   double sigma,                   
		   double S_max, 
		   int t_gran, 
		   int S_gran,                  
		   double precision, 
	           boolean american_type) 
      throws ExoticOptionsException {
  // Fully implicit one-asset scheme: each step solves one tridiagonal system over the inner nodes.
  double dt     = t / t_gran;
  double deltaS = S_max / S_gran;
  double c[] = new double[S_gran];         
  // c_new doubles as the solver's u. Its edges do not affect the solve, and for the American solve
  // its values from the previous step are the starting guess, all zeros on the first step.
  double c_new[] = new double[S_gran];
  double S_array[] = new double[1];

  try{
    for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
      S_array[0]= S_iter * deltaS;
      c[S_iter]=payoff.getValueAt(0.0,S_array,null);
    }
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }

  // These arrays hold S_gran-2 entries, so the scheme needs at least three price nodes.
  double a[]   = new double[S_gran-2];
  double b[]   = new double[S_gran-2];
  double cc[]  = new double[S_gran-2];
  double res[] = new double[S_gran-2]; 

  double sigma2     = sigma * sigma;
  double omegaS0    = 1;
  double omegaS     = omegaS0;
  boolean wFlag     = true;                        
  int n_it0, n_it1  = 0;
  n_it0=n_it1;

  for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
    a[S_iter - 1] = 0.5 * (r - q) * S_iter * dt - 0.5 * sigma2 * S_iter * S_iter * dt;
    b[S_iter - 1] = 1 + sigma2 * S_iter * S_iter * dt + r * dt;
    cc[S_iter - 1] = -0.5 * (r - q) * S_iter * dt - 0.5 * sigma2 * S_iter * S_iter * dt;
  }
  
  try{
    // Only the top edge is folded into the matrix here; the lower edge stays on the right side.
    if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()) {
      a[S_gran - 3] -= cc[S_gran - 3];
      b[S_gran - 3] += 2 * cc[S_gran - 3];
    }
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }

  try{
    for (int t_iter = 1; t_iter <= t_gran; t_iter++) { 
      
      for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) 
       	res[S_iter-1] = c[S_iter];
       	
      if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
	// Both boundary types move the lower edge term to the right side using the previous step's
	// c[0]. Dirichlet does the same at the top with c[S_gran-1], which the second-order fold has
	// already removed.
	res[0] -= a[0]*c[0];
	res[S_gran - 3] -= cc[S_gran - 3] * c[S_gran - 1];
      }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
	res[0] -= a[0] * c[0];
      }
                                          	
      if (american_type == true) {
        // The one-asset solve passes path value 0.0 to the payoff.
        n_it1 = tridagSOR(a, b, cc, res, c_new, S_gran - 2, precision, omegaS, deltaS, t_iter * dt, 10000, 0.0);
	// Same omegaS tuning as in the path-dependent solvers, with only the first step raising it
	// unconditionally.
	if(t_iter==1){
	  omegaS	+= 0.05; //Adjust Omegas. Positive upward motion .
	}else if(wFlag){
	  if (n_it0 > n_it1){
	    omegaS  += 0.05;
	  }
          else {
	    wFlag	 = false;
	    omegaS   -= 0.05;  //Downward motion.
	  }
	}
	n_it0    = n_it1;
      }else{
        tridag(a, b, cc, res, c_new, S_gran - 2);
      }

      if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
        try{
          // The new edges are set after the solve, so this step's system used the previous step's
          // edge values.
          c_new[0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 1);
          c_new[S_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 1);
        }catch(ClassCastException e){
          throw new ExoticOptionsException("Boundary type is BT_DIRICHLET but class does not extend DirichletBoundaries");
        }catch(Exception e){
          throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
        }
      }
      else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
        // Same second-order edges as explicitFD: a discounted lower edge and a straight-line top
        // edge.
        c_new[0] = (1 - r * dt) * c[0];
        c_new[S_gran - 1] = 2 * c_new[S_gran - 2] - c_new[S_gran - 3];
      }
      for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) c[S_iter] = c_new[S_iter];
    }//for t_iter
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }
  // c and c_new agree after the copy, so either return gives the values at time t.
  if (dt < t) return(c_new);
  return (c); 
}

    /**
     * Shared input check for the one-asset and path-dependent paths; multiFiniteDifferencing does
     * its own smaller check. sampling_period receives averaging_period widened to double, or 1.0
     * from the one-asset callers.
     */
    void validate(PayoffFunction payoff,
		  Boundaries boundaries, 
		  int time_steps,
		  int stock_price_steps,
		  int path_dep_steps,
		  int option_type,
		  double time,
		  double volatility,
		  double sampling_period)
    throws ExoticOptionsException{
      if(payoff==null)
         throw new ExoticOptionsException("Payoff function must be supplied prior to calling a pricing method.");
      if(boundaries==null)
         throw new ExoticOptionsException("Boundaries must be supplied prior to calling a finite differencing pricing method.");
      if(time_steps<=0)
          throw new ExoticOptionsException("time_steps must be at least 1");
      if(stock_price_steps<=0)
         throw new ExoticOptionsException("stock_price_steps must be at least 1");
      if(path_dep_steps<=0)
         throw new ExoticOptionsException("path_dep_steps must be at least 1");
      // Small negatives within 1e-6 pass: time -5e-7 is accepted and -2e-6 rejected. Zero is
      // accepted and handled by the shortcuts for t equal to 0.
      if(time<0.0 && Math.abs(time)>0.000001)
         throw new ExoticOptionsException("time must be positive");
      if(volatility<0.0 && Math.abs(volatility)>0.000001)
         throw new ExoticOptionsException("volatility must be positive");
      // Guards the modulo by averaging_period in the path-dependent time loops.
      if(sampling_period<=0.0)
         throw new ExoticOptionsException("sampling_period cannot be zero or negative");
    }


  double[] cranckNicholsonFD (double t, 
		   double r, 
		   double q, 
		   double sigma,                   
		   double S_max, 
		   int t_gran, 
		   int S_gran,                  
		   double precision, 
	           boolean american_type) 
      throws ExoticOptionsException {
  // Crank-Nicholson one-asset scheme: the matrix holds the implicit half of the stencil, and each
  // step's right side holds the explicit half, applied to the previous vector.
  double dt     = t / t_gran;
  double deltaS = S_max / S_gran;         
  double c[] = new double[S_gran];         
  double c_new[] = new double[S_gran];
  double S_array[] = new double[1];

  try{
    for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) {
      S_array[0]= S_iter * deltaS;
      c[S_iter]=payoff.getValueAt(0.0,S_array,null);
    }
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }

  double a[]   = new double[S_gran-2];
  double b[]   = new double[S_gran-2];
  double cc[]  = new double[S_gran-2];
  double res[] = new double[S_gran-2]; 

  double sigma2     = sigma * sigma;
  double omegaS0    = 1;
  double omegaS     = omegaS0;
  boolean wFlag     = true;                        
  int n_it0, n_it1  = 0;
  n_it0=n_it1;

  for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
    // Same half-weight rows as cranckNicholsonFD_SPD.
    a[S_iter - 1] = 0.25 * dt * ((r - q) * S_iter - sigma2 * S_iter * S_iter);
    b[S_iter - 1] = 1 + 0.5 * dt * (r + sigma2 * S_iter * S_iter);
    cc[S_iter - 1] = -0.25 * dt * ((r - q) * S_iter + sigma2 * S_iter * S_iter);
  }
  
  try{
    if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()) {
      a[S_gran - 3] -= cc[S_gran - 3];
      b[S_gran - 3] += 2 * cc[S_gran - 3];
    }
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }

  debug_flag=true;
  try{
    for (int t_iter = 1; t_iter <= t_gran; t_iter++) { 
      for (int S_iter = 1; S_iter <= S_gran-2; S_iter++) {
        // Right side: -cc, 2 - b and -a of the unmodified rows, applied to the old values above,
        // at and below the node.
        res[S_iter - 1] = 0.25 * dt *  ((r - q) * S_iter + sigma2 * S_iter * S_iter) * c[S_iter + 1];
        res[S_iter - 1] += (1 - 0.5 * dt *  (r + sigma2 * S_iter * S_iter)) * c[S_iter];
        res[S_iter - 1] -= 0.25 * dt *  ((r - q) * S_iter - sigma2 * S_iter * S_iter) * c[S_iter - 1];
      }
                                              
      if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
        // Under both boundary types the lower edge comes from the previous step, and Dirichlet
        // also takes the top from it; the old edge values enter a second time through the stencil
        // at the first and last inner rows.
        res[0] -= a[0]*c[0];
        res[S_gran - 3] -= cc[S_gran - 3] * c[S_gran - 1];
      }else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
        res[0] -= a[0] * c[0];
      }
                                                
      if (american_type == true) {
        // Path value 0.0 and the same omegaS tuning as implicitFD.
        n_it1 = tridagSOR(a, b, cc, res, c_new, S_gran - 2, precision, omegaS, deltaS, t_iter * dt, 10000, 0.0);
	debug_flag=false;
	if(t_iter==1){
	  omegaS	+= 0.05; //Adjust Omegas. Positive upward motion .
	}else if(wFlag){
	  if (n_it0 > n_it1){
	    omegaS  += 0.05;
	  }
          else {
	    wFlag	 = false;
	    omegaS   -= 0.05;  //Downward motion.
	  }
	}
	n_it0    = n_it1;
      }else{
        tridag(a, b, cc, res, c_new, S_gran - 2);
      }

      if(this.boundaries.type() == ExoticOptionsConstants.BT_DIRICHLET.value()){
        try{
          // Only ClassCastException is mapped here; other failures fall to the outer handler,
          // which wraps them.
          c_new[0]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, false, S_array, 1);
          c_new[S_gran - 1]=((DirichletBoundaries)this.boundaries).getValueAt(t_iter*dt, 0, true, S_array, 1);
        }catch(ClassCastException e){
          throw new ExoticOptionsException("Boundary type is BT_DIRICHLET but class does not extend DirichletBoundaries");
        }
      }
      else if(this.boundaries.type() == ExoticOptionsConstants.BT_SECOND_ORDER.value()){
        c_new[0] = (1 - r * dt) * c[0];
        c_new[S_gran - 1] = 2 * c_new[S_gran - 2] - c_new[S_gran - 3];
      }
      for (int S_iter = 0; S_iter <= S_gran-1; S_iter++) c[S_iter] = c_new[S_iter];
    }
  }catch(ExoticOptionsException e){
    throw e;
  }catch(Exception e){
    throw new ExoticOptionsException("Exception caught while computing results: "+e.toString());
  }
  // c and c_new agree after the last copy, so either return gives the values at time t.
  if (dt < t) return(c_new);
  return (c); 
}
  
}

}
