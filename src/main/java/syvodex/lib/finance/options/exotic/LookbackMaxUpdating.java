/*
 * Keeps the running maximum of the fixings: each step returns the larger of the previous extremum
 * and the new price.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Running maximum of the fixings, for lookback options on the maximum.
 */
class LookbackMaxUpdating implements SPDUpdating{

    public LookbackMaxUpdating() {
    }

    public double updatingFormula(int n, double SAt_1,double St){
        return Math.max(SAt_1, St);
    }
}
