/*
 * Unchecked exception that holds only a message, passed to RuntimeException.
 */
package syvodex.lib.finance.options.exotic;

public class DifferentiationException extends RuntimeException {
        public DifferentiationException(String message) {
                super(message);
        }
}
