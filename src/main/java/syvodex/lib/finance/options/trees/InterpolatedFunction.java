/*
 * Copies the points into its own arrays sorted by x, works out spline second derivatives once when
 * cubic is chosen, and evaluates by finding the interval holding the argument and applying the
 * chosen rule. Above the last point, constant keeps the last value, linear extends the last
 * segment and cubic goes on along the end slope.
 */
package syvodex.lib.finance.options.trees;

/**
 * A Function through given points (x, y), joined by constant (1), linear (2) or natural cubic
 * spline (3) interpolation, the codes of EmployeeOptions. The points are sorted by x; below the
 * first point the function holds the first value.
 */
class InterpolatedFunction implements Function
{
  /** The points, sorted by x. */
  double [] x, y;
  private int interpolation;
  /** Second derivatives at the points, for the cubic spline. */
  private double [] secondDerivatives;

  public InterpolatedFunction(double [] x, double [] y, int interpolation)
  {
    if( x == null || y == null || x.length != y.length )
      throw new IllegalArgumentException("The points must be non-null arrays of equal length");
    if( interpolation < 1 || interpolation > 3 )
      throw new IllegalArgumentException("Interpolation must be 1 (constant), 2 (linear) or 3 (cubic spline)");
    this.interpolation = interpolation;
    int n = x.length;
    this.x = new double[n];
    this.y = new double[n];
    // insertion sort by x
    for(int i=0; i<=n-1; i++)
    {
      int j = i;
      // Only strictly larger x are shifted, so points with equal x keep their input order.
      while( j > 0 && this.x[j-1] > x[i] )
      {
        this.x[j] = this.x[j-1];
        this.y[j] = this.y[j-1];
        j--;
      }
      this.x[j] = x[i];
      this.y[j] = y[i];
    }
    if( interpolation == 3 )
      secondDerivatives = naturalSpline(this.x, this.y);
  }

  /**
   * Second derivatives of the natural cubic spline (zero at both ends), by the tridiagonal
   * sweep.
   */
  private static double [] naturalSpline(double [] x, double [] y)
  {
    int n = x.length;
    double [] m = new double[n];
    double [] u = new double[n];
    for(int i=1; i<=n-2; i++)
    {
      // sig is where x[i] sits between its neighbours, 0.5 when evenly spaced.
      double sig = (x[i]-x[i-1])/(x[i+1]-x[i-1]);
      double p = sig*m[i-1] + 2;
      m[i] = (sig-1)/p;
      u[i] = (y[i+1]-y[i])/(x[i+1]-x[i]) - (y[i]-y[i-1])/(x[i]-x[i-1]);
      u[i] = (6*u[i]/(x[i+1]-x[i-1]) - sig*u[i-1])/p;
    }
    // Natural end conditions: m[0] stays 0 because m[0] and u[0] keep their default 0 through the
    // back sweep.
    m[n-1] = 0;
    for(int i=n-2; i>=0; i--)
    {
      m[i] = m[i]*m[i+1] + u[i];
    }
    return m;
  }

  public double getValueAt(double arg)
  {
    int n = x.length;
    if( n == 1 || arg <= x[0] )
      return y[0];
    // k is the first point with x[k] >= arg, or n-1 past the last point
    int k = 1;
    while( k < n-1 && x[k] < arg )
      k++;
    switch( interpolation )
    {
      case 1:
        // The value of the first point at or above arg: with points (0, 1) and (1, 2), arg 0.5
        // gives 2.
        return arg > x[n-1] ? y[n-1] : y[k];
      case 2:
        // With points (0, 0) and (2, 4), arg 1 gives 0 + 4 * 1 / 2 = 2; past the last point k is n
        // - 1 and the last segment is extended.
        return y[k-1] + (y[k]-y[k-1])*(arg-x[k-1])/(x[k]-x[k-1]);
      default:
        double h = x[k]-x[k-1];
        if( arg > x[n-1] )
        {
          // the natural spline goes on as a straight line with its end slope
          double slope = (y[k]-y[k-1])/h + h*(secondDerivatives[k-1] + 2*secondDerivatives[k])/6;
          return y[k] + slope*(arg-x[k]);
        }
        // a and b weight the left and right points and add to 1; the curvature term is 0 at both
        // ends, so the spline passes through the points.
        double a = (x[k]-arg)/h, b = (arg-x[k-1])/h;
        return a*y[k-1] + b*y[k]
          + ((a*a*a-a)*secondDerivatives[k-1] + (b*b*b-b)*secondDerivatives[k])*h*h/6;
    }
  }

  public boolean isConstant()
  {
    return false;
  }
}
