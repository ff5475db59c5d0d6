/*
 * Defines a closed set of named instances for option settings, each carrying an int that value()
 * returns. The constructor is private, so only the static fields declared here can ever exist.
 * Each field is its own object, so == tells every instance apart. The ints are unique within each
 * group but not across groups: CALL and STRIKE both hold 0.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Provides a strong type for constants, i.e callPut, longShort
 * fixed constants.
 *
 */
public class BlackScholesConstants{
	
	//callPut constants.
	public static final BlackScholesConstants CALL = new BlackScholesConstants(0);
	public static final BlackScholesConstants PUT = new BlackScholesConstants(1);
	
	//Reset constants.
	public static final BlackScholesConstants STRIKE = new BlackScholesConstants(0);
	/**
	 * RATE carries 1 like PUT, so a test on value() alone cannot tell a reset setting from a put.
	 */
	public static final BlackScholesConstants RATE = new BlackScholesConstants(1);


    //Asian updating type constants
	public static final BlackScholesConstants ARITHMETIC = new BlackScholesConstants(4);
	public static final BlackScholesConstants GEOMETRIC = new BlackScholesConstants(5);

    // Finite difference scheme constants
	public static final BlackScholesConstants EXPLICIT = new BlackScholesConstants(6);
	public static final BlackScholesConstants FULLY_IMPLICIT = new BlackScholesConstants(7);
	public static final BlackScholesConstants CRANCK_NICHOLSON = new BlackScholesConstants(8);
	
	//Min and max constants;
	public static final BlackScholesConstants MIN = new BlackScholesConstants(9);
	public static final BlackScholesConstants MAX = new BlackScholesConstants(10);

	//Barrier options
	public static final BlackScholesConstants BARRIER = new BlackScholesConstants(11);
	public static final BlackScholesConstants PARISIAN = new BlackScholesConstants(12);
    /**
     * PARASIAN holds 13, apart from PARISIAN's 12, so the two are distinct settings to any value()
     * test.
     */
    public static final BlackScholesConstants PARASIAN = new BlackScholesConstants(13);
	public static final BlackScholesConstants UP = new BlackScholesConstants(14);
	public static final BlackScholesConstants DOWN = new BlackScholesConstants(15);
	public static final BlackScholesConstants IN = new BlackScholesConstants(16);
	public static final BlackScholesConstants OUT = new BlackScholesConstants(17);

	//Root finding methods
	public static final BlackScholesConstants BISECTION = new BlackScholesConstants(18);
	public static final BlackScholesConstants SECANT = new BlackScholesConstants(19);
	public static final BlackScholesConstants RIDDERS= new BlackScholesConstants(21);
	public static final BlackScholesConstants BRENT= new BlackScholesConstants(22);
	/**
	 * REGULAFALSI is declared after RIDDERS and BRENT but holds 20, between SECANT and RIDDERS, so
	 * code should rely on the number, not on declaration order.
	 */
	public static final BlackScholesConstants REGULAFALSI= new BlackScholesConstants(20);

	//Greeks
	public static final BlackScholesConstants DELTA = new BlackScholesConstants(23);
	public static final BlackScholesConstants GAMMA = new BlackScholesConstants(24);
	/**
	 * GAMMA_QUICK holds 28, the highest value here, although it is declared beside GAMMA.
	 */
	public static final BlackScholesConstants GAMMA_QUICK = new BlackScholesConstants(28);
	public static final BlackScholesConstants THETA = new BlackScholesConstants(25);
	public static final BlackScholesConstants VEGA = new BlackScholesConstants(26);
	public static final BlackScholesConstants RHO = new BlackScholesConstants(27);
	
	//Assign arbitrary value to the constant.
	private final int value;
	
	//Constructor fed with the value assigned to the constant.
	private BlackScholesConstants(int valueToSet) { 
		value = valueToSet;
	}	
	
	/**
	 *	Gets value of the constant.
	 */
	public int value() { 
		// Returns the int fixed at construction, which cannot change because the field is final.
		return value;
	}	
}
