/*
 * Read-write scalar context for a numeraire: getNumeraire and setNumeraire read and write variable
 * 0 through the GenericScalarContext accessors, and getNumeraireIndex reports that index. It keeps
 * no memory slots, and the interpolate helper hands back the current value. Type codes 1 and 10
 * depend on local variable 0.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;

public class GenericNumeraireContext extends GenericScalarContext implements NumeraireContextRW {

	public GenericNumeraireContext(String name, double numeraire) {
		super(name, numeraire, new double[0]);
	}

	public GenericNumeraireContext(GenericNumeraireContext contextToClone) {
		super(contextToClone);
	}

	public double getNumeraire() {
		return getValue();
	}

	public void setNumeraire(double num) {
		setValue(num);
	}

	/**
	 * Ignores all three arguments and returns the stored value, so any interpolation between
	 * thisTime and thisTime plus dt is flat.
	 */
	public double interpolate(double newTime, double thisTime, double dt) {	// auxiliary method
		return getNumeraire();
	}

	/**
	 * Always 0, because GenericScalarContext.getValueIndex is a constant.
	 */
	public int getNumeraireIndex() {
		return getValueIndex();
	}


	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 10};
	}

	/**
	 * Type 0 has no dependencies, 1 and 10 both read local index 0, and any other code throws
	 * BondsException naming the type.
	 */
	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==10 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericNumeraireContext(this);
	}
	
}
