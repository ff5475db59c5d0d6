/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.jdbc;

public class EuropeanGammaJDBCException extends RuntimeException {

  public EuropeanGammaJDBCException(String msg) {
    super(msg);
  }

}
