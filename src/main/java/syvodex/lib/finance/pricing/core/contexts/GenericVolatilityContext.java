/*
 * Read-write scalar context for a volatility, with getVolatility, setVolatility and
 * getVolatilityIndex delegating to variable 0 and no memory slots. Type code 0 has no
 * dependencies, 1 and 3 depend on local variable 0, and other codes throw BondsException.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;

public class GenericVolatilityContext extends GenericScalarContext implements VolatilityContextRW {

	public GenericVolatilityContext(String name, double vol) {
		super(name, vol, new double[0]);
	}

	public GenericVolatilityContext(GenericVolatilityContext contextToClone) {
		super(contextToClone);
	}

	public double getVolatility() {
		return getValue();
	}

	public void setVolatility(double vol) {
		setValue(vol);
	}

	/**
	 * Always 0, because the volatility is the only variable held.
	 */
	public int getVolatilityIndex() {
		return getValueIndex();
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 3};
	}

	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==3 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericVolatilityContext(this);
	}
	
}
