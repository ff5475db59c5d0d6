/*
 * Package-private interface joining the read-only PriceContext with its write side and the scalar
 * read-write interface.
 */
package syvodex.lib.finance.pricing.core.contexts;

import syvodex.lib.finance.pricing.contexts.PriceContext;

interface PriceContextRW extends PriceContext, PriceContextW, ScalarContextRW {

}
