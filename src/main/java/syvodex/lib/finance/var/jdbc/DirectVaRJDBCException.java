/*
 * Message-only RuntimeException, so methods that throw it need no throws clause.
 */
package syvodex.lib.finance.var.jdbc;

public class DirectVaRJDBCException extends RuntimeException {
    public DirectVaRJDBCException(String message)
    {
        super(message);
    }
}
