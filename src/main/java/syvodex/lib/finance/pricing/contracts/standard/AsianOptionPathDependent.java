package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.Pricer;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContractCommon;
import syvodex.lib.finance.pricing.contracts.GeneralContract;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.contracts.Contracts;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * Asian option paying at expiry, averaging the historical values of the underlying along the path.
 * <p>
 * With STRIKE, the average is compared to the underlying value at expiry;
 * with RATE, the average is compared to the fixed strike.
 */
public class AsianOptionPathDependent extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  /**
   * These values match AsianOption. Validation relies on the three groups being distinct.
   */
  public static final int CALL = 0;
  public static final int PUT = 1;
  public static final int STRIKE = 2;
  public static final int RATE = 3;
  public static final int ARITHMETIC = 4;
  public static final int GEOMETRIC = 5;
  private String underlyingContextName = null;
  /**
   * Transient, so it is null after deserialization.
   */
  transient private GeneralContract underlyingContract = null;
  private Pricer underlyingPricer = null;
  private double expiry;
  private double strike;
  private int callPut;
  private int strikeRate;
  private int arithmGeom;
  private boolean isAmerican;
  /*
   * Averaging parameters: the sampling interval, the averaging period and the average known at the start.
   */
  private double updatingInterval;
  private double startOfAveragingPeriod;
  private double endOfAveragingPeriod;
  private double initialAverage;

  /**
   * Constructor by indices.
   *
   * @param callPut      takes its values from the static constants CALL or PUT
   * @param strikeRate   takes its values from the static constants STRIKE OR RATE
   * @param arithmGeom   takes its values from the static constants ARITHMETIC or GEOMETRIC
   * @param expiry
   * @param strike
   * @param isAmerican
   * @throws InvalidParametersException
   */
  public AsianOptionPathDependent(int callPut, int strikeRate, int arithmGeom, double expiry, double strike, boolean isAmerican, double updatingInterval, double startOfAveragingPeriod, double endOfAveragingPeriod, double initialAverage) throws InvalidParametersException {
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
    this.updatingInterval = updatingInterval;
    this.startOfAveragingPeriod = startOfAveragingPeriod;
    this.endOfAveragingPeriod = endOfAveragingPeriod;
    this.initialAverage = initialAverage;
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
  public AsianOptionPathDependent(String underlyingContextName, int callPut, int strikeRate, int arithmGeom, double expiry, double strike, boolean isAmerican, double updatingInterval, double startOfAveragingPeriod, double endOfAveragingPeriod, double initialAverage) throws InvalidParametersException {
    this(callPut, strikeRate, arithmGeom, expiry, strike, isAmerican, updatingInterval, startOfAveragingPeriod, endOfAveragingPeriod, initialAverage);
    if (underlyingContextName == null) {
      throw new InvalidParametersException("Parameter underlyingContextName cannot be null");
    }
    this.underlyingContextName = underlyingContextName;
  }

  /**
   * Using this constructor, the underlying is provided as a {@link GeneralContract} object
   * together with the pricer used to value it.
   *
   * @param underlyingContract
   * @param underlyingPricer
   * @param callPut
   * @param strikeRate
   * @param expiry
   * @param strike
   * @param isAmerican
   * @throws InvalidParametersException
   */
  public AsianOptionPathDependent(GeneralContract underlyingContract, Pricer underlyingPricer, int callPut, int strikeRate, int arithmGeom, double expiry, double strike, boolean isAmerican, double updatingInterval, double startOfAveragingPeriod, double endOfAveragingPeriod, double initialAverage) throws InvalidParametersException {
    // Both the underlying contract and its pricer are required; underlyingContextName stays null
    // in this form.
    this(callPut, strikeRate, arithmGeom, expiry, strike, isAmerican, updatingInterval, startOfAveragingPeriod, endOfAveragingPeriod, initialAverage);
    if (underlyingContract == null) {
      throw new InvalidParametersException("Parameter underlyingContract cannot be null");
    }
    this.underlyingContract = underlyingContract;
    if (underlyingPricer == null) {
      throw new InvalidParametersException("Parameter underlyingPricer cannot be null");
    }
    this.underlyingPricer = underlyingPricer;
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
   * Return the payoff of the contract at expiry, averaging the underlying along the path
   *
   * @param graph           the context graph at expiry
   * @return the payoff as function of the underlying
   */
  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    // index is ignored because there is only one moment.
    double payoff;
    double averagePrice;
    double currentSpotRate = 0.0;
    // Sampling is never finer than the path grid. With grid 0.01 and interval 0.25, samples are
    // 0.25 apart; an interval of 0 samples every grid step.
    double effectiveUpdateInterval = Math.max(path.getTimeInterval(), updatingInterval);
    // Sampling starts at the first path node, not at startOfAveragingPeriod.
    double currentTime = path.getTime(0);
    // initialAverage stands for the samples taken every interval from startOfAveragingPeriod
    // before the first path node: 4 of them for start -1, interval 0.25 and a path from 0.
    int pastSamples = 0;
    if (startOfAveragingPeriod < currentTime) {
      averagePrice = initialAverage;
      pastSamples = (int) Math.ceil((currentTime - startOfAveragingPeriod) / effectiveUpdateInterval - 1e-9);
    } else {
      averagePrice = 1.0;
    }
    // Always samples at least once. Later samples are taken only at times up to the earlier of
    // expiry and endOfAveragingPeriod.
    for (int i = pastSamples; ; i++) {
      currentSpotRate = Contracts.getHistoricalUnderlyingValue(currentTime, path, model, underlyingContextName, underlyingContract, underlyingPricer, 2);
      if (arithmGeom == ARITHMETIC) {
        // Running arithmetic mean: after sample i the average covers i + 1 samples, so 100 then
        // 110 gives 105.
        averagePrice = (averagePrice * i) / (i + 1) + (currentSpotRate / (i + 1));
      } else {
        // Running geometric mean: 100 then 121 gives 110, the square root of 12100. A negative
        // sample makes the result NaN once more than one sample is taken.
        averagePrice = Math.pow(averagePrice, (double) i / (i + 1)) * Math.pow(currentSpotRate, 1.0 / (i + 1));
      }
      currentTime += effectiveUpdateInterval;
      if (currentTime > Math.min(expiry, endOfAveragingPeriod)) {
        break;
      }
    }
    // For STRIKE, the last averaged sample is replaced by the underlying value at expiry read from
    // the path.
    if (strikeRate == STRIKE) {
      currentSpotRate = Contracts.getHistoricalUnderlyingValue(expiry, path, model, underlyingContextName, underlyingContract, underlyingPricer, 2);
    }
    if (strikeRate == STRIKE) {
      if (callPut == CALL) {
        payoff = Math.max(currentSpotRate - averagePrice, 0.0);
      } else {
        payoff = Math.max(averagePrice - currentSpotRate, 0.0);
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
      return AsianOptionPathDependent.BUYER_INITIATED;
    } else {
      return AsianOptionPathDependent.NO_EARLY_EXERCISE;
    }
  }

  /**
   * False because an underlying contract is priced from the model updated at each sample time by
   * Contracts.getHistoricalUnderlyingValue; a named or default underlying context needs none.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
