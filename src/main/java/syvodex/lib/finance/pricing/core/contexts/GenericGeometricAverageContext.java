/*
 * Scalar context whose geometric average is the exponential of its stored value divided by the
 * time accumulated in memory slot 0, so the value plays the role of a time-weighted log sum.
 * getUpdatedMemoryVariables grows that time by dt at each step, and type codes 1 and 13 depend on
 * local variable 0.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.GeometricAverageContext;

public class GenericGeometricAverageContext extends GenericScalarContext implements GeometricAverageContext {

	public GenericGeometricAverageContext(String name, double value) {
		super(name, value, new double[]{0.0});
	}

	public GenericGeometricAverageContext(GenericGeometricAverageContext contextToClone) {
		super(contextToClone);
	}

	public double getGeometricAverage() throws BondsException {
		// Example: a value of 0.3 over 3.0 of accumulated time gives exp(0.1), about 1.105.
		double accumulatedTime = getMemoryVariable(0);
		return Math.exp(getValue()/accumulatedTime);
	}

	/**
	 * Returns a fresh array rather than updating memory, and newTime is ignored; time 1.0 and dt
	 * 0.25 yields {1.25}.
	 */
	public double[] getUpdatedMemoryVariables(double newTime, double dt) throws BondsException {
		double accumulatedTime = getMemoryVariable(0);
		return new double[]{accumulatedTime+dt};
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 13};
	}

	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==13 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericGeometricAverageContext(this);
	}
	
}
