/*
 * Checks that the IrFrame constructor throws IllegalArgumentException for an odd-length pattern, a
 * 1018-entry pattern, 510 pulses of 200 and null, and that it keeps a 508-entry pattern exactly as
 * given.
 */
package app.ir.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class IrFrameLimitsTest {

	@Test
	public void frameRejectsOddAndTooLongPatterns() {
		assertThrows(IllegalArgumentException.class, () -> new IrFrame(1, 38000, new int[]{10, 20, 30}));
		assertThrows(IllegalArgumentException.class, () -> new IrFrame(1, 38000, new int[1018]));
		// 508 long pulses count twice: 1016 + 8 fits, 510 of them do not
		assertArrayEquals(new int[508], new IrFrame(1, 38000, new int[508]).getPulses());
		int[] longPulses = new int[510];
		java.util.Arrays.fill(longPulses, 200);
		assertThrows(IllegalArgumentException.class, () -> new IrFrame(1, 38000, longPulses));
		assertThrows(IllegalArgumentException.class, () -> new IrFrame(1, 38000, null));
	}
}
