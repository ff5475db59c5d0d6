package syvodex.lib.finance.futures.jdbc;

/**
 * Thrown by the JDBC components of the <code>futures</code> Package.
 */

public class FuturesJDBCException extends RuntimeException {
	/**
	 * Unchecked, so throwing methods need not declare it.
	 */
	public FuturesJDBCException(String errMessage) {
		super(errMessage); 
	}
}
