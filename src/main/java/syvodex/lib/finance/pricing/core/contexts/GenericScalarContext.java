/*
 * Base context holding exactly one variable, at index 0, plus whatever memory array the subclass
 * passes in. The specialised contexts here reuse its getValue, setValue and getValueIndex. Each
 * one overrides getTypes and the dependency method to add its own type code next to 0 and 1.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;

public class GenericScalarContext extends Context implements ScalarContextRW {

	public GenericScalarContext(String name, double value, double[] memory) {
		// Wraps the scalar into a one-element variables array, which is why getValueIndex can
		// return the constant 0.
		super(name, new double[]{value}, memory);
	}

	public GenericScalarContext(GenericScalarContext contextToClone) {
		super(contextToClone);
	}

	public double getValue() {
		return getVariable(0);
	}

	public void setValue(double value) {
		setVariable(0, value);
	}

	public int getValueIndex() {
		return 0;
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1};
	}

	/**
	 * Type 0 depends on no variables and type 1 on local index 0, and every other code throws
	 * BondsException.
	 */
	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericScalarContext(this);
	}
	
}
