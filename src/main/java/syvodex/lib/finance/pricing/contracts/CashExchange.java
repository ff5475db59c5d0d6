package syvodex.lib.finance.pricing.contracts;

/**
 * A very simple class to represent a cash exchange at a time.
 */
public class CashExchange {
  /**
   * Fields are public and mutable; moment is the time of the payment.
   */
  public double amount;
  public double moment;

  public CashExchange(double amount, double moment) {this.amount = amount; this.moment = moment;}
}
