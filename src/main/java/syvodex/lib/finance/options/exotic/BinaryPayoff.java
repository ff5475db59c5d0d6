package syvodex.lib.finance.options.exotic;

public class BinaryPayoff implements PayoffFunction{

    ExoticOptionsConstants callPut;
    ExoticOptionsConstants longShort;
    double strikePrice;
    double payoff;

    public BinaryPayoff(ExoticOptionsConstants callPut,ExoticOptionsConstants longShort,double strikePrice,double payoff) throws Exception{


    	this.callPut = callPut;
    	this.longShort=longShort;
        this.strikePrice = strikePrice;
        this.payoff = payoff;
    }

    /**
     * Only assetPrices[0] is compared with the strike; tau and accumulators are not read. A price exactly
     * at the strike pays for both calls and puts.
     */
    public double getValueAt(double tau,double[] assetPrices,double[] accumulators){


        //Call, long position.
        if(callPut.value()==ExoticOptionsConstants.CALL.value() && longShort.value()==ExoticOptionsConstants.LONG.value()) {
            if(assetPrices[0] >= strikePrice)
                return payoff;
            return 0.0D;
        }

        //Call, short position.
        if(callPut.value()==ExoticOptionsConstants.CALL.value() && longShort.value()==ExoticOptionsConstants.SHORT.value()) {
            if(assetPrices[0] >= strikePrice)
                return -payoff;
            return 0.0D;
        }

        //Put, long position.
        if(callPut.value()==ExoticOptionsConstants.PUT.value() && longShort.value()==ExoticOptionsConstants.LONG.value()) {
            if(assetPrices[0] <= strikePrice)
                return payoff;
            return 0.0D;
        }

        //Put, short position.
        if(assetPrices[0] <= strikePrice)
            return -payoff;
        return 0.0D;

    }

}
