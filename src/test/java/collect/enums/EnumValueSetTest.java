package collect.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The read-only list of an enum's constants, looked up by ordinal. */
public class EnumValueSetTest {
    @Test
    public void findsItsOwnConstantsOnlyAtTheirOrdinal() {
        EnumValueSet units = new EnumValueSet(TimeUnit.values());
        assertTrue(units.contains(TimeUnit.SECONDS));
        assertEquals(3, units.indexOf(TimeUnit.SECONDS));
        assertEquals(3, units.lastIndexOf(TimeUnit.SECONDS));
        // Thread.State.BLOCKED has ordinal 2 too, and TimeUnit's last ordinal is 6.
        assertFalse(units.contains(Thread.State.BLOCKED));
        assertEquals(-1, units.indexOf(Thread.State.BLOCKED));
        assertFalse(new EnumValueSet(new Enum[] {TimeUnit.NANOSECONDS}).contains(TimeUnit.DAYS));
    }
}
