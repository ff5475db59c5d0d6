package syvodex.lib.finance.options;

import java.io.Serializable;

/**
 * A suite of pay-off methods for binary options.
 */
public class BinaryOptions implements Serializable {

    // Reference to the nested Implementation class, which
    // is the class that implements the methods of this suite.
    private BinaryOptionsImplementation reference = null;

    /**
     * Creates a new suite of methods
     */
    public BinaryOptions(){
        // Created once; both pay-off methods delegate to this instance.
        reference = new BinaryOptionsImplementation();
    }

    /**
     * Returns the pay-off for call.
     * <br><b>Description:</b> The holder of a call option is entitled to buy the asset at a certain price.
     * If the holder can sell the underlying asset and exercise, she/he will make a profit; but if at the
     * moment the option expires the spot price is lower than the strike price, she/he will not exercise
     * the option. 
     * <br><b>Note:</b> The asset and the exercise price are called X and K, respectively.
     * <br><b>Formula:</b> if (X >= K) then payoff = Q; else payoff = 0;
     * @param X the spot price
     * @param K the strike price
     * @param Q whatever you get if the option expires in the money
     * @return the pay-off for call
     */
    public double payOffCall(double X, double K, double Q) {
        return reference.payOffCall(X, K, Q);
    }

    /**
     * Returns the pay-off for put.
     * <br><b>Note:</b> The asset and the exercise price are called X and K, respectively.
     * <br><b>Formula:</b> if (X < K) then payoff = Q; else payoff = 0;
     * @param X the spot price
     * @param K the strike price
     * @param Q whatever you get if the option expires in the money
     * @return the pay-off for put
     */
    public double payOffPut(double X, double K, double Q) {
        return reference.payOffPut(X, K, Q);
    }

    /**
     * Implementator
     * A suite of pay-off methods for binary options.
     */
    private static class BinaryOptionsImplementation implements Serializable {
        /**
         * Returns the pay-off for call
         * @param X the spot price
         * @param K the strike price
         * @param Q whatever you get if the option expires in the money
         * @return the pay-off for call
         */
        public double payOffCall(double X, double K, double Q) {
            // X equal to K counts as in the money for a call, while payOffPut uses a strict
            // comparison. So for any comparable X and K, exactly one of the two pays Q.
            if(X >= K) {
                return Q;
            } else {
                return 0.0;
            }
        }

        /**
         * Returns the pay-off for put.
         * @param X the spot price
         * @param K the strike price
         * @param Q whatever you get if the option expires in the money
         * @return the pay-off for put
         */
        public double payOffPut(double X, double K, double Q) {
            // If X or K is NaN, both comparisons are false, so this put and the call both pay 0.0.
            if(X < K) {
                return Q;
            } else {
                return 0.0;
            }
        }
    } //BinaryOptionsImplementation


//End of BinaryOptions
}
