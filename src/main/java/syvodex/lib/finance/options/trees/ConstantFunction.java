/*
 * Function whose value is one stored number at every x, so isConstant always reports true.
 */
package syvodex.lib.finance.options.trees;

class ConstantFunction implements Function {

  private double value;

  public ConstantFunction() {
  }

  public ConstantFunction(double value) {
    this.value = value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  /**
   * Ignores x; without setValue a no-argument instance returns 0.0.
   */
  public double getValueAt(double x) {
    return value;
  }

  public boolean isConstant() {
    return true;
  }
}
