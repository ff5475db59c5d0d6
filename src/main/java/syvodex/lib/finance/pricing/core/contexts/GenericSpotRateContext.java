/*
 * Read-write scalar context for a spot rate, with getSpotRate, setSpotRate and getSpotRateIndex
 * mapped onto variable 0 and no memory slots. Type codes 1 and 4 depend on local variable 0, and
 * code 0 depends on nothing.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;

public class GenericSpotRateContext extends GenericScalarContext implements SpotRateContextRW {

	public GenericSpotRateContext(String name, double rate) {
		super(name, rate, new double[0]);
	}

	public GenericSpotRateContext(GenericSpotRateContext contextToClone) {
		super(contextToClone);
	}

	public double getSpotRate() {
		return getValue();
	}

	public void setSpotRate(double rate) {
		setValue(rate);
	}

	/**
	 * Always 0, inherited from the single-variable layout of GenericScalarContext.
	 */
	public int getSpotRateIndex() {
		return getValueIndex();
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 4};
	}

	/**
	 * Unknown type codes throw BondsException rather than returning an empty array.
	 */
	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==4 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericSpotRateContext(this);
	}
	
}
