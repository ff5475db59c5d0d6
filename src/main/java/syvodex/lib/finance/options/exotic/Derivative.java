package syvodex.lib.finance.options.exotic;

/**
 * An instance of this class represets a derivative.
 * For sake of simplicity this class has been defined just
 * to get the first derivative, this is why this class inherits from
 * <code>Function</code>.
 * 
 */
public interface Derivative extends Function{
	
	/**
	 * Get the derivative value at x.
	 * @param x x-parameter
	 */
	public double getDerivativeAt(double x) throws Exception;
}
