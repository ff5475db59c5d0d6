/*
 * Maps a strike-or-rate choice, call or put, and long or short to one payoff formula. Each call of
 * getValueAt walks an if-else chain from these settings. In STRIKE mode, referenceValue[0] acts as
 * a floating strike against underlying[0]. In RATE mode, referenceValue[0] is compared with the
 * fixed strikePrice. Short positions return the negated long payoff, and t is never read.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Basic Option Payoffs for Strongly Path Dependent Options
 */

public class StronglyPathDependentPayoff implements PayoffFunction {

     ExoticOptionsConstants callPut;
     ExoticOptionsConstants longShort;
     ExoticOptionsConstants strikeRate;
     double strikePrice;

  public StronglyPathDependentPayoff(ExoticOptionsConstants callPut, ExoticOptionsConstants longShort, ExoticOptionsConstants strikeRate, double strikePrice) throws Exception {
      this.callPut = callPut;
      this.longShort = longShort;
      this.strikeRate = strikeRate;
      this.strikePrice = strikePrice;
  }

     public double getValueAt(double t,
                             double[] underlying,
                             double[] referenceValue) {
      // The first four branches use referenceValue[0] as the strike, so strikePrice is not used
      // there; for example, underlying 105 and reference 100 gives 5.
      if ((strikeRate.value() == ExoticOptionsConstants.STRIKE.value() ) && (callPut.value() == ExoticOptionsConstants.CALL.value() ) && (longShort.value() == ExoticOptionsConstants.LONG.value() )) {
        return Math.max(underlying[0] - referenceValue[0],0);
      }
      else if ((strikeRate.value() == ExoticOptionsConstants.STRIKE.value() ) && (callPut.value() == ExoticOptionsConstants.CALL.value() ) && (longShort.value() == ExoticOptionsConstants.SHORT.value() )) {
        return -Math.max(underlying[0] - referenceValue[0],0);
      }
      else if ((strikeRate.value() == ExoticOptionsConstants.STRIKE.value() ) && (callPut.value() == ExoticOptionsConstants.PUT.value() ) && (longShort.value() == ExoticOptionsConstants.LONG.value() )) {
        return Math.max(referenceValue[0] - underlying[0],0);
      }
      else if ((strikeRate.value() == ExoticOptionsConstants.STRIKE.value() ) && (callPut.value() == ExoticOptionsConstants.PUT.value() ) && (longShort.value() == ExoticOptionsConstants.SHORT.value() )) {
        return -Math.max(referenceValue[0] - underlying[0],0);
      }
      else if ((strikeRate.value() == ExoticOptionsConstants.RATE.value() ) && (callPut.value() == ExoticOptionsConstants.CALL.value() ) && (longShort.value() == ExoticOptionsConstants.LONG.value() )) {
        // Rate branches read only referenceValue[0] and strikePrice; with reference 95 and strike
        // 100, a long call gives 0 and a long put gives 5.
        return Math.max(referenceValue[0] - strikePrice,0);
      }
      else if ((strikeRate.value() == ExoticOptionsConstants.RATE.value() ) && (callPut.value() == ExoticOptionsConstants.CALL.value() ) && (longShort.value() == ExoticOptionsConstants.SHORT.value() )) {
        return -Math.max(referenceValue[0] - strikePrice, 0);
      }
      else if ((strikeRate.value() == ExoticOptionsConstants.RATE.value() ) && (callPut.value() == ExoticOptionsConstants.PUT.value() ) && (longShort.value() == ExoticOptionsConstants.LONG.value() )) {
        return Math.max(strikePrice - referenceValue[0] ,0);
      }
      else  {
        return -Math.max(strikePrice - referenceValue[0], 0);
      }
 }


}//end class
