/*
 * Adapts a fixed-exchange Markov contract to the explicit-boundaries contract shape. It forwards
 * expiry, moments and the moment count straight to the wrapped contract.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.InvalidParametersException;
import syvodex.lib.finance.pricing.contexts.ContextGraph;
import syvodex.lib.finance.pricing.contracts.FixedExchangeMarkovContract;
import syvodex.lib.finance.pricing.core.contracts.ExplicitBoundariesContract;
import syvodex.lib.finance.pricing.core.contracts.ExplicitBoundariesContractCommon;
import syvodex.lib.finance.pricing.models.StochasticDifferentialModel;

/**
 * A general structure implementing generic explicit barrier contracts contract.
 *
 */
class BarrierContract extends ExplicitBoundariesContractCommon implements ExplicitBoundariesContract {
  /**
   * Transient, so a deserialized instance holds null here, and each forwarding getter would then
   * throw NullPointerException.
   */
  transient private FixedExchangeMarkovContract contract;

  /**
   * Rejecting null here lets the forwarding getters dereference the field without their own checks
   * on a freshly built instance.
   */
  private BarrierContract(FixedExchangeMarkovContract contract) throws InvalidParametersException {
    if (contract == null) {
      throw new InvalidParametersException("Parameter contract cannot be null");
    }
    this.contract = contract;
  }

  public double getExpiry() {
    return contract.getExpiry();
  }

  /**
   * Returns the wrapped contract's array as given; nothing is copied here, so a caller's change
   * would reach whatever that contract returns.
   */
  public double[] getMoments() {
    return contract.getMoments();
  }

  public int getNMoments() {
    return contract.getNMoments();
  }

  /**
   * Not implemented yet; always throws.
   */
  public double getBoundaries(ContextGraph startNodeContextGraph, int momentsIndex, boolean afterTransaction, double[] lowerBoundaries, double[] upperBoundaries, int contextNumberPerDate) throws BondsException {
    throw new BondsException("Not implemented yet!");
  }

  /**
   * Not implemented yet; always throws.
   *
   * @param momentsIndex is the "index of the discrete node" of the momentsDomain.
   */
  public double getPayoff(int momentsIndex, ContextGraph initialPath, StochasticDifferentialModel model) throws BondsException {
    throw new BondsException("Not implemented yet!");
  }

  /**
   * False, so a pricer consulting needsUpdatedModel is told this wrapper needs no model rebuilt
   * per path.
   */
  public boolean needsUpdatedModel() {
    return false;
  }
}
