/*
 * Checked exception derived from BondsException, offering the same four constructor forms as the
 * library's other exceptions; each passes its description and cause unchanged to the superclass
 * constructor.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.BondsException;

public class ContextNotFoundException extends BondsException {

	public ContextNotFoundException() {
	super();
	}

	public ContextNotFoundException(String description) {
		super(description);
	}

	public ContextNotFoundException(Throwable cause) {
		super(cause);
	}

	public ContextNotFoundException(String description, Throwable cause) {
		super(description, cause);
	}

}
