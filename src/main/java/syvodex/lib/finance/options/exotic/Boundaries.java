package syvodex.lib.finance.options.exotic;

/**
 * The Boundaries interface provides a skeletal of the functions that must be
 * exposed by the barrier boundary classes.
 *
 */

public interface Boundaries extends java.io.Serializable{
	
	/**
	 * Get the type. This method has been defined to provide a strong type for data
	 * variables.
	 */
	public int type() throws Exception;
}
