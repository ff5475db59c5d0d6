package syvodex.lib.finance.options.exotic;

/**
 * A real function of one real variable, as differentiated by Differentiation and solved for a
 * root by ImpliedVolatility.
 */
public interface Function1Dim {

	/**
	 * Get the function value at x.
	 * @param x x-parameter
	 */
	public double getValueAt(double x);
}
