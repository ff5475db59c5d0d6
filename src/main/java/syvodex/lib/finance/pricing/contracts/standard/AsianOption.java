package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ArithmeticAverageContext;
import syvodex.lib.finance.pricing.contexts.Context;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contexts.GeometricAverageContext;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContract;
import syvodex.lib.finance.pricing.core.contracts.RegularPayoffContractCommon;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Asian option paying at expiry, based on the arithmetic or geometric average of the underlying.
 * <p>
 * With STRIKE, the average is compared to the underlying value at expiry;
 * with RATE, the average is compared to the fixed strike.
 */
public class AsianOption extends RegularPayoffContractCommon implements RegularPayoffContract {
  /**
   * The three groups of choices use distinct values, so a value from the wrong group fails
   * validation. For example, ARITHMETIC passed as callPut is rejected.
   */
  public static final int CALL = 0;
  public static final int PUT = 1;
  public static final int STRIKE = 2;
  public static final int RATE = 3;
  public static final int ARITHMETIC = 4;
  public static final int GEOMETRIC = 5;
  /**
   * Null means the first context of type code 2 in the graph is the underlying; only the named
   * constructor sets it.
   */
  private String underlyingContextName = null;
  private double expiry;
  private double strike;
  private int callPut;
  private int strikeRate;
  private int arithmGeom;
  private boolean isAmerican;

  /**
   * Constructor by indices.
   * If the contract stores more than one underlying in the graph, use the other constructor
   * (which uses the name)
   *
   * @param callPut    takes its values from the static constants CALL or PUT
   * @param strikeRate takes its values from the static constants STRIKE OR RATE
   * @param arithmGeom takes its values from the static constants ARITHMETIC or GEOMETRIC
   * @param expiry
   * @param strike
   * @param isAmerican
   * @throws InvalidParametersException
   */
  public AsianOption(int callPut, int strikeRate, int arithmGeom, double expiry, double strike, boolean isAmerican) throws InvalidParametersException {
    this.expiry = expiry;
    this.strike = strike;
    if (callPut != CALL && callPut != PUT) {
      throw new InvalidParametersException("Parameter upDown must be either CALL (" + CALL + ") or PUT (" + PUT + "); the actual value is " + callPut);
    }
    this.callPut = callPut;
    if (strikeRate != STRIKE && strikeRate != RATE) {
      throw new InvalidParametersException("Parameter strikeRate must be either STRIKE (" + STRIKE + ") or RATE (" + RATE + "); the actual value is " + strikeRate);
    }
    this.strikeRate = strikeRate;
    if (arithmGeom != ARITHMETIC && arithmGeom != GEOMETRIC) {
      throw new InvalidParametersException("Parameter strikeRate must be either ARITHMETIC (" + ARITHMETIC + ") or GEOMETRIC (" + GEOMETRIC + "); the actual value is " + arithmGeom);
    }
    this.arithmGeom = arithmGeom;
    this.isAmerican = isAmerican;
  }

  /**
   * Using this constructor, you can provide the name of the underlying context.
   *
   * @param underlyingContextName
   * @param callPut               takes its values from the static constants CALL or PUT
   * @param strikeRate            takes its values from the static constants STRIKE OR RATE
   * @param arithmGeom            takes its values from the static constants ARITHMETIC or GEOMETRIC
   * @param expiry
   * @param strike
   * @param isAmerican
   * @throws InvalidParametersException
   */
  public AsianOption(String underlyingContextName, int callPut, int strikeRate, int arithmGeom, double expiry, double strike, boolean isAmerican) throws InvalidParametersException {
    // The delegated validation runs first, so an invalid choice is reported before a null name.
    this(callPut, strikeRate, arithmGeom, expiry, strike, isAmerican);
    if (underlyingContextName == null) {
      throw new InvalidParametersException("Parameter underlyingContextName cannot be null");
    }
    this.underlyingContextName = underlyingContextName;
  }

  /**
   * Basic linear access function
   *
   * @return the expiry time
   */
  public double getExpiry() {
    return expiry;
  }

  /**
   * Returns the payoff time (expiry)
   */
  public double[] getMoments() {
    // A single payment at expiry, matching getNMoments returning 1.
    return new double[]{expiry};
  }

  /**
   * Gets the size of the one-dimensional domain on which the contract is defined
   * (the "number of nodes on the momentsDomain"); for this contrct it's 1.
   */
  public int getNMoments() {
    return 1;
  }

  /**
   * Return the payoff of the contract at expiry
   *
   * @param index the moment index
   * @param graph the context graph holding the underlying and its average
   * @return the payoff as function of the underlying
   */
  public double getPayoff(int index, ContextGraph graph, StochasticDifferentialModel model) throws BondsException {
    // index is ignored because there is only one moment.
    double payoff;
    double spotPriceAtMaturity = Contracts.getUnderlyingValue(expiry, graph, model, underlyingContextName, null, null, 2);
    Context underlyingContext;
    if (underlyingContextName == null) {
      underlyingContext = graph.findFirstByType(2);
    } else {
      underlyingContext = graph.findByName(underlyingContextName);
    }
    double averagePrice;
    // The average comes from a context attached to the underlying. The cast throws
    // ClassCastException if that context is not of the chosen average kind.
    if (arithmGeom == ARITHMETIC) {
      averagePrice = ((ArithmeticAverageContext) underlyingContext.findDependentContextOfType(12)).getArithmeticAverage();
    } else {
      averagePrice = ((GeometricAverageContext) underlyingContext.findDependentContextOfType(13)).getGeometricAverage();
    }
    // STRIKE compares the spot with the average: a call with spot 110 and average 100 pays 10.
    // RATE compares the average with the strike: a put with strike 100 and average 95 pays 5.
    if (strikeRate == STRIKE) {
      if (callPut == CALL) {
        payoff = Math.max(spotPriceAtMaturity - averagePrice, 0.0);
      } else {
        payoff = Math.max(averagePrice - spotPriceAtMaturity, 0.0);
      }
    } else {
      if (callPut == CALL) {
        payoff = Math.max(averagePrice - strike, 0.0);
      } else {
        payoff = Math.max(strike - averagePrice, 0.0);
      }
    }
    return payoff;
  }

  public int getEarlyExercise() {
    if (isAmerican) {
      return BUYER_INITIATED;
    } else {
      return NO_EARLY_EXERCISE;
    }
  }

  /**
   * False because the payoff uses only underlying values found in the graph.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
