/*
 * Unchecked exception that carries only a message string passed to RuntimeException.
 */
package syvodex.lib.finance.options.exotic.jdbc;

public class ScenarioGridJDBCException extends RuntimeException {

  public ScenarioGridJDBCException(String msg) {
    super(msg);
  }

}
