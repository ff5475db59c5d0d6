/*
 * A checked exception carrying only a message, raised when the options classes reject their
 * inputs.
 */
package syvodex.lib.finance.options;

/**
 * Checked exception of the options classes: wrong or missing inputs.
 */
public class OptionsException extends Exception {
	/**
	 * Thrown on a bad day-count code, unequal or empty arrays, weights not summing to 1, or a
	 * value that must be set first.
	 */
	public OptionsException(String exceptionString){
		super(exceptionString);
	}
}
