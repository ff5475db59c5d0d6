/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package syvodex.lib.finance.var.jdbc;

public class AssetParametersJDBCException extends RuntimeException {
    public AssetParametersJDBCException(String message)
    {
        super(message);
    }
}
