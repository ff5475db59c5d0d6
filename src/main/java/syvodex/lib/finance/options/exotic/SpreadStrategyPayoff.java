package syvodex.lib.finance.options.exotic;

/**
 * Instances of SpreadStrategyPayoff define the payoff function of a bull or bear
 * spread strategy between two strike prices.
 */
public class SpreadStrategyPayoff implements PayoffFunction{

	ExoticOptionsConstants bullBear;
	double strikePut;
	double strikeCall;
	
	
	public SpreadStrategyPayoff(ExoticOptionsConstants bullBear, double strikePut, double strikeCall) throws Exception{
		super();
		this.bullBear = bullBear;
		this.strikePut = strikePut;
		this.strikeCall = strikeCall;
	}

	public double getValueAt(double time, double[] assetPrices, double[] accumulators) {
		
		if (bullBear.value()==ExoticOptionsConstants.BULL.value()) {
		// The absolute value keeps the result non-negative whichever strike is larger. Example:
		// strikes 90 and 110 with price 100 give |0 - 10| = 10.
		return Math.abs(Math.max(assetPrices[0]-strikeCall,0.0)-
		                    Math.max(assetPrices[0]-strikePut,0.0));
		}
		else {
			return Math.abs(Math.max(strikeCall - assetPrices[0],0.0)-
							Math.max(strikePut - assetPrices[0],0.0));
		}

	}

}
