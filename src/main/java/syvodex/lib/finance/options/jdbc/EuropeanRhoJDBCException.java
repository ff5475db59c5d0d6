/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.jdbc;

public class EuropeanRhoJDBCException extends RuntimeException {

  public EuropeanRhoJDBCException(String msg) {
    super(msg);
  }

}
