package ir.device.transmitter.pattern;

/**
 * A pattern as a remote file or a signal encoder gives it, before it is encoded for a driver.
 */
public class IrCommand {
	public final SignalType type;
	public final int frequency;
	public final int[] pattern;

	public IrCommand(SignalType type, int frequency, int[] pattern) {
		this.type = type;
		this.frequency = frequency;
		// The array is kept as passed; nothing is checked here.
		this.pattern = pattern;
	}
}
