/*
 * Public interface joining the read-only NumeraireContext with its setter and index contract and
 * the scalar read-write interface.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.contexts.NumeraireContext;

public interface NumeraireContextRW extends NumeraireContext, NumeraireContextW, ScalarContextRW {

}
