/*
 * Keeps the logarithm of the money-market numeraire and rolls it forward with the rate read from
 * the spot-rate context that findAppliableContextOfType(4) returns. Memory slot 0 holds the
 * previous step's rate, starting at initialRate, and slot 1 starts at 0.0.
 * getUpdatedMemoryVariables reports {current rate, 1.0}, and isFirstStep reads a slot 1 of 0.0 as
 * the first step.
 */
package syvodex.lib.finance.pricing.contexts;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.core.contexts.GenericScalarContext;
import syvodex.lib.finance.pricing.core.contexts.NumeraireContextRW;

/**
 * A context representing the money market numeraire.
 * THIS CONTEXT <B>SHOULD</B> BE IMMEDIATELY RELATED TO A SPOT RATE CONTEXT.
 * <p>
 * The stored value is the logarithm of the numeraire.
 */
public class MoneyMarketContext extends GenericScalarContext implements NumeraireContextRW {
  public MoneyMarketContext(String name, double initialValue, double initialRate) {
    super(name, initialValue, new double[]{initialRate, 0.0});
  }

  public MoneyMarketContext(MoneyMarketContext source) {
    super(source);
  }

  public double getNumeraire() {return Math.exp(getValue());}

  public double interpolate(double newTime, double thisTime, double dt) throws BondsException {
    double oldR = getMemoryVariable(0);
    double newR = getR();
    // The rate is interpolated linearly between steps. With oldR 0.02, newR 0.04, dt 1 and a step
    // of 0.5 it is 0.03, and the trapezoid then adds 0.5*(0.02+0.03)*0.5 = 0.0125 to the stored
    // log. A dt of 0 takes the new rate to avoid dividing by zero.
    double interpolatedR = (dt == 0) ? newR : oldR + (newR - oldR) * (newTime - thisTime) / dt;
    return Math.exp(getValue() + 0.5 * (oldR + interpolatedR) * (newTime - thisTime));
  }

  public double[] getUpdatedMemoryVariables(double newTime, double dt) throws BondsException {
    return new double[]{getR(), 1.0};
  }

  public double getR() throws BondsException {
    return ((SpotRateContext) findAppliableContextOfType(4)).getSpotRate();
  }

  public boolean isFirstStep() throws BondsException {
    return getMemoryVariable(1) == 0.0;
  }

  public void setNumeraire(double numeraireValue) {
    // The value is stored as a log, so numeraireValue must be positive to give a finite value.
    setValue(Math.log(numeraireValue));
  }

  public int getNumeraireIndex() {
    return -1;
  }

  public int[] getTypes() {return new int[]{0, 1, 10, 9};}

  public int[] getLocalIndexesForVariablesOnWhichContextFunctionsDepend(int functionType) throws BondsException {
    switch (functionType) {
    case 0:
      return new int[]{};
    case 1:
    case 10:
    case 9:
      return new int[]{0};
    default:
      throw new BondsException("This context does not support the type: " + Context.getTypeName(functionType));
    }
  }

  public Object clone() {return new MoneyMarketContext(this);}
}
