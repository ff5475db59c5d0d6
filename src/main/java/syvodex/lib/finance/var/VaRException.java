/*
 * Checked exception thrown when archExpectedPriceEstimate rejects its inputs.
 */
package syvodex.lib.finance.var;

/**
 * VaR exceptions.
 */
 public class VaRException extends Exception {
	public VaRException(String exceptionString){
		super(exceptionString);
	}
}
