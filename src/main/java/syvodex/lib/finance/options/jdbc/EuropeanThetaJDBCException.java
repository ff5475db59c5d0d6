/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.jdbc;

public class EuropeanThetaJDBCException extends RuntimeException {

  public EuropeanThetaJDBCException(String msg) {
    super(msg);
  }

}
