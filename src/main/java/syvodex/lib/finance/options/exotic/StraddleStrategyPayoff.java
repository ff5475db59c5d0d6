package syvodex.lib.finance.options.exotic;

/**
 * Instances of StraddleStrategyPayoff define the payoff function of a straddle, that is,
 * a strangle whose call and put strike prices are equal. It is useful in the case of betting
 * on the volatility of the underlying asset.
 */
public class StraddleStrategyPayoff extends  StrangleStrategyPayoff implements PayoffFunction {
	
	public StraddleStrategyPayoff(ExoticOptionsConstants longShort, double strikePut)throws Exception{
		super();
		this.longShort = longShort;
		this.strikePut = strikePut;
		// The call strike is set to strikePut, so both legs of the inherited payoff share one
		// strike.
		this.strikeCall = strikePut;
	}



}
