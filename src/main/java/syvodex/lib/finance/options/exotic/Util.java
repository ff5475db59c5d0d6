/*
 * Evaluates the incomplete gamma functions and error functions with static routines that share one
 * log-gamma helper. gammp and gammq check their arguments and pick either the series gser or the
 * continued fraction gcf. erff and erffc are built on top of those two. inverseErff stands apart
 * and sums a fixed power series.
 */
package syvodex.lib.finance.options.exotic;

/**
 *
 *  Incomplete gamma and error function routines.
 */

class Util {

  static double cof[ ] = {76.18009172947146,     -86.50532032941678,
                 24.01409824083091,      -1.231739572450155,
                 .1208650973866179e-2,   .5395239384953e-5 };

  /**
   * Approximates ln Gamma(a) for a > 0 by adding cof terms to a base value and combining the sum
   * with (a+0.5)ln(a+5.5) - (a+5.5).
   */
  static double gammln( double a ) {

    double x, y, tmp, ser;
    int j;

    y = x = a;
    tmp = x+5.5;
    tmp -= ( x+0.5 )*Math.log( tmp );
    ser = 1.000000000190015;

    // The pre-increment makes the six denominators a+1 through a+6.
    for( j=0; j<=5; j++ ) ser += cof[j]/++y;

    return -tmp + Math.log( 2.5066282746310007*ser/x );

  }

  /**
   * Sums the series for the regularized lower incomplete gamma; gammp only sends it x < a+1, where
   * this series converges quickly.
   */
  static double gser( double a, double x) throws ExoticOptionsException {

    final int itmax = 100;
    final double eps = 6.0e-14;
    double sum, del, ap, gln;
    int n;

    gln = gammln( a );
    // x of zero gives 0, and a negative x throws.
    if( x <= 0.0 ) {
      if( x < 0.0 ) throw new ExoticOptionsException( "x less than 0 in routine gser" );
      return 0.0;
    }
    else {
      ap = a;

      sum = del = 1.0 / a;
      for( n=1; n<=itmax; n++ ) {
 ap++;
 del *= x / ap;
 sum += del;
 // Stops once the newest term falls below eps relative to the running sum, then scales by exp(-x +
 // a ln x - ln Gamma(a)).
 if( Math.abs( del ) < Math.abs( sum )*eps ) {
   return sum*Math.exp( -x+a*Math.log( x )-gln );
 }
      }
      throw new ExoticOptionsException( "a too large (a = "+a+")"+", ITMAX too small (ITMAX = "+itmax+" in routine gser" );
    }

  }//gser

  /**
   * Evaluates the upper incomplete gamma Q(a,x) as a continued fraction with a Lentz-style
   * recurrence, used when x >= a+1.
   */
  static double gcf( double a, double x) throws ExoticOptionsException {

    final int itmax = 100;
    final double eps = 6.0e-14;
    final double fpmin = 1.0e-300;

    double gln, an, b, c, d, del, h;
    int i;

    gln = gammln( a );
    b = x + 1.0 - a;
    // fpmin replaces near-zero c and d so that no step divides by zero.
    c = 1.0 / fpmin;
    d = 1.0 / b;
    h = d;
    for( i=1; i<=itmax; i++ ) {

      an = -i*( i-a );
      b += 2.0;
      d = an*d+b;
      if( Math.abs( d ) < fpmin ) d=fpmin;
      c = b + an / c;
      if( Math.abs( c ) < fpmin ) c = fpmin;
      d = 1.0 / d;
      del = d*c;
      h *= del;
      if( Math.abs( del-1.0 ) < eps ) break;
    }

    // A break leaves i within itmax, so i above itmax means 100 iterations never converged.
    if( i > itmax ) {
      throw new ExoticOptionsException( "a too large (a = "+a+"), ITMAX too small (ITMAX = "+itmax+" in routine gcf" );
    }

    return Math.exp( -x + a*Math.log( x )-gln )*h;

  }//gcf

  static double gammp( double a, double x ) throws ExoticOptionsException {

    double gamser, gammcf;

    if( x < 0.0 || a <= 0.0 )
      throw new ExoticOptionsException( "Invalid arguments in routine gammp; a = "+ a +" x = "+ x  );

    // For example, a=0.5 and x=1 goes to the series, since 1 < 1.5.
    if( x < a+1.0 ) {
      gamser = gser( a, x );
      return gamser;
    }
    else {
      gammcf = gcf( a, x );
      return 1.0 - gammcf;
    }

  }//gammp

  static double gammq( double a, double x ) throws ExoticOptionsException {

    double gamser, gammcf;

    if( x < 0.0 || a <= 0.0 )
      throw new ExoticOptionsException( "Invalid arguments in routine gammp; a = "+ a +" x = "+ x  );

    if( x < a+1.0 ) {
      gamser = gser( a, x );
      return 1.0 - gamser;
    }
    else {
      gammcf = gcf( a, x );
      return gammcf;
    }

  }//gammq


 static double erff( double x ) throws ExoticOptionsException {

   // Uses erf(x) = P(0.5, x²) and the oddness of erf, so erff(-1) = -gammp(0.5, 1).
   return x < 0.0 ? -gammp( 0.5, x*x ) : gammp( 0.5, x*x );

 }//erff

 static double erffc( double x ) throws ExoticOptionsException{

   // For negative x, erfc(x) = 1 + erf(|x|), so only the positive-argument routines are needed.
   return x < 0.0 ? 1.0 + gammp( 0.5, x*x ) : gammq( 0.5, x*x );

 }//erffc

 static double inverseErff( double x ) {

   double answer = 0.0;
   double fact = 1.0;
   double pow = x;
   int i;

   double[ ] b = {
     1.0, 1.0, 7.0, 127.0, 4369.0, 34807.0,
     20036983.0, 2280356863.0, 49020204823.0, 65967241200001.0
   };
   double[ ] c = {
     1.0, 12.0, 480.0, 40320.0, 5806080.0, 182476800.0,
     398529331200.0, 167382319104000.0, 13007997370368000.0, 6.228229140932198E19};

   // Term i equals b[i]·π^i·x^(2i+1)/c[i], because fact gains a factor of π and pow a factor of x²
   // on each pass.
   for( i=0; i<=9; i++ ) {
     answer += b[i]*fact*pow/c[i];
     fact *= Math.PI;
     pow *= x*x;
   }

   return Math.sqrt(Math.PI)/2.0*answer;

 }//inverseErff( )

 }//end class
