package syvodex.lib.finance.options.exotic;

/**
 * An extension of RuntimeException to alert a caller to an error in service invocation or operation.
 */
public class ReferencedServiceException extends RuntimeException {
	
	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public ReferencedServiceException(String messageStr) {
		super(messageStr);
	}
	
}
