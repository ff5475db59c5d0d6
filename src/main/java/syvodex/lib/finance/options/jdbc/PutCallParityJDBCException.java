/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.jdbc;

public class PutCallParityJDBCException extends RuntimeException {

  public PutCallParityJDBCException(String msg) {
    super(msg);
  }

}
