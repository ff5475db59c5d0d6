/*
 * Supplies the boundary values of a vanilla option grid. The constructor stores the contract
 * flags, the strike, the top asset price of the grid and the rates. getValueAt then picks one of
 * eight cases from the European/American, call/put and long/short flags. European cases discount
 * the strike by exp(-(interest - dividend)*time), while American cases use the strike
 * undiscounted.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Instances of SimpleBoundaries define a particular type of boundary condition, useful, for instance,
 * when dealing with a simple vanilla option. 
 */
public class SimpleBoundaries extends Dirichlet implements DirichletBoundaries{
	
	ExoticOptionsConstants europeanAmerican;
	ExoticOptionsConstants callPut;
	ExoticOptionsConstants longShort;
	double strikePrice;
	double maxAssetPrice;
	double interest;
	double dividend;
	
	public SimpleBoundaries ( ExoticOptionsConstants europeanAmerican, ExoticOptionsConstants callPut, ExoticOptionsConstants longShort, double strikePrice, double maxAssetPrice, double interest, double dividend) throws Exception {
		super();
		this.europeanAmerican = europeanAmerican;
		this.callPut = callPut;
		this.longShort = longShort;
		this.strikePrice = strikePrice;
		this.maxAssetPrice = maxAssetPrice;
		this.interest = interest;
		this.dividend = dividend;
	}
	
	
	/**
	 * upper selects the boundary at maxAssetPrice, and otherwise the lower one. Each short case is
	 * the negative of the long case. xAxis, assetPrices and dimensions are not used.
	 */
	public double getValueAt(double time, int xAxis, boolean upper, double[] assetPrices, int dimensions) {
		
		// Flags are matched by comparing value() results, not by object identity, so any instance
		// carrying the same value selects the same branch.
		if (europeanAmerican.value()==ExoticOptionsConstants.EUROPEAN.value()
		   && callPut.value()==ExoticOptionsConstants.CALL.value() && longShort.value()==ExoticOptionsConstants.LONG.value()) {
			if (upper) {
				// Worked example: maxAssetPrice 200, strike 100, interest 0.05, dividend 0 and
				// time 1 give 100*exp(-0.05) ≈ 95.12, so the result is ≈ 104.88.
				return maxAssetPrice - strikePrice * Math.exp(-(interest - dividend)*time);
			}
			else {
				return 0.0;
			}
		}
		else if (europeanAmerican.value()==ExoticOptionsConstants.EUROPEAN.value()
		   && callPut.value()==ExoticOptionsConstants.CALL.value() && longShort.value()==ExoticOptionsConstants.SHORT.value()) {
			if (upper) {
				return - (maxAssetPrice - strikePrice * Math.exp(-(interest - dividend)*time));
			}
			else {
				return 0.0;
			}		
		}
		else if (europeanAmerican.value()==ExoticOptionsConstants.EUROPEAN.value()
		   && callPut.value()==ExoticOptionsConstants.PUT.value() && longShort.value()==ExoticOptionsConstants.LONG.value()) {
			if (upper) {
				return 0.0;
			}
			else {
				// The lower put boundary is the discounted strike. For strike 100, interest minus
				// dividend of 0.05 and time 1, this is ≈ 95.12.
				return strikePrice * Math.exp(-(interest - dividend)*time);
			}		
		}
		else if (europeanAmerican.value()==ExoticOptionsConstants.EUROPEAN.value()
		   && callPut.value()==ExoticOptionsConstants.PUT.value() && longShort.value()==ExoticOptionsConstants.SHORT.value()) {
			if (upper) {
				return 0.0;
			}
			else {
				return - strikePrice * Math.exp(-(interest - dividend)*time);
			}		
		}
		else if (europeanAmerican.value()==ExoticOptionsConstants.AMERICAN.value()
		   && callPut.value()==ExoticOptionsConstants.CALL.value() && longShort.value()==ExoticOptionsConstants.LONG.value()) {
			if (upper) {
				// American values carry no discount factor. The upper call boundary is the plain
				// intrinsic value at the top price, for example 200 - 100 = 100.
				return maxAssetPrice - strikePrice;
			}
			else {
				return 0.0;
			}		
		}
		else if (europeanAmerican.value()==ExoticOptionsConstants.AMERICAN.value()
		   && callPut.value()==ExoticOptionsConstants.CALL.value() && longShort.value()==ExoticOptionsConstants.SHORT.value()) {
			if (upper) {
				return - (maxAssetPrice - strikePrice);
			}
			else {
				return 0.0;
			}		
		}
		else if (europeanAmerican.value()==ExoticOptionsConstants.AMERICAN.value()
		   && callPut.value()==ExoticOptionsConstants.PUT.value() && longShort.value()==ExoticOptionsConstants.LONG.value()) {
			if (upper) {
				return 0.0;
			}
			else {
				return strikePrice;
			}		
		}
		else {
			// Reached by the short American put and also by every flag combination not matched
			// above, including flag values other than the named constants.
			if (upper) {
				return 0.0;
			}
			else {
				return - strikePrice;
			}	
		}
	}
}
