/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.exotic.jdbc;

public class ImpliedVolatilityJDBCException extends RuntimeException {

  public ImpliedVolatilityJDBCException(String msg) {
    super(msg);
  }

}
