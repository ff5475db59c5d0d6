/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.exotic.jdbc;

public class BlackScholesJDBCException extends RuntimeException {

  public BlackScholesJDBCException(String msg) {
    super(msg);
  }

}
