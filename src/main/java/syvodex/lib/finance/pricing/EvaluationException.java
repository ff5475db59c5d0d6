/*
 * An unchecked pricing failure, built from a message, a cause or both; MonteCarloPricer wraps any
 * BondsException from a simulation in one, keeping it as the cause.
 */
package syvodex.lib.finance.pricing;

import syvodex.lib.finance.pricing.core.BondsRuntimeException;

/**
 * Unchecked failure while evaluating a price.
 */
public class EvaluationException extends BondsRuntimeException {

    public EvaluationException(String description) {
	super(description);
    }

    public EvaluationException(Throwable cause) {
	super(cause);
    }

    public EvaluationException(String description, Throwable cause) {
	super(description, cause);
    }

}
