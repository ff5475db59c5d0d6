package syvodex.lib.finance.options.exotic;

import java.io.Serializable;

/**
 * Instances of implementations of this functional interface are used in Monte Carlo
 * option implementations to specify the specific payoff function of the option.
 */
public interface PayoffFunction extends Serializable {

	/**
	 * Method to calculate the payoff of the instrument, given the simulated asset prices
	 * and the accumulated path values of the underlyings.
	 * @param unused This parameter is not used by the current implementations.
	 * @param prices The prices of the underlying asset(s) at the delivery date.
	 * @param pathPoints A record of applicable path-dependent values of the underlyings.
	 * @return  The payoff of the instrument.
	 * @exception java.lang.Exception Thrown in the case of improper or inconsistent inputs.
	 */
	public double getValueAt(double unused, double prices[], double pathPoints[]) throws Exception;
}
