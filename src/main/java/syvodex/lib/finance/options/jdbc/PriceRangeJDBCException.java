/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.jdbc;

public class PriceRangeJDBCException extends RuntimeException {

  public PriceRangeJDBCException(String msg) {
    super(msg);
  }

}
