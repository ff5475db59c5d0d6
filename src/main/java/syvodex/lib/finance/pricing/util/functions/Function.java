/*
 * Only single-variable evaluation is declared; KOrderDiff extends it with derivatives.
 */
package syvodex.lib.finance.pricing.util.functions;

import java.io.Serializable;

/**
 * A real function of one real variable.
 */
public interface Function extends Serializable {
	double getValueAt(double x);
}
