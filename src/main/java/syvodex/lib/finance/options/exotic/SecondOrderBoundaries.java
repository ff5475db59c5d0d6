package syvodex.lib.finance.options.exotic;

/**
 * Instances of SecondOrderBoundaries define the second order type of boundary condition.
 */
public class SecondOrderBoundaries implements Boundaries {
		
	public SecondOrderBoundaries ()throws Exception {
		super();
		
	}
	
	/**
	 * Identifies this boundary kind by the int value of BT_SECOND_ORDER. The class carries no
	 * boundary values.
	 */
	public int type() {
		return ExoticOptionsConstants.BT_SECOND_ORDER.value();
	}
	
}
