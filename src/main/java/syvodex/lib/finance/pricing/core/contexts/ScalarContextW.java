/*
 * Package-private base write contract: set the one scalar value and report its variable index.
 */
package syvodex.lib.finance.pricing.core.contexts;

interface ScalarContextW {

	void setValue(double value);
	int getValueIndex();

}
