package ir.device.transmitter.pattern;

/**
 * The unit a pattern is counted in.
 */
public enum SignalType {
	/** Periods of the carrier frequency. */
	Cycles
}
