/*
 * Public interface joining the read-only VolatilityContext with its write side and the scalar
 * read-write interface.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.contexts.VolatilityContext;

public interface VolatilityContextRW extends VolatilityContext, VolatilityContextW, ScalarContextRW {

}
