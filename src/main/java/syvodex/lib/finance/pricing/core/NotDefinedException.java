/*
 * Checked exception derived from BondsException; each constructor forwards its message and cause
 * unchanged to the matching superclass constructor, and the multifactor volatility interface
 * declares it.
 */
package syvodex.lib.finance.pricing.core;

import syvodex.lib.finance.pricing.BondsException;

public class NotDefinedException extends BondsException {

	public NotDefinedException() {
	super();
	}

	public NotDefinedException(String description) {
		super(description);
	}

	public NotDefinedException(Throwable cause) {
		super(cause);
	}

	public NotDefinedException(String description, Throwable cause) {
		super(description, cause);
	}

}
