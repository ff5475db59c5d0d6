/*
 * Reads the values of one path node for the path-dependent contracts. at gives a single reading
 * through Contracts.getHistoricalUnderlyingValue, and extremum folds repeated calls to at over a
 * sampling grid into a maximum or a minimum.
 */
package syvodex.lib.finance.pricing.contracts.standard;

import syvodex.lib.finance.pricing.BondsException;
import syvodex.lib.finance.pricing.contracts.Path;
import syvodex.lib.finance.pricing.core.contracts.Contracts;

/**
 * Values of one node read along a path, shared by the path-dependent contracts of this package.
 * A null node name reads the first price node (type 2).
 */
final class PathValues {
  private PathValues() {
  }

  /**
   * The node's value at time t, interpolated between the path's grid points.
   */
  static double at(Path path, double t, String nodeName) throws BondsException {
    // The final argument 2 selects the price node type when nodeName is null; the model and the
    // other arguments are passed as null.
    return Contracts.getHistoricalUnderlyingValue(t, path, null, nodeName, null, null, 2);
  }

  /**
   * The maximum (or minimum) of the node over [from, to], sampled from the later of from and the
   * path's start every interval (never finer than the path's grid, so 0 samples every grid point)
   * and at to itself; NaN when to lies before the first sample, so that every comparison with it
   * is false.
   */
  static double extremum(Path path, String nodeName, boolean max, double from, double to, double interval) throws BondsException {
    double first = Math.max(from, path.getTime(0));
    if (to < first) {
      return Double.NaN;
    }
    // With interval 0.25 and a grid of 0.1 the step is 0.25; with interval 0 it is 0.1.
    double step = Math.max(interval, path.getTimeInterval());
    // Starting from the value at to makes to part of the sample even when the loop below runs zero
    // times.
    double result = at(path, to, nodeName);
    // Samples closer to to than a billionth of a step are the end point itself.
    for (int i = 0; first + i * step < to - 1e-9 * step; i++) {
      double value = at(path, first + i * step, nodeName);
      result = max ? Math.max(result, value) : Math.min(result, value);
    }
    return result;
  }
}
