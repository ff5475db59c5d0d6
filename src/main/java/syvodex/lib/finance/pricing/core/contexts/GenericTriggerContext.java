/*
 * Scalar context that packs a boolean trigger state and a non-negative magnitude into one double:
 * the sign carries the state and the absolute value carries the information. The static pack and
 * extract helpers encode and decode such values, and the instance getters decode the stored value
 * with them. Type codes 1 and 17 depend on local variable 0.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.TriggerContext;

public class GenericTriggerContext extends GenericScalarContext implements TriggerContext {

    static private final double ZERO = 1.0E-9;

    public GenericTriggerContext( String name, double packedValue ){
        super( name, packedValue, new double[0] );
    }

    public GenericTriggerContext( GenericTriggerContext contextToClone ){
        super( contextToClone );
    }


    // the sign carries the trigger state, the magnitude the additional information
    static public double packValue( boolean isTriggered, double additionalInformation ){
	// Examples: (true, 2.5) gives 2.5, (false, 2.5) gives -2.5, (true, 0.0) gives 1.0E-9, and
	// (true, -3.0) gives 3.0, since the sign of the information is dropped.
	if( Math.abs(additionalInformation)<=ZERO )
	    return isTriggered ? +ZERO : -ZERO;
	else
	    return isTriggered ? Math.abs(additionalInformation) : -Math.abs(additionalInformation);
    }

    static public double extractAdditionalInfo( double packedValue ){
	// Anything within 1.0E-9 of zero decodes to 0.0, so the placeholder that packValue writes for
	// zero information comes back as 0.0; for example, -1.0E-9 decodes to 0.0 and -2.5 to 2.5.
	if( Math.abs(packedValue)<=ZERO )
	    return 0.0;
	else
	    return Math.abs(packedValue);
    }
    
    static public boolean extractTriggerState( double packedValue ){
	// Strictly positive means triggered; packValue always yields a nonzero value, so its packed
	// values decode unambiguously.
	return packedValue>0.0;
    }



    public double getAdditionalInfo() {
	return extractAdditionalInfo( getValue() );
    }

    public boolean isTriggered() {
	// Same test as extractTriggerState, applied to the stored value.
	return getValue()>0.0;
    }

    public double getPackedValue() {
	return getValue();
    }



	// ContextFunction
	public int[] getTypes(){
		return new int[]{0, 1, 17};
	}

	public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int type) throws BondsException {
		if( type==0 ){
			return new int[]{};
		}else if( type==1 || type==17 ){
			return new int[]{0};
		}else{
			throw new BondsException("This context does not support the type: "+Context.getTypeName(type));
		}
	}

	public Object clone() {
		return new GenericTriggerContext(this);
	}
	
}
