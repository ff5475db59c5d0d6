/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.jdbc;

public class OptionStrategiesJDBCException extends RuntimeException {

  public OptionStrategiesJDBCException(String msg) {
    super(msg);
  }

}
