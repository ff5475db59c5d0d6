/*
 * Public interface joining the read-only ScalarContext with the package-private setter and index
 * contract.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.contexts.ScalarContext;

public interface ScalarContextRW extends ScalarContext, ScalarContextW {

}
