/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.exotic.jdbc;

public class FiniteDifferenceJDBCException extends RuntimeException {

    public FiniteDifferenceJDBCException(String msg) {
        super(msg);
    }

}
