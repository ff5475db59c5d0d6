/*
 * Context reporting whether it fired, plus an extra number and a packed value.
 */
package syvodex.lib.finance.pricing.contexts;

public interface TriggerContext {
    public boolean isTriggered();
    public double getAdditionalInfo();
    public double getPackedValue();
}
