package syvodex.lib.finance.options.trees;

import java.io.Serializable;

/**
* A function interface that returns a value
* for each argument passed in the double.
* This is used throughout the library to describe stochastic quantities
* such as interest rates model.
*/
public interface Function extends Serializable
{
  /**
  * Returns the value of the function at the given argument.
  * Evaluates the function.
  * @param arg argument (for example time).
  * @return the value (for example interest rate).
  */
  public double getValueAt(double arg);
  /**
  * Indicates whether the function is constant. 
  * If the function is constant, the value of getValueAt can be obtained
  * at 0, and doesn't need to be called repeatedly.
  * @return true if the function returns the same value used with any 
  * argument.
  */
  public boolean isConstant();
}
