/*
 * Public interface joining the read-only SpotRateContext with its write side and the scalar
 * read-write interface.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.contexts.SpotRateContext;

public interface SpotRateContextRW extends SpotRateContext, SpotRateContextW, ScalarContextRW {

}
