/*
 * A closed set of typed codes: the constructor is private, so the only instances are the static
 * fields here, each wrapping a fixed int read through value(). Groups cover option side, position,
 * strike or rate, exercise style, difference scheme, boundary kind and spread direction.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Provides a strong type for the constants of the payoff and boundary classes and of the finite
 * difference pricers, i.e callPut, longShort, europeanAmerican and the scheme selectors.
 * Values repeat across groups, so compare value() only within one group.
 */
public class ExoticOptionsConstants{

	//callPut constants, as in BlackScholesConstants.
	public static final ExoticOptionsConstants CALL = new ExoticOptionsConstants(0);
	/**
	 * BlackScholes maps its own call and put constants onto these by comparing values, not by
	 * passing them through.
	 */
	public static final ExoticOptionsConstants PUT = new ExoticOptionsConstants(1);

	//longShort constants.
	public static final ExoticOptionsConstants LONG = new ExoticOptionsConstants(2);
	public static final ExoticOptionsConstants SHORT = new ExoticOptionsConstants(3);

	//Strike or rate constants, as in BlackScholesConstants.
	public static final ExoticOptionsConstants STRIKE = new ExoticOptionsConstants(0);
	/**
	 * STRIKE and RATE reuse 0 and 1, so STRIKE.value() equals CALL.value().
	 */
	public static final ExoticOptionsConstants RATE = new ExoticOptionsConstants(1);

	//Exercise constants.
	public static final ExoticOptionsConstants EUROPEAN = new ExoticOptionsConstants(4);
	/**
	 * BlackScholes hands EUROPEAN or AMERICAN to the solver as value(), so these numbers are what
	 * the solver reads.
	 */
	public static final ExoticOptionsConstants AMERICAN = new ExoticOptionsConstants(5);

	// Finite difference scheme constants, as in BlackScholesConstants.
	public static final ExoticOptionsConstants EXPLICIT = new ExoticOptionsConstants(6);
	public static final ExoticOptionsConstants FULLY_IMPLICIT = new ExoticOptionsConstants(7);
	/**
	 * BlackScholes passes its scheme code from BlackScholesConstants rather than from these
	 * fields.
	 */
	public static final ExoticOptionsConstants CRANCK_NICHOLSON = new ExoticOptionsConstants(8);

	//Boundary type constants, returned by Boundaries.type().
	public static final ExoticOptionsConstants BT_DIRICHLET = new ExoticOptionsConstants(9);
	public static final ExoticOptionsConstants BT_SECOND_ORDER = new ExoticOptionsConstants(10);

	//Spread strategy constant; any other value is a bear spread.
	public static final ExoticOptionsConstants BULL = new ExoticOptionsConstants(11);

	//Assign arbitrary value to the constant.
	private final int value;

	//Constructor fed with the value assigned to the constant.
	private ExoticOptionsConstants(int valueToSet) {
		value = valueToSet;
	}

	/**
	 *	Gets value of the constant.
	 */
	public int value() {
		return value;
	}
}
