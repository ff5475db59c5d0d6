/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.jdbc;

public class EuropeanDeltaJDBCException extends RuntimeException {

  public EuropeanDeltaJDBCException(String msg) {
    super(msg);
  }

}
