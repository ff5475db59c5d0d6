/*
 * Checks that GenericTriggerContext keeps the trigger flag apart from the sign of the packed
 * number, reading back the flag as given and the number's absolute value.
 */
package syvodex.lib.finance.pricing.core.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GenericTriggerContextTest {

  @Test
  public void theStateOfAPackedValueDoesNotHangOnTheSignOfTheInformation() {
    // -2.5 packed triggered and not triggered reads back as that state with magnitude 2.5
    GenericTriggerContext triggered = new GenericTriggerContext("Trigger", GenericTriggerContext.packValue(true, -2.5));
    assertTrue(triggered.isTriggered());
    assertEquals(2.5, triggered.getAdditionalInfo(), 0.0);
    assertFalse(GenericTriggerContext.extractTriggerState(GenericTriggerContext.packValue(false, -2.5)));
  }
}
