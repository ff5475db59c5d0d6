/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.jdbc;

public class EuropeanVegaJDBCException extends RuntimeException {

  public EuropeanVegaJDBCException(String msg) {
    super(msg);
  }

}
