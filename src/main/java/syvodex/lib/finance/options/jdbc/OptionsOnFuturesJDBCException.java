/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.jdbc;

public class OptionsOnFuturesJDBCException extends RuntimeException {

  public OptionsOnFuturesJDBCException(String msg) {
    super(msg);
  }

}
