/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.jdbc;

public class VolatilityJDBCException extends RuntimeException {

  public VolatilityJDBCException(String msg) {
    super(msg);
  }

}
