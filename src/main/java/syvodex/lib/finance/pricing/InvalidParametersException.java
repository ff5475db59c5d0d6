/*
 * An unchecked EvaluationException with a message; MonteCarloPricer throws it for a time step that
 * is not positive.
 */
package syvodex.lib.finance.pricing;

/**
 * Unchecked: the parameters of a contract or model are not valid.
 */
public class InvalidParametersException extends EvaluationException {

    public InvalidParametersException(String description) {
	super(description);
    }

}
