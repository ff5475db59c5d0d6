/*
 * Computes a strangle's payoff from the first underlying value: a put leg at strikePut plus a call
 * leg at strikeCall. The sign is positive for a long position and negative otherwise. The
 * constructor only stores the settings, and getValueAt ignores t and referenceValue.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Basic Option Payoffs
 */

public class StrangleStrategyPayoff implements PayoffFunction {

     ExoticOptionsConstants longShort;
     double strikePut;
     double strikeCall;

  public StrangleStrategyPayoff(ExoticOptionsConstants longShort, double strikePut, double strikeCall ) throws Exception {
      this.longShort = longShort;
      this.strikePut = strikePut;
      this.strikeCall = strikeCall;
  }//StrangleStrategyPayoff


     public double getValueAt(double t,
                             double[] underlying,
                             double[] referenceValue) {
        double answer = 0.0;
        // Only an exact LONG match counts as long; any other constant takes the negated branch.
        if (this.longShort.value() == ExoticOptionsConstants.LONG.value()) {
          // With strikePut 90 and strikeCall 110, an underlying of 80 gives 10 + 0 = 10, and 100
          // gives 0.
          answer = Math.max(strikePut - underlying[0],0) + Math.max(underlying[0] - strikeCall,0);
        }
        else {
          answer = -Math.max(strikePut - underlying[0],0) - Math.max(underlying[0] - strikeCall,0);
        }

        return answer;

    }//getValueAt

    protected StrangleStrategyPayoff( ) throws Exception {

    }//StrangleStrategyPayoff

 }//end class
