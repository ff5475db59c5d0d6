/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package syvodex.lib.finance.options.jdbc;

public class EuropeanEvaluationJDBCException extends RuntimeException {

  public EuropeanEvaluationJDBCException(String msg) {
    super(msg);
  }

}
