/*
 * Unchecked exception built from a message string alone, propagating without throws declarations.
 */
package syvodex.lib.finance.var.jdbc;

public class VaRMathUtilityJDBCException extends RuntimeException{

    public VaRMathUtilityJDBCException(String message)
    {
        super(message);
    }

}
