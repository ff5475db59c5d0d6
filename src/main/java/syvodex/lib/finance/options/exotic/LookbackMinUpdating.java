/*
 * Keeps the running minimum of the fixings: each step returns the smaller of the previous extremum
 * and the new price.
 */
package syvodex.lib.finance.options.exotic;

/**
 * Running minimum of the fixings, for lookback options on the minimum.
 */
class LookbackMinUpdating implements SPDUpdating{

    public LookbackMinUpdating() {
    }

    public double updatingFormula(int n, double SAt_1,double St){
        return Math.min(SAt_1, St);
    }
}
