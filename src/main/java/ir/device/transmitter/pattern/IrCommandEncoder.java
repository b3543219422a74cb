package ir.device.transmitter.pattern;

import java.util.Arrays;

import ir.device.transmitter.output.DeviceProfile;

/**
 * Turns a pattern counted in carrier cycles into the form that the driver of a profile takes.
 */
public class IrCommandEncoder {
	private final DeviceProfile profile;

	public IrCommandEncoder(DeviceProfile profile) {
		this.profile = profile;
	}

	/**
	 * The input is this package's IrCommand, counted in cycles; the result is ir.base.IrCommand in
	 * the unit the profile's driver takes.
	 */
	public ir.base.IrCommand encode(IrCommand command) {
		switch (profile) {
			case HTC_CIR:
				// HTC's module takes whole mark-space pairs: a pattern that ends on a mark gets a
				// closing space, a lead-out of 40 ms.
				if (command.pattern.length % 2 == 1) {
					int[] pairs = Arrays.copyOf(command.pattern, command.pattern.length + 1);
					// frequency / 25 cycles last 1/25 s: at 38000 Hz that is 1520 cycles.
					pairs[pairs.length - 1] = command.frequency / 25;
					return new ir.base.IrCommand(command.frequency, pairs);
				}
				return new ir.base.IrCommand(command.frequency, command.pattern);
			case IRDA:
				return new ir.base.IrCommand(command.frequency, command.pattern);
			default:
				// The platform service and QuickSet take microseconds: one cycle lasts 1e6 / frequency.
				int[] micros = new int[command.pattern.length];
				for (int i = 0; i < micros.length; i++) {
					// Example: 21 cycles at 38000 Hz is 552.6 µs, rounded to 553.
					micros[i] = (int) Math.round(command.pattern[i] * 1000000.0 / command.frequency);
				}
				return new ir.base.IrCommand(command.frequency, micros);
		}
	}
}
