/*
 * Package-private write contract for a numeraire: a setter plus the variable index it occupies.
 */
package syvodex.lib.finance.pricing.core.contexts;

interface NumeraireContextW extends ScalarContextW {

	void setNumeraire(double numeraire);
	int getNumeraireIndex();

}
