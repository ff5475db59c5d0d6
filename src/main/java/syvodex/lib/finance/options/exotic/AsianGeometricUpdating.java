/*
 * Updates a running geometric average in log space: n=2, average 4, price 9 gives 6.
 */
package syvodex.lib.finance.options.exotic;

class AsianGeometricUpdating implements SPDUpdating{

    public AsianGeometricUpdating(){
    }

    public double updatingFormula(int n, double SAt_1,double St){
        return Math.exp(((n-1.0)*Math.log(SAt_1)+Math.log(St)) / n);
    }
}
