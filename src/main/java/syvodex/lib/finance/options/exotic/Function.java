package syvodex.lib.finance.options.exotic;

/**
 * A real function of several real variables, as evaluated on a grid by ScenarioGrid.
 */
public interface Function {

	/**
	 * Get the number of variables of the function.
	 */
	public int getNVariables();

	/**
	 * Get the function value at the point x, which holds one value per variable.
	 * @param x the values of the variables
	 */
	public double getValueAt(double[] x);
}
