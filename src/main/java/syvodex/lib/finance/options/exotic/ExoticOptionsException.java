/*
 * A checked exception holding only a message, for rejected inputs or failed computations in the
 * pricers.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Checked exception for invalid inputs and failed computations in the finite difference and
 * Monte Carlo pricers. It carries only a message.
 */
public class ExoticOptionsException extends Exception {

	public ExoticOptionsException(String message) {
		super(message);
	}

}
