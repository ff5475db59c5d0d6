/*
 * Package-private write contract for a price: a setter plus the variable index it lives at.
 */
package syvodex.lib.finance.pricing.core.contexts;

interface PriceContextW extends ScalarContextW {

	void setPrice(double price);
	int getPriceIndex();

}
