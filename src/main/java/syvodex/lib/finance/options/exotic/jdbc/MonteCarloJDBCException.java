/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.exotic.jdbc;

public class MonteCarloJDBCException extends RuntimeException {

    public MonteCarloJDBCException(String msg) {
        super(msg);
    }

}
