package syvodex.lib.finance.var;

/**
 * bi-section solver equation errors
 * @see syvodex.lib.finance.var.Utility#bisection
 */
public class EquationSolverException extends Exception {

	/**
	 * Carries the message text; the solver sometimes passes an empty string.
	 */
	public EquationSolverException(String exceptionString){
		super(exceptionString);
	}

}
