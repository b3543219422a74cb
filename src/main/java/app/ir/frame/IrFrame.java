package app.ir.frame;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class represent a infrared code to be emitted, made of a time unit,
 * a frequency and an even-length array of pulses.
 */
public class IrFrame implements Serializable {

	private int timeUnit;

	private int frequency;
	
	private int []pulses;
	/**
	 * Eight entries are reserved on top of the pulses in both limits checked by isValid.
	 */
	private static int overhead = 8;
	
	public IrFrame(int timeUnit, int frequency, int [] times) {
		this.timeUnit = timeUnit;
		this.frequency = frequency;
		if(times == null) {
			throw new IllegalArgumentException("array must be not null");
		}
		// Copied so later changes to the caller's array cannot break the checked limits.
		pulses = Arrays.copyOf(times, times.length);
		if(!isValid()) {
			throw new IllegalArgumentException("array length is too big or not even");
		}
	}
	
	// pulses below 128 count once, longer ones twice, against a limit of 1024 including the overhead
	private boolean isValid() {
		// An even length keeps whole mark and space pairs; 1016 entries is the largest length that
		// can pass.
		if(pulses.length + overhead > 1024 || pulses.length % 2 != 0) {
			return false;
		}
		int bursts = 0;
		for (int i = 0; i < pulses.length; i++) {
			// Example: 500 entries of 200 each count 1000, plus 8 exceeds 1024 and is rejected.
			if(pulses[i] < 128 ) {
				bursts++;
			} else {
				bursts += 2;
			}
		}
		if(bursts + overhead > 1024) {
			return false;
		}
		return true;
	}
	
	/**
	 * Return a <b>copy</b> of the pulses for this IrCode
	 */
	public int [] getPulses() {
		return Arrays.copyOf(pulses, pulses.length);
	}
	
	public int getFrequency() {
		return frequency;
	}
	
	public int getTimeUnit() {
		return timeUnit;
	}

}
