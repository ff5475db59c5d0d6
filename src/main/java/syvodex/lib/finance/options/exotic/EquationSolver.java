package syvodex.lib.finance.options.exotic;

import java.io.Serializable;

/**
 * Placeholder for the equation solver held by ImpliedVolatility; the root searches themselves are
 * methods of ImpliedVolatility.
 */
public class EquationSolver implements Serializable {

	public EquationSolver() {
	}

}
