/*
 * Updates a running arithmetic average with one new price: n=3, average 10, price 13 gives 11.
 */
package syvodex.lib.finance.options.exotic;

class AsianArithmeticUpdating implements SPDUpdating{

    public AsianArithmeticUpdating() {
    }

    public double updatingFormula(int n, double SAt_1,double St){
        return ((n-1.0)*SAt_1 + St) / n;}
}
