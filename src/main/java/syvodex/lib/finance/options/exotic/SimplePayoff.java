/*
 * Computes a vanilla call or put payoff from assetPrices[0] alone, negated for short positions.
 * The time and accumulators arguments are ignored, so the result depends only on the first
 * simulated price at delivery.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Instances of SimplePayoff define a particular payoff function. It is useful in the case of a simple vanilla option.
 */
public class SimplePayoff implements PayoffFunction {

	ExoticOptionsConstants callPut;
	ExoticOptionsConstants longShort;
	double strikePrice;
	
	public SimplePayoff( ExoticOptionsConstants callPut, ExoticOptionsConstants longShort, double strikePrice) throws Exception{
		super();
		
		this.callPut = callPut;
		this.longShort = longShort;
		this.strikePrice = strikePrice;
	}
	
	public double getValueAt( double time, double[] assetPrices, double[] accumulators) {
	
		// Worked example: strike 100 and price 110 give 10 for a long call and -10 for a short
		// call, while both put branches give 0.
		if ( callPut.value() == ExoticOptionsConstants.CALL.value() && longShort.value() == ExoticOptionsConstants.LONG.value()) {
			return Math.max( assetPrices[0] - strikePrice, 0.0);
		}
		else if ( callPut.value() == ExoticOptionsConstants.CALL.value() && longShort.value() == ExoticOptionsConstants.SHORT.value()) {
			return -Math.max( assetPrices[0] - strikePrice, 0.0);
		}
		else if ( callPut.value() == ExoticOptionsConstants.PUT.value() && longShort.value() == ExoticOptionsConstants.LONG.value()) {
			return Math.max( strikePrice - assetPrices[0], 0.0);
		}
		else { // short put
			// Also reached when either flag has a value other than CALL, PUT, LONG or SHORT.
			return -Math.max( strikePrice - assetPrices[0], 0.0);
		}
	}

}
