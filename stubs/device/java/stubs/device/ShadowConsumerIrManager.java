package stubs.device;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's IR emitter (a device; Robolectric publishes no consumer_ir service).
 * With it, ConsumerIrManager exists, reports an emitter unless a test turns it off, and keeps
 * every transmission so that a test or the start command can show what was sent.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
	/** One transmission: the carrier frequency and the pattern in microseconds. */
	public static class Transmission {
		public final int frequency;
		public final int[] pattern;

		Transmission(int frequency, int[] pattern) {
			this.frequency = frequency;
			this.pattern = pattern;
		}
	}

	public static final List<Transmission> sent = new ArrayList<>();
	public static boolean hasEmitter = true;

	/** Back to a phone with an emitter and nothing sent; tests call it first. */
	public static void reset() {
		sent.clear();
		hasEmitter = true;
	}

	/**
	 * This looks up no IR service, unlike Android's constructor.
	 */
	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected boolean hasIrEmitter() {
		return hasEmitter;
	}

	@Implementation
	protected void transmit(int carrierFrequency, int[] pattern) {
		sent.add(new Transmission(carrierFrequency, pattern.clone()));
	}
}
