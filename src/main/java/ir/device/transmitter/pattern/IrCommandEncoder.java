package ir.device.transmitter.pattern;

import ir.device.transmitter.output.DeviceProfile;

/**
 * Turns a pattern counted in carrier cycles into the form that the driver of a profile takes.
 */
public class IrCommandEncoder {
	private final DeviceProfile profile;

	public IrCommandEncoder(DeviceProfile profile) {
		this.profile = profile;
	}

	public ir.base.IrCommand encode(IrCommand command) {
		switch (profile) {
			case HTC_CIR:
			case IRDA:
				return new ir.base.IrCommand(command.frequency, command.pattern);
			default:
				// The platform service and QuickSet take microseconds: one cycle lasts 1e6 / frequency.
				int[] micros = new int[command.pattern.length];
				for (int i = 0; i < micros.length; i++) {
					micros[i] = (int) Math.round(command.pattern[i] * 1000000.0 / command.frequency);
				}
				return new ir.base.IrCommand(command.frequency, micros);
		}
	}
}
