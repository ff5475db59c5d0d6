/*
 * Scalar context whose arithmetic average is its stored value divided by the elapsed time it
 * accumulates in memory slot 0. The caller advances that time through getUpdatedMemoryVariables
 * once per step, and the dependency method reports that type codes 1 and 12 read local variable 0.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.ArithmeticAverageContext;
import syvodex.lib.finance.pricing.contexts.Context;

public class GenericArithmeticAverageContext extends GenericScalarContext implements ArithmeticAverageContext {

	public GenericArithmeticAverageContext(String name, double value) {
		// Memory slot 0 holds the accumulated time, and it starts at 0.0.
		super(name, value, new double[]{0.0});
	}

	public GenericArithmeticAverageContext(GenericArithmeticAverageContext contextToClone) {
		super(contextToClone);
	}

	public double getArithmeticAverage() throws BondsException {
		// Example: a value of 6.0 with 3.0 of accumulated time returns 2.0.
		double accumulatedTime = getMemoryVariable(0);
		return getValue()/accumulatedTime;
	}

	/**
	 * Builds and returns a new one-slot array without writing memory itself, and newTime is not
	 * read; accumulated time 2.0 with dt 0.5 returns {2.5}.
	 */
	public double[] getUpdatedMemoryVariables(double newTime, double dt) throws BondsException {
		double accumulatedTime = getMemoryVariable(0);
		return new double[]{accumulatedTime+dt};
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 12};
	}

	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==12 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericArithmeticAverageContext(this);
	}
	
}
