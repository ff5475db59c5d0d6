/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.jdbc;

public class PriceRangeStatefulJDBCException extends RuntimeException {

  public PriceRangeStatefulJDBCException(String msg) {
    super(msg);
  }

}
