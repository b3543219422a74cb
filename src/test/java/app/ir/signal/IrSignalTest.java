package app.ir.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IrSignalTest {

	@Test
	public void necFramesLeaderBitsAndTrailingMark() {
		// The first argument is the bit count; the bits go out highest first, so 0b1010 sends 1,
		// 0, 1, 0.
		IrSignal signal = IrSignal.CodeEncoder.encode(4, 0b1010);
		assertEquals(38028, signal.frequency);
		// leader, then the code's low four bits 1,0,1,0 (one = 21/60, zero = 21/21), then the closing mark
		assertArrayEquals(new int[]{342, 171, 21, 60, 21, 21, 21, 60, 21, 21, 21}, signal.timings);
	}

	@Test
	public void rc5MergesEqualRunsAtBitBoundaries() {
		// leader mark 32, space 32, mark 32; bit 0 (mark, space) merges its mark into the leader's
		IrSignal zeroFirst = IrSignal.PlainEncoder.encode(2, 0b01);
		assertEquals(36000, zeroFirst.frequency);
		assertArrayEquals(new int[]{32, 32, 64, 64, 32}, zeroFirst.timings);
		IrSignal oneFirst = IrSignal.PlainEncoder.encode(2, 0b11);
		// With 0b11 every bit starts opposite to how the one before ends, so nothing merges.
		assertArrayEquals(new int[]{32, 32, 32, 32, 32, 32, 32}, oneFirst.timings);
	}

	@Test
	public void rc6HasHeaderAndDoubleLengthFourthBit() {
		// The 32 and 48 are joined runs: the start bit's space with bit 0's, and bit 2's mark with
		// bit 3's.
		IrSignal signal = IrSignal.HeaderEncoder.encode(4, 0b0001);
		assertEquals(36000, signal.frequency);
		// header 96/32, start bit 16/16, bits 0,0,0 (space, mark) and bit 3 = 1 at 32 (mark, space)
		assertArrayEquals(new int[]{96, 32, 16, 32, 16, 16, 16, 16, 48, 32}, signal.timings);
	}
}
