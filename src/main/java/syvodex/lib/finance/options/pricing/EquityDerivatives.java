/*
 * Prices derivative contracts by Monte Carlo through a stateful facade. The caller picks one
 * interest rate model, one volatility model, one asset price model and one contract, and may wrap
 * that contract in a barrier. Then the caller runs a simulation and reads price statistics from
 * the stored result. The public class forwards every call to a private nested holder, which keeps
 * the chosen models, the contract, the barrier wrapper and the last result in its fields. Each
 * setter replaces the object held for its role, so only the latest model of each kind and the
 * latest contract are used. A run needs a contract and all three models; it joins the models into
 * one compound model linked by the names RiskFreeRate, Price.Volatility and Price, prices it with
 * a MonteCarloPricer and keeps the result for the getters.
 */
package syvodex.lib.finance.options.pricing;

import java.io.Serializable;

import syvodex.lib.finance.pricing.EvaluationException;
import syvodex.lib.finance.pricing.MonteCarloPricer;
import syvodex.lib.finance.pricing.MonteCarloResult;
import syvodex.lib.finance.pricing.Pricer;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.standard.AsianOptionPathDependent;
import syvodex.lib.finance.pricing.contracts.standard.BarrierContractPathDependent;
import syvodex.lib.finance.pricing.contracts.standard.BinaryOption;
import syvodex.lib.finance.pricing.contracts.standard.CapForward;
import syvodex.lib.finance.pricing.contracts.standard.CapSpot;
import syvodex.lib.finance.pricing.contracts.standard.CouponBond;
import syvodex.lib.finance.pricing.contracts.standard.FloorForward;
import syvodex.lib.finance.pricing.contracts.standard.FloorSpot;
import syvodex.lib.finance.pricing.contracts.standard.Forward;
import syvodex.lib.finance.pricing.contracts.standard.ForwardStartAtTheMoneyOption;
import syvodex.lib.finance.pricing.contracts.standard.Future;
import syvodex.lib.finance.pricing.contracts.standard.LookbackOptionPathDependent;
import syvodex.lib.finance.pricing.contracts.standard.VanillaInterestRateSwapForward;
import syvodex.lib.finance.pricing.contracts.standard.VanillaInterestRateSwapSpot;
import syvodex.lib.finance.pricing.contracts.standard.VanillaOption;
import syvodex.lib.finance.pricing.contracts.standard.VanillaSwaptionSpot;
import syvodex.lib.finance.pricing.contracts.standard.ZeroCouponBond;
import syvodex.lib.finance.pricing.models.CompoundModel;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;
import syvodex.lib.finance.pricing.models.price.ConstantPriceModel;
import syvodex.lib.finance.pricing.models.price.DeterministPriceModel;
import syvodex.lib.finance.pricing.models.price.LognormalPrice;
import syvodex.lib.finance.pricing.models.price.PoissonPrice;
import syvodex.lib.finance.pricing.models.rate.BlackDermanToy;
import syvodex.lib.finance.pricing.models.rate.BlackKarasinski;
import syvodex.lib.finance.pricing.models.rate.BrennanSchwartz;
import syvodex.lib.finance.pricing.models.rate.ConstantRateModel;
import syvodex.lib.finance.pricing.models.rate.ConstantYieldCurveModel;
import syvodex.lib.finance.pricing.models.rate.CoxIngersollRoss;
import syvodex.lib.finance.pricing.models.rate.FittedHoLee;
import syvodex.lib.finance.pricing.models.rate.FittedHullWhite;
import syvodex.lib.finance.pricing.models.rate.FongVasicek;
import syvodex.lib.finance.pricing.models.rate.HJM;
import syvodex.lib.finance.pricing.models.rate.HoLee;
import syvodex.lib.finance.pricing.models.rate.HullWhite;
import syvodex.lib.finance.pricing.models.rate.LongstaffSchwartz;
import syvodex.lib.finance.pricing.models.rate.SimplifiedBGM;
import syvodex.lib.finance.pricing.models.rate.Vasicek;
import syvodex.lib.finance.pricing.models.volatility.ConstantVolatilityModel;
import syvodex.lib.finance.pricing.models.volatility.DeterministVolatilityModel;
import syvodex.lib.finance.pricing.models.volatility.HostonVolatilityModel;
import syvodex.lib.finance.pricing.models.volatility.HullWhiteVolatilityModel;
import syvodex.lib.finance.pricing.util.ForwardRate;
import syvodex.lib.finance.pricing.util.functions.Function;
import syvodex.lib.finance.pricing.util.functions.KOrderDiff;

/**
 * Public entry point with no pricing logic of its own; each instance owns one holder, so two
 * instances never share models, contracts or results.
 */
public class EquityDerivatives implements Serializable {
  /**
   * Assigned once in the constructor and never replaced, so every setter, run and getter on this
   * object acts on the same stored models, contract and last result.
   */
  private EquityDerivativesImplementation reference = null;
  
  public EquityDerivatives() {
    reference = new EquityDerivativesImplementation();
  }
  
  // Wrappers for equity-specific setup methods
  public void setAsianOptionContract(PricingConstants underlying,
                                     PricingConstants style,
                                     PricingConstants type,
                                     double strike,
                                     double maturity,
                                     double dip,
                                     double dt,
                                     double obs,
                                     double tolerance) throws EvaluationException {
    // Replaces whatever contract the holder had. A barrier set earlier is not rebuilt and keeps
    // wrapping the contract it captured, so call setBarrier again after changing the contract. The
    // holder also adds a fixed false flag to the contract constructor, which callers cannot change
    // through this facade.
    reference.setAsianOptionContract(underlying,
                                     style,
                                     type,
                                     strike,
                                     maturity,
                                     dip,
                                     dt,
                                     obs,
                                     tolerance);
  }
  
  public void setBinaryOptionContract(PricingConstants type,
                                      double payoff,
                                      double strike,
                                      double maturity) {
    // The contract object is built at once from these values, so changing any of them later means
    // calling this setter again before the next run.
    reference.setBinaryOptionContract(type,
                                      payoff,
                                      strike,
                                      maturity);
  }
  
  public void setCapForwardContract(double fixedRate,
                                    double strike,
                                    double paymentDay,
                                    double maturityDay,
                                    double settlementDay) {
    // Rate contracts such as caps go into the same single contract slot as the equity options, so
    // setting one here discards an option set earlier, and the reverse.
    reference.setCapForwardContract(fixedRate,
                                    strike,
                                    paymentDay,
                                    maturityDay,
                                    settlementDay);
  }
  
  public void setCapSpotContract(double level, double fixedRate, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
    // Unlike the forward cap, which takes a strike, the spot cap takes a level first; both end up
    // in the one contract slot.
    reference.setCapSpotContract(level, fixedRate, paymentDay, maturityDay, settlementDay);
  }
  
  public void setCouponBondContract(double notional, double maturity, double paymentDay, double paymentAmount, double discount) throws EvaluationException {
    // The bond is stored as the current contract with the five values in the same order; any
    // earlier contract is dropped.
    reference.setCouponBondContract(notional, maturity, paymentDay, paymentAmount, discount);
  }
  
  public void setFloorForwardContract(double fixedRate, double strike, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
    // Mirrors the forward cap setter argument for argument, but builds a FloorForward in the
    // contract slot.
    reference.setFloorForwardContract(fixedRate, strike, paymentDay, maturityDay, settlementDay);
  }
  
  public void setFloorSpotContract(double level, double fixedRate, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
    // Mirrors the spot cap setter argument for argument, but builds a FloorSpot in the contract
    // slot.
    reference.setFloorSpotContract(level, fixedRate, paymentDay, maturityDay, settlementDay);
  }
  
  public void setForwardContract(double strike, double dip, double dt) throws EvaluationException {
    // The holder passes strike, dip and dt straight through and adds its fixed false flag to the
    // Forward constructor.
    reference.setForwardContract(strike, dip, dt);
  }
  
  public void setForwardStartAtTheMoneyOptionContract(PricingConstants type, double strike, double spot, double maturity) throws EvaluationException {
    // Spot and maturity are stored in the contract itself, independent of the price model's own
    // starting value.
    reference.setForwardStartAtTheMoneyOptionContract(type, strike, spot, maturity);
  }
  
  public void setFutureContract(double maturity, double strike, double interest, double dip, double dt) throws EvaluationException {
    // Five values go through in the same order to the Future constructor, along with the holder's
    // fixed false flag.
    reference.setFutureContract(maturity, strike, interest, dip, dt);
  }
  
  public void setLookbackOption(PricingConstants underlying,
                                PricingConstants style,
                                PricingConstants type,
                                double strike,
                                double maturity,
                                double dip,
                                double dt,
                                double obs,
                                double tolerance) throws EvaluationException {
    // Takes the same argument list as the Asian option setter and likewise replaces the current
    // contract.
    reference.setLookbackOption(underlying,
                                     style,
                                     type,
                                     strike,
                                     maturity,
                                     dip,
                                     dt,
                                     obs,
                                     tolerance);
  }
  
  public void setLadderOption(PricingConstants underlying,
                              PricingConstants style,
                              PricingConstants type,
                              double strike,
                              double spot,
                              double[] levels,
                              double initialLevel,
                              double maturity,
                              double dip,
                              double dt) throws EvaluationException {
    // The levels array is handed on as given to the contract constructor; nothing here checks its
    // length or order.
    reference.setLadderOption(underlying, style, type, strike, spot, levels, initialLevel, maturity, dip, dt);
  }
  
  public void setVanillaInterestRateSwapForward(double level, double fixedRate, double fixedDip, double floatingDip, double maturity) throws EvaluationException {
    // The holder binds the swap to the rate variable named RiskFreeRate, so a rate model must be
    // set before a run or initCompoundModel rejects it.
    reference.setVanillaInterestRateSwapForward(level, fixedRate, fixedDip, floatingDip, maturity);
  }
  
  public void setVanillaInterestRateSwapSpot(double level, double fixedRate, double fixedDip, double floatingDip, double maturity) throws EvaluationException {
    // Same arguments and the same RiskFreeRate binding as the forward swap, but builds the spot
    // form.
    reference.setVanillaInterestRateSwapSpot(level, fixedRate, fixedDip, floatingDip, maturity);
  }
  
  public void setVanillaOptionContract(PricingConstants type,
                                       double strike,
                                       double spot,
                                       double maturity) throws EvaluationException {
    // Spot and maturity become part of the contract object; the price model's starting value is
    // set separately through the price model setters.
    reference.setVanillaOptionContract(type, strike, spot, maturity);
  }
  
  public void setVanillaSwaptionSpotContract(
      PricingConstants call,
      double strike,
      double scheduleDt,
      double swapRate,
      double termOptDip,
      double termOptMaturity,
      int npath,
      int ndim,
      double swapStartTime,
      double swapEndTime,
      double swapContactNotional) throws EvaluationException {
    // npath and ndim here size a pricer that the holder builds into the contract itself; they do
    // not set how many paths runSimulation uses, which takes its own counts.
    reference.setVanillaSwaptionSpotContract(call, strike, scheduleDt, swapRate, termOptDip, termOptMaturity, npath, ndim, swapStartTime, swapEndTime, swapContactNotional);
  }
  
  public void setZeroCouponBondContract(double maturity, double payoff) throws EvaluationException {
    // Replaces the current contract with a zero coupon bond built from maturity and payoff.
    reference.setZeroCouponBondContract(maturity, payoff);
  }
  
  
  // Edition of the contract
  public void setBarrier(PricingConstants triggeredBy, PricingConstants barrier, PricingConstants direction, PricingConstants monitoringType, double level, double rebate, double startTime, double endTime) throws EvaluationException {
    // Stores the wrapper apart from the plain contract, so the plain contract stays available.
    // From then on each run prices the wrapper instead of the plain contract.
    reference.setBarrier(triggeredBy, barrier, direction, monitoringType, level, rebate, startTime, endTime);
  }
  
  // Interest rate model setup
  public void setConstantRateModel(double rate) {
    // Every rate setter overwrites the single rate model slot, so calling two of them keeps only
    // the second.
    reference.setConstantRateModel(rate);
  }
  
  public void setConstantYieldCurveModel(double[] maturity, double[] yield, PricingConstants method, double spotRate) {
    // The holder takes the curve size from yield.length only; maturity's length is passed on
    // without a check.
    reference.setConstantYieldCurveModel(maturity, yield, method, spotRate);
  }
  
  public void setVasicekRateModel(double kappa, double theta, double sigma, double r0) {
    // Builds a Vasicek model under the shared rate name; r0 is its starting value.
    reference.setVasicekRateModel(kappa, theta, sigma, r0);
  }
  
  public void setBrennanSchwartzRateModel(double kappa1, double kappa2, double theta1, double theta2, double rho, double sigma1, double sigma2, double dt, double r0) {
    // The dt given here belongs to the model itself and is separate from the step size passed to
    // runSimulation.
    reference.setBrennanSchwartzRateModel(kappa1, kappa2, theta1, theta2, rho, sigma1, sigma2, dt, r0);
  }
  
  public void setCoxIngersollRossRateModel(double kappa, double theta, double lambda, double mu) {
    // The four values go through in the same order to the CoxIngersollRoss constructor under the
    // shared rate name.
    reference.setCoxIngersollRossRateModel(kappa, theta, lambda, mu);
  }
  
  public void setFittedHoLeeRateModel(double[] times, double[] rates, int n, PricingConstants method, double r0, double sigma) {
    // times and rates, with n, method and r0, feed a new ForwardRate curve that the fitted model
    // is built on; the curve is made again on each call.
    reference.setFittedHoLeeRateModel(times, rates, n, method, r0, sigma);
  }
  
  public void setFittedHullWhiteRateModel(double[] times, double[] rates, int n, PricingConstants method, double r0, double kappa, double sigma) {
    // Builds the same kind of ForwardRate curve as the fitted Ho-Lee setter and adds kappa
    // alongside sigma.
    reference.setFittedHullWhiteRateModel(times, rates, n, method, r0, kappa, sigma);
  }
  
  public void setFongVasicekRateModel(double kappa1, double theta1, double kappa2, double theta2, double rho, double f0, double sigma) {
    // The seven values reach FongVasicek in the same order, under the shared rate name.
    reference.setFongVasicekRateModel(kappa1, theta1, kappa2, theta2, rho, f0, sigma);
  }
  
  public void setHJMRateModel(double[][] volatilities, double[] maturities, double[] dim, int n, double fw0, int sampleSize, int ndim, double dt, double epsilon, int seed) {
    // Unlike the other rate models, HJM also gets a second variable name, FwRateVolatility, plus
    // its own sample size, ndim, dt, epsilon and seed; these are separate from the run's settings.
    reference.setHJMRateModel(volatilities, maturities, dim, n, fw0, sampleSize, ndim, dt, epsilon, seed);
  }
  
  public void setLongstaffSchwartzRateModel(double kappa1, double kappa2, double theta1, double theta2, double rho, double sigma1, double sigma2, double dt) {
    // Like the Brennan-Schwartz setter this takes its own dt, but no starting rate.
    reference.setLongstaffSchwartzRateModel(kappa1, kappa2, theta1, theta2, rho, sigma1, sigma2, dt);
  }
  
  public void setSimplifiedBGMRateModel(double[] ta, double[] tb, double[] fwVolatility, int nComponent, double R0) {
    // ta, tb and fwVolatility are passed on as given with nComponent and R0.
    reference.setSimplifiedBGMRateModel(ta, tb, fwVolatility, nComponent, R0);
  }
  
  // Asset price model setup
  public void setConstantPriceModel(double spot) {
    // Every price setter overwrites the single price slot, so the last one called is the one
    // combined at the next run.
    reference.setConstantPriceModel(spot);
  }
  
  public void setLognormalPriceModel(double mean) {
    // The wrapper calls its argument mean, but the holder passes it to LognormalPrice as drift.
    reference.setLognormalPriceModel(mean);
  }
  
  public void setPoissonPriceModel(double mean, double sigma, double lambda) {
    // The three values go to PoissonPrice in the same order under the shared name Price.
    reference.setPoissonPriceModel(mean, sigma, lambda);
  }
  
  // Volatility model setup
  public void setConstantVolatilityModel(double priceVolatility) {
    // Every volatility setter overwrites the single volatility slot; priceVolatility becomes a
    // constant level.
    reference.setConstantVolatilityModel(priceVolatility);
  }
  
  public void setHullWhiteVolatilityModel(double kappa, double theta, double sigma, double s0) throws EvaluationException {
    // Declares EvaluationException because the holder's constructor call for this model declares
    // it.
    reference.setHullWhiteVolatilityModel(kappa, theta, sigma, s0);
  }
  
  public void setHostonVolatilityModel(double kappa, double theta, double sigma) throws EvaluationException {
    // Builds a HostonVolatilityModel from kappa, theta and sigma under the shared volatility name.
    reference.setHostonVolatilityModel(kappa, theta, sigma);
  }
  
  // These ones actually run a simulation
  public void runSimulation(int npath, int ndim, double dt) throws EvaluationException {
    // Each run combines the models set at that time.
    reference.runSimulation(npath, ndim, dt);
  }
  
  /**
   * Same as the three-argument run, except that lowerTime and upperTime also go to the pricer's
   * constructor.
   */
  public void runSimulation(int npath, double lowerTime, double upperTime, int ndim, double dt) throws EvaluationException {
    reference.runSimulation(npath, lowerTime, upperTime, ndim, dt);
  }
  
  // Retrieve the result
  public double[][] getIntermediateResults() throws EvaluationException{
    // Like every getter here, reads the last stored result; before the first run it throws an
    // unchecked RuntimeException rather than EvaluationException.
    return reference.getIntermediateResults();
  }
  
  public double getPrice() throws EvaluationException {
    // Returns the price held in the result of the most recent run that finished.
    return reference.getPrice();
  }
  
  public double getStddev() throws EvaluationException {
    // Read from the same stored result as the price, so the two always belong to the same run.
    return reference.getStddev();
  }
  
  public double getMinPrice(double confidence) throws EvaluationException {
    // confidence is passed unchanged to the stored result, which computes the lower bound.
    return reference.getMinPrice(confidence);
  }
  
  public double getMaxPrice(double confidence) throws EvaluationException {
    // Pairs with getMinPrice; for one confidence value the two calls give the interval around the
    // price from the same run.
    return reference.getMaxPrice(confidence);
  }
  
  
  
  // Holds the models, the contract and the result of the last simulation
  private static class EquityDerivativesImplementation implements Serializable {
    // Variables
    StochasticDifferentialModel IRModel;
    /**
     * Every volatility setter builds its model under the name Price.Volatility.
     */
    StochasticDifferentialModel VolatilityModel;
    /**
     * Every price setter builds its model under the name Price, which both dependencies added in
     * initCompoundModel point at.
     */
    StochasticDifferentialModel PriceModel;
    /**
     * Rebuilt from the three slots above on each run; between runs it holds only the model built
     * by the last run.
     */
    StochasticDifferentialModel CompoundModel;
    /**
     * The plain contract; each contract setter overwrites it, and runs refuse to start while it is
     * null.
     */
    FixedExchangeMomentsContract Contract;
    /**
     * When not null, this is what gets priced instead of Contract. Only setBarrier assigns it
     * after construction, so once set it stays set for the object's life.
     */
    FixedExchangeMomentsContract ContractWithBarrier;
    /**
     * Null until the first run finishes; a run that throws leaves the previous value in place.
     */
    MonteCarloResult result;
    
    /**
     * All slots start null, so runs and getters fail with their messages until the needed slots
     * are filled.
     */
    public EquityDerivativesImplementation() {
      this.IRModel = null;
      this.VolatilityModel = null;
      this.PriceModel = null;
      this.CompoundModel = null;
      this.Contract = null;
      this.ContractWithBarrier = null;
      this.result = null;
    }
    
    
    // Function management support
    private Function f = null;
    
    public void setFunction(Object F) {
      this.f = null;
    }
    
    private Function retrieveDeliveryAsFunction(Object F) {
      return (Function)F;
    }
    
    // Stochastic models definition
    public void setConstantRateModel(double rate) {
      // Every rate model is built under the name RiskFreeRate, which the compound model's
      // dependency, the rate barrier, the swaps and the swaption use to find it.
      this.IRModel = new ConstantRateModel("RiskFreeRate", rate);
    }
    
    public void setConstantYieldCurveModel(double[] maturity, double[] yield, PricingConstants method, double spotRate) {
      int n=yield.length;
      // Example: a yield array of 4 entries gives n = 4, whatever the length of maturity.
      this.IRModel = new ConstantYieldCurveModel("RiskFreeRate", maturity, yield, n, method.value(), spotRate);
    }
    
    public void setVasicekRateModel(double kappa, double theta, double sigma, double r0) {
      this.IRModel = new Vasicek("RiskFreeRate", kappa, theta, sigma, r0);
    }
    
    public void setBlackDermanToyRateModel(Function f, KOrderDiff diff, double sigma) {
      // Builds the rate model from a function f, its derivative object diff and sigma, under the
      // shared rate name.
      this.IRModel = new BlackDermanToy("RiskFreeRate", f, diff, sigma);
    }
    
    public void setBlackKarasinskiRateModel(Function f1, Function f2, Function f4, double sigma) {
      // Takes three functions and sigma and stores the result in the one rate slot.
      this.IRModel = new BlackKarasinski("RiskFreeRate", f1, f2, f4, sigma);
    }
    
    public void setBrennanSchwartzRateModel(double kappa1, double kappa2, double theta1, double theta2, double rho, double sigma1, double sigma2, double dt, double r0) {
      this.IRModel = new BrennanSchwartz("RiskFreeRate", kappa1, kappa2, theta1, theta2, rho, sigma1, sigma2, dt, r0);
    }
    
    public void setCoxIngersollRossRateModel(double kappa, double theta, double lambda, double mu) {
      this.IRModel = new CoxIngersollRoss("RiskFreeRate", kappa, theta, lambda, mu);
    }
    
    public void setFittedHoLeeRateModel(double[] times, double[] rates, int n, PricingConstants method, double r0, double sigma) {
      // method.value() is passed to ForwardRate as given, along with r0 and the n market points.
      this.IRModel = new FittedHoLee("RiskFreeRate", new ForwardRate(times, rates, n, method.value(), r0), sigma);
    }
    
    public void setFittedHullWhiteRateModel(double[] times, double[] rates, int n, PricingConstants method, double r0, double kappa, double sigma) {
      this.IRModel = new FittedHullWhite("RiskFreeRate", new ForwardRate(times, rates, n, method.value(), r0), kappa, sigma);
    }
    
    public void setFongVasicekRateModel(double kappa1, double theta1, double kappa2, double theta2, double rho, double f0, double sigma) {
      this.IRModel = new FongVasicek("RiskFreeRate", kappa1, theta1, kappa2, theta2, rho, f0, sigma);
    }
    
    public void setHJMRateModel(double[][] volatilities, double[] maturities, double[] dim, int n, double fw0, int sampleSize, int ndim, double dt, double epsilon, int seed) {
      // The model is named RiskFreeRate like every other rate model, so contracts and barriers
      // find it the same way.
      this.IRModel = new HJM("RiskFreeRate", "FwRateVolatility", volatilities, maturities, dim, fw0, n, sampleSize, ndim, dt, epsilon, seed);
    }
    
    public void setHoLeeRateModel(Function f, double sigma, double correction) {
      // Takes a function f with sigma and correction and replaces any rate model set before.
      this.IRModel = new HoLee("RiskFreeRate", f, sigma, correction);
    }
    
    public void setHullWhiteRateModel(Function f, double kappa, double sigma, double r0) {
      // Takes a function f with kappa, sigma and r0 under the shared rate name.
      this.IRModel = new HullWhite("RiskFreeRate", f, kappa, sigma, r0);
    }
    
    public void setLongstaffSchwartzRateModel(double kappa1, double kappa2, double theta1, double theta2, double rho, double sigma1, double sigma2, double dt) {
      this.IRModel = new LongstaffSchwartz("RiskFreeRate", kappa1, kappa2, theta1, theta2, rho, sigma1, sigma2, dt);
    }
    
    public void setSimplifiedBGMRateModel(double[] ta, double[] tb, double[] fwVolatility, int nComponent, double R0) {
      // Passes nComponent and R0 through, with the three arrays, to SimplifiedBGM.
      this.IRModel = new SimplifiedBGM("RiskFreeRate", ta, tb, fwVolatility, nComponent, R0);
    }
    
    public void setConstantVolatilityModel(double priceVolatility) {
      // Every volatility model is named Price.Volatility, the name the compound model's dependency
      // and the volatility barrier refer to.
      this.VolatilityModel = new ConstantVolatilityModel("Price.Volatility", priceVolatility);
    }
    
    // Without a derivative function the volatility stays constant
    public void setDeterministVolatilityModel(KOrderDiff f, double volatility, double factor) {
      // With f null, volatility sets the constant level and factor is unused. With f given,
      // volatility is unused and factor goes to the deterministic model.
      if (f == null)
        this.VolatilityModel = new ConstantVolatilityModel("Price.Volatility", volatility);
      else
        this.VolatilityModel = new DeterministVolatilityModel("Price.Volatility", f, factor);
    }
    
    public void setHullWhiteVolatilityModel(double kappa, double theta, double sigma, double s0) throws EvaluationException {
      this.VolatilityModel = new HullWhiteVolatilityModel("Price.Volatility", kappa, theta, sigma, s0);
    }
    
    public void setHostonVolatilityModel(double kappa, double theta, double sigma) throws EvaluationException {
      this.VolatilityModel = new HostonVolatilityModel("Price.Volatility", kappa, theta, sigma);
    }
    
    public void setConstantPriceModel(double spot) {
      // Every price model is named Price, the dependent side of both dependencies added in
      // initCompoundModel.
      this.PriceModel = new ConstantPriceModel("Price", spot);
    }
    
    public void setDeterministPriceModel(KOrderDiff f, double initialValue) {
      // The function f and initialValue go to DeterministPriceModel; it replaces any price model
      // set before.
      this.PriceModel = new DeterministPriceModel("Price", f, initialValue);
    }
    
    public void setLognormalPriceModel(double drift) {
      // drift is the only parameter here; the volatility comes from the separate volatility model
      // linked in initCompoundModel.
      this.PriceModel = new LognormalPrice("Price", drift);
    }
    
    public void setPoissonPriceModel(double mean, double sigma, double lambda) {
      this.PriceModel = new PoissonPrice("Price", mean, sigma, lambda);
    }
    
    // Contracts definition
    public void setBarrier(PricingConstants triggeredBy,
                           PricingConstants barrier,
                           PricingConstants direction,
                           PricingConstants monitoringType,
                           double level,
                           double rebate,
                           double startTime,
                           double endTime) throws EvaluationException {
      // Example: triggeredBy RISK_FREE_RATE fails this test and the next one picks it, building a
      // wrapper that watches RiskFreeRate.
      if (triggeredBy.value() == PricingConstants.PRICE.value()) {
        // The barrier wraps whatever this.Contract holds at this moment, so it must be called
        // after the contract setter; with no contract set, it refuses the null. Setting a new contract
        // later does not update this wrapper. The PRICE case passes no variable name, while the
        // other two name the model variable the barrier watches. Those names must match the names
        // given to the rate and volatility models.
        this.ContractWithBarrier = new BarrierContractPathDependent(barrier.value(), direction.value(), monitoringType.value(), level, rebate, this.Contract, startTime, endTime);
      }
      else if (triggeredBy.value() == PricingConstants.RISK_FREE_RATE.value()) {
        this.ContractWithBarrier = new BarrierContractPathDependent("RiskFreeRate", barrier.value(), direction.value(), monitoringType.value(), level, rebate, this.Contract, startTime, endTime);
      }
      else if (triggeredBy.value() == PricingConstants.PRICE_VOLATILITY.value()) {
        this.ContractWithBarrier = new BarrierContractPathDependent("Price.Volatility", barrier.value(), direction.value(), monitoringType.value(), level, rebate, this.Contract, startTime, endTime);
      }
      else {
        // Any other constant throws an unchecked exception before assigning, so
        // ContractWithBarrier keeps its earlier value.
        throw new RuntimeException("Parameter triggeredBy is invalid; it must be one of the following: PRICE, RISK_FREE_RATE, PRICE_VOLATILITY");
      }
    }

    public void setAsianOptionContract(PricingConstants underlying,
                                       PricingConstants style,
                                       PricingConstants type,
                                       double strike,
                                       double maturity,
                                       double dip,
                                       double dt,
                                       double obs,
                                       double tolerance) throws EvaluationException {
      // Every contract setter overwrites Contract but leaves ContractWithBarrier untouched.
      this.Contract = new AsianOptionPathDependent(underlying.value(),
                                                   style.value(),
                                                   type.value(),
                                                   maturity,
                                                   strike,
                                                   false,
                                                   dip,
                                                   dt,
                                                   obs,
                                                   tolerance);
    }

    public void setBinaryOptionContract(PricingConstants type,
                                        double payoff,
                                        double strike,
                                        double maturity) throws EvaluationException {
      // payoff and strike reach BinaryOption in the same order they arrive, with the holder's
      // fixed false flag last.
      this.Contract = new BinaryOption(type.value(),
                                       payoff,
                                       strike,
                                       maturity,
                                       false);
    }

    public void setCapForwardContract(double fixedRate, double strike, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
      this.Contract = new CapForward(fixedRate, strike, paymentDay, maturityDay, settlementDay);
    }

    public void setCapSpotContract(double level, double fixedRate, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
      this.Contract = new CapSpot(level, fixedRate, paymentDay, maturityDay, settlementDay);
    }

    public void setCouponBondContract(double notional, double maturity, double paymentDay, double paymentAmount, double discount) throws EvaluationException {
      this.Contract = new CouponBond(notional, maturity, paymentDay, paymentAmount, discount);
    }

    public void setFloorForwardContract(double fixedRate, double strike, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
      this.Contract = new FloorForward(fixedRate, strike, paymentDay, maturityDay, settlementDay);
    }

    public void setFloorSpotContract(double level, double fixedRate, double paymentDay, double maturityDay, double settlementDay) throws EvaluationException {
      this.Contract = new FloorSpot(level, fixedRate, paymentDay, maturityDay, settlementDay);
    }


    public void setForwardContract(double strike, double dip, double dt) throws EvaluationException {
      this.Contract = new Forward(strike,
                                  dip,
                                  dt,
                                  false);
    }

    public void setForwardStartAtTheMoneyOptionContract(PricingConstants type, double strike, double spot, double maturity) throws EvaluationException {
      this.Contract = new ForwardStartAtTheMoneyOption(type.value(), strike, spot, maturity, false);
    }
    
    public void setFutureContract(double maturity, double strike, double interest, double dip, double dt) throws EvaluationException {
      this.Contract = new Future(maturity, strike, interest, dip, dt, false);
    }
    
    public void setLookbackOption(PricingConstants underlying,
                                  PricingConstants style,
                                  PricingConstants type,
                                  double strike,
                                  double maturity,
                                  double dip,
                                  double dt,
                                  double obs,
                                  double tolerance) throws EvaluationException {
      this.Contract = new LookbackOptionPathDependent(underlying.value(),
                                                   style.value(),
                                                   type.value(),
                                                   strike,
                                                   maturity,
                                                   false,
                                                   dip,
                                                   dt,
                                                   obs,
                                                   tolerance);
    }
    
    public void setLadderOption(PricingConstants underlying,
                                PricingConstants style,
                                PricingConstants type,
                                double strike,
                                double spot,
                                double[] levels,
                                double initialLevel,
                                double maturity,
                                double dip,
                                double dt) throws EvaluationException {
      this.Contract = new LookbackOptionPathDependent(underlying.value(),
                                                   style.value(),
                                                   type.value(),
                                                   strike,
                                                   spot,
                                                   false,
                                                   levels,
                                                   initialLevel,
                                                   maturity,
                                                   dip,
                                                   dt);
    }
    
    public void setVanillaInterestRateSwapForward(double level, double fixedRate, double fixedDip, double floatingDip, double maturity) throws EvaluationException {
      // RiskFreeRate names the rate variable the swap uses; it matches the name every rate setter
      // gives its model.
      this.Contract = new VanillaInterestRateSwapForward(level, fixedRate, "RiskFreeRate", fixedDip, floatingDip, maturity);
    }
    
    public void setVanillaInterestRateSwapSpot(double level, double fixedRate, double fixedDip, double floatingDip, double maturity) throws EvaluationException {
      this.Contract = new VanillaInterestRateSwapSpot(level, fixedRate, "RiskFreeRate", fixedDip, floatingDip, maturity);
    }
    
    public void setVanillaOptionContract(PricingConstants type,
                                         double strike,
                                         double spot,
                                         double maturity) throws EvaluationException {
      this.Contract = new VanillaOption(type.value(),
                                        strike,
                                        spot,
                                        maturity,
                                        false);
    }
    
    public void setVanillaSwaptionSpotContract(
        PricingConstants call,
        double strike,
        double scheduleDt,
        double swapRate,
        double termOptDip,
        double termOptMaturity,
        int npath,
        int ndim,
        double swapStartTime,
        double swapEndTime,
        double swapContactNotional) throws EvaluationException {
      // This pricer lives inside the contract and is separate from the pricer that runSimulation
      // creates for the whole contract.
      MonteCarloPricer pricer = new MonteCarloPricer(npath, ndim);
      this.Contract = new VanillaSwaptionSpot(
          call.value(),
          strike,
          scheduleDt,
          swapRate,
          false,
          pricer,
          termOptDip,
          termOptMaturity,
          "RiskFreeRate",
          swapStartTime,
          swapEndTime,
          swapContactNotional
          );
    }
    
    public void setZeroCouponBondContract(double maturity, double payoff) throws EvaluationException {
      this.Contract = new ZeroCouponBond(maturity, payoff);
    }
    
    private void initCompoundModel() throws EvaluationException {
      // Checked in the order rate, volatility, price, so when several are missing only the rate
      // message appears.
      if (this.IRModel == null)
        throw new RuntimeException("The interest rate model must be set before running the simulation");
      if (this.VolatilityModel == null)
        throw new RuntimeException("The volatility model must be set before running the simulation");
      if (this.PriceModel == null)
        throw new RuntimeException("The asset price model must be set before running the simulation");
      
      // Combine the three models; the price depends on the volatility and the rate
      this.CompoundModel = (StochasticDifferentialModel)StochasticDifferentialModel.compoundModel(this.IRModel, this.VolatilityModel, this.PriceModel);
      ((CompoundModel)this.CompoundModel).addDependency("Price.Volatility", "Price");
      ((CompoundModel)this.CompoundModel).addDependency("RiskFreeRate", "Price");
    }
    
    /**
     * Throws before touching result when no contract is set, so the earlier result stays readable
     * through the getters.
     */
    public void runSimulation(int npath, int ndim, double dt) throws EvaluationException {
      if (this.Contract == null) {
        throw new RuntimeException("You must set the contract before running the simulation.");
      }
      
      // Set up the compound model from the models set now. It is built again on every run, so a
      // rate, volatility or price model set after an earlier run is combined into this one.
      this.initCompoundModel();
      
      // Price the barrier contract if one was set, otherwise the plain contract
      Pricer p = new MonteCarloPricer(npath, ndim);
      // Because nothing resets ContractWithBarrier, once setBarrier has succeeded every later run
      // prices the wrapper, not the newest plain contract.
      if (this.ContractWithBarrier == null)
        this.result = p.getFairValue(this.Contract, this.CompoundModel, dt);
      else
        this.result = p.getFairValue(this.ContractWithBarrier, this.CompoundModel, dt);
    }
    
    /**
     * Does the same checks and model building as the three-argument run; only the pricer's
     * constructor differs.
     */
    public void runSimulation(int npath, double lowerTime, double upperTime, int ndim, double dt) throws EvaluationException {
      if (this.Contract == null) {
        throw new RuntimeException("You must set the contract before running the simulation.");
      }
      
      // Set up the compound model from the models set now
      this.initCompoundModel();
      
      // Price the barrier contract if one was set, otherwise the plain contract
      Pricer p = new MonteCarloPricer(npath, lowerTime, upperTime, ndim);
      // Picks the contract by the same rule as the other run, so a barrier set earlier still takes
      // priority here.
      if (this.ContractWithBarrier == null)
        this.result = p.getFairValue(this.Contract, this.CompoundModel, dt);
      else
        this.result = p.getFairValue(this.ContractWithBarrier, this.CompoundModel, dt);
    }
    
    // Retrieve the result of the simulation
    public double getPrice() throws EvaluationException {
      // A run that threw leaves result unchanged, so this returns the price from the last run that
      // finished.
      if (this.result == null)
        throw new RuntimeException("The simulation must be run in order to get the price of the contract.");
      return this.result.getPrice();
    }
    
    /**
     * Guarded by the same null check as getPrice; the array returned is whatever the stored result
     * gives.
     */
    public double[][] getIntermediateResults() throws EvaluationException {
      if (this.result == null)
        throw new RuntimeException("The simulation must be run in order to get the price of the contract.");
      return this.result.getIntermediateResults();
    }
    
    /**
     * Throws an unchecked RuntimeException before any run, like the other getters.
     */
    public double getStddev() throws EvaluationException {
      if (this.result == null)
        throw new RuntimeException("The simulation must be run in order to get the standard deviation.");
      return this.result.getStddev();
    }
    
    public double getMinPrice(double confidence) throws EvaluationException {
      // confidence is passed through unchanged; no range check happens here.
      if (this.result == null)
        throw new RuntimeException("The simulation must be run in order to get the confidence interval");
      return this.result.getMinPrice(confidence);
    }
    
    public double getMaxPrice(double confidence) throws EvaluationException {
      // Same guard as getMinPrice, so both bounds are unavailable until a run has finished.
      if (this.result == null)
        throw new RuntimeException("The simulation must be run in order to get the confidence interval");
      return this.result.getMaxPrice(confidence);
    }
    
    
    public static void main(String[] argv) throws Exception {
      System.out.println("Starting tests...");
      System.in.read();
      System.in.read();
      System.in.read();
    }
 
  }
}
