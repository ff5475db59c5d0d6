/*
 * Scalar context whose getMax returns the single stored value unchanged. Type code 0 has no
 * dependencies, codes 1 and 15 depend on local variable 0, and any other code throws
 * BondsException.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.MaxContext;

public class GenericMaxContext extends GenericScalarContext implements MaxContext {

	public GenericMaxContext(String name, double value) {
		// Memory is empty, so unlike the averaging contexts nothing is carried from step to step.
		super(name, value, new double[0]);
	}

	public GenericMaxContext(GenericMaxContext contextToClone) {
		super(contextToClone);
	}

	public double getMax() {
		return getValue();
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 15};
	}

	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==15 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericMaxContext(this);
	}
	
}
