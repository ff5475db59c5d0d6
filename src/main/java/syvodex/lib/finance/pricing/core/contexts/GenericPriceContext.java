/*
 * Read-write scalar context for a price, with getters, setters and the index all delegating to
 * variable 0 of GenericScalarContext and no memory slots. Type codes 0, 1 and 2 are supported, the
 * last two depending on local variable 0.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;

public class GenericPriceContext extends GenericScalarContext implements PriceContextRW {

	public GenericPriceContext(String name, double price) {
		super(name, price, new double[0]);
	}

	public GenericPriceContext(GenericPriceContext contextToClone) {
		super(contextToClone);
	}

	public double getPrice() {
		return getValue();
	}

	public void setPrice(double price) {
		setValue(price);
	}

	/**
	 * Always 0, since the price is the one variable of the scalar context.
	 */
	public int getPriceIndex() {
		return getValueIndex();
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 2};
	}

	/**
	 * Any code other than 0, 1 or 2 throws BondsException carrying the name returned by
	 * Context.getTypeName.
	 */
	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==2 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericPriceContext(this);
	}
	
}
