/*
 * A checked exception of the pricing framework, built from a message, a cause, both or neither;
 * MonteCarloPricer rethrows it as an EvaluationException.
 */
package syvodex.lib.finance.pricing;

/**
 * Checked failure of the pricing framework.
 */
public class BondsException extends Exception {

    public BondsException() {

    }

    public BondsException(String description) {
	super(description);
    }

    public BondsException(Throwable cause) {
	super(cause);
    }

    public BondsException(String description, Throwable cause) {
	super(description, cause);
    }

}
