package syvodex.lib.finance.options.exotic;

/**
 * A functional interface that defines the updating formulae that change
 * the accumulated underlying asset price history within various path-dependent options.
 */
interface SPDUpdating {

	/**
	 *	 Method to update the history of an underlying after a step of the simulation.
	 *   	
	 * @param steps  The index of the current Monte Carlo step
	 * @param yTminus1  The value of the path variable at the step prior to the current step.
	 * @param price  The price of the underlying.
	 * @return The updated value of the path variable.
	 */
	public double updatingFormula(int steps, double yTminus1, double price);
	
}
