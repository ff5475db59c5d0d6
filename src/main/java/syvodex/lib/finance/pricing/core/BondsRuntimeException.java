/*
 * Unchecked exception for the pricing library; each of its four constructors hands its message
 * and/or cause straight to RuntimeException, and the no-argument one leaves both unset.
 */
package syvodex.lib.finance.pricing.core;

public class BondsRuntimeException extends RuntimeException {

    public BondsRuntimeException() {

    }

    public BondsRuntimeException(String description) {
	super(description);
    }

    public BondsRuntimeException(Throwable cause) {
	super(cause);
    }

    public BondsRuntimeException(String description, Throwable cause) {
	super(description, cause);
    }

}
