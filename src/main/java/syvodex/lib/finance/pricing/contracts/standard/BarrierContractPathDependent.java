/*
 * Wraps another fixed-moment contract and makes each of its payments depend on whether a watched
 * node crossed a level up to that payment's moment. The constructors validate the choices and
 * store them. getPayoff then takes the path extremum over the monitoring window, decides whether
 * the barrier was crossed, and either forwards to the wrapped contract or pays the rebate or
 * nothing. Moments, expiry and the need for an updated model all come from the wrapped contract,
 * so the schedule is entirely its own.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContract;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMomentsContractCommon;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * A barrier on any contract: over [startTime, endTime] the named node (without a name, the first
 * price node, type 2), read as it is, is watched every step of the path's grid and at endTime for a
 * crossing of level, UP (a value at or above level) or DOWN (at or below it). Each payment of the wrapped
 * contract is made, for IN, only if the barrier was crossed by its moment, for OUT only if it was
 * not; when the wrapped contract's last payment is not made, rebate is paid at its moment instead.
 * <p>
 * barrier takes IN or OUT, direction UP or DOWN, and monitoringType BARRIER; PARISIAN and
 * PARASIAN, which need a time spent beyond the barrier that no argument carries, are refused.
 */
public class BarrierContractPathDependent extends FixedExchangeMomentsContractCommon implements FixedExchangeMomentsContract {
  /**
   * These values match PricingConstants.
   */
  public static final int BARRIER = 1;
  public static final int PARISIAN = 3;
  public static final int PARASIAN = 4;
  /**
   * UP and DOWN (14, 15) differ from IN and OUT (16, 17), so a direction given in place of a
   * barrier kind, or the reverse, fails validation instead of being taken silently.
   */
  public static final int UP = 14;
  public static final int DOWN = 15;
  public static final int IN = 16;
  public static final int OUT = 17;
  /**
   * Null means the first context of type code 2 in the graph is watched.
   */
  private String contextName = null;
  /**
   * Holds IN or OUT; the constructor admits nothing else.
   */
  private int barrier;
  private int direction;
  private double level;
  private double rebate;
  private FixedExchangeMomentsContract contract;
  private double startTime;
  private double endTime;

  /**
   * A barrier on the price.
   *
   * @param barrier        takes its values from the static constants IN or OUT
   * @param direction      takes its values from the static constants UP or DOWN
   * @param monitoringType BARRIER; PARISIAN and PARASIAN are refused
   * @param contract       the wrapped contract
   * @throws InvalidParametersException if a choice is not one of its group, or is PARISIAN or
   *                                    PARASIAN, or the contract is null
   */
  public BarrierContractPathDependent(int barrier, int direction, int monitoringType, double level, double rebate, FixedExchangeMomentsContract contract, double startTime, double endTime) throws InvalidParametersException {
    // The null check comes first, so a null contract is reported even when the other arguments are
    // also invalid.
    if (contract == null) {
      throw new InvalidParametersException("Parameter contract cannot be null");
    }
    if (barrier != IN && barrier != OUT) {
      throw new InvalidParametersException("Parameter barrier must be either IN (" + IN + ") or OUT (" + OUT + "); the actual value is " + barrier);
    }
    if (direction != UP && direction != DOWN) {
      throw new InvalidParametersException("Parameter direction must be either UP (" + UP + ") or DOWN (" + DOWN + "); the actual value is " + direction);
    }
    // PARISIAN and PARASIAN are caught before the general test so they get the message that
    // explains the refusal rather than a plain mismatch.
    if (monitoringType == PARISIAN || monitoringType == PARASIAN) {
      throw new InvalidParametersException("PARISIAN and PARASIAN barriers need a time spent beyond the barrier, which no parameter gives; use BARRIER (" + BARRIER + ")");
    }
    if (monitoringType != BARRIER) {
      throw new InvalidParametersException("Parameter monitoringType must be BARRIER (" + BARRIER + "); the actual value is " + monitoringType);
    }
    this.barrier = barrier;
    this.direction = direction;
    this.level = level;
    this.rebate = rebate;
    this.contract = contract;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  /**
   * A barrier on the node named contextName, such as "RiskFreeRate" or "Price.Volatility".
   */
  public BarrierContractPathDependent(String contextName, int barrier, int direction, int monitoringType, double level, double rebate, FixedExchangeMomentsContract contract, double startTime, double endTime) throws InvalidParametersException {
    this(barrier, direction, monitoringType, level, rebate, contract, startTime, endTime);
    // The name is set only after this(...), which Java requires to be the first statement, so a
    // null name simply keeps the first-price-node default.
    this.contextName = contextName;
  }

  public double getExpiry() {
    return contract.getExpiry();
  }

  public double[] getMoments() {
    return contract.getMoments();
  }

  public int getNMoments() {
    return contract.getNMoments();
  }

  public double getPayoff(int index, ContextGraph graph, Path path, StochasticDifferentialModel model) throws BondsException {
    // Each payment is judged on its own moment, so with several moments one may be paid and a
    // later one not.
    double moment = getMoments()[index];
    // The window closes at the earlier of endTime and the payment moment, so crossings after a
    // payment cannot affect it: with endTime 2, moments 1 and 3 use windows up to 1 and up to 2.
    // UP asks for a maximum, DOWN for a minimum.
    double extremum = PathValues.extremum(path, contextName, direction == UP, startTime, Math.min(endTime, moment), 0.0);
    // Touching the level counts as crossing: a maximum of exactly 100 against an UP level of 100
    // is crossed.
    boolean crossed = (direction == UP) ? extremum >= level : extremum <= level;
    // The payment is made when crossing matches the kind: IN pays if crossed, OUT pays if not
    // crossed.
    if (crossed == (barrier == IN)) {
      return contract.getPayoff(index, graph, path, model);
    }
    // Only the last moment can pay the rebate; an earlier payment that is not made pays 0.
    return (index == getNMoments() - 1) ? rebate : 0.0;
  }

  /**
   * As the wrapped contract.
   */
  public boolean needsUpdatedModel() {
    return contract.needsUpdatedModel();
  }
}
