package app.ir.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder to help building an IR signal.
 * An IR signal is a sequence of timings as integers, alternating between
 * mark (on) and space (off) durations. Consecutive durations of the same kind are merged.
 */
public class IrSignalBuilder {

    /**
     * The interface used to emit bits. It is basically used to create IR signals with a simple format
     */
    public interface BitEmitter {

        /**
         * The index is counted from 0 at the most significant emitted bit.
         */
        public void onOne(IrSignalBuilder irSignalBuilder, int index);

        public void onZero(IrSignalBuilder irSignalBuilder, int index);
    }

    /**
     * Create a BitEmitter that parametrize the durations of both mark and spaces
     *
     * @param oneMark  The mark time for the bit 1
     * @param oneSpace The space time for the bit 1
     * @param zeroMark The mark time for the bit 0
     * @param zeroSpace The space time for the bit 0
     */
    public static BitEmitter createEmitter(final int oneMark, final int oneSpace, final int zeroMark, final int zeroSpace) {
        // The returned emitter ignores the index, so every bit of a value has the same timing.
        return new BitEmitter() {
            @Override
            public void onOne(IrSignalBuilder irSignalBuilder, int index) {
                irSignalBuilder.markSpace(oneMark, oneSpace);
            }

            @Override
            public void onZero(IrSignalBuilder irSignalBuilder, int index) {
                irSignalBuilder.markSpace(zeroMark, zeroSpace);
            }
        };
    }

    /**
     * List of durations
     */
    private final List<Integer> timings = new ArrayList<Integer>();

    /**
     * Transmission frequency for the resulting IR signal
     */
    private final int frequency;

    /**
     * Current state of builder:
     * null means nothing
     * <code>true</code> means current state is 'mark' state
     * <code>false</code> means current state is 'space' state
     */
    private Boolean lastState = null;

    private IrSignalBuilder(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Merging keeps the list strictly alternating: a mark after a mark adds to the last duration
     * instead of adding a new entry. Example: mark(32) then mark(16) gives one entry of 48.
     */
    private IrSignalBuilder appendRun(boolean state, int duration) {
        // lastState is null before anything is added, which forces the first add.
        if (lastState != null && lastState == state) {
            // just append to the last entity
            int last = timings.size() - 1;
            timings.set(last, timings.get(last) + duration);
        } else {
            timings.add(duration);
            lastState = state;
        }
        return this;
    }

    /**
     * Fails with a NullPointerException if the list holds a null element.
     */
    public static int[] toIntArray(List<Integer> integerList) {
        int[] result = new int[integerList.size()];
        for (int i = 0; i < integerList.size(); i++) {
            result[i] = integerList.get(i);
        }
        return result;
    }

    /**
     * Create a builder with the given frequency
     */
    public static IrSignalBuilder create(int frequency) {
        return new IrSignalBuilder(frequency);
    }

    /**
     * build the result
     */
    public IrSignal build() {
        // Each call makes a new array, so calling build again after more appends returns a new,
        // longer signal.
        return new IrSignal(getFrequency(), getTimings());
    }

    /**
     * Append a 'bold' duration
     */
    public IrSignalBuilder mark(int duration) {
        appendRun(true, duration);
        return this;
    }

    /**
     * Append both a bold and a thin duration
     */
    public IrSignalBuilder markSpace(int markDuration, int spaceDuration) {
        return mark(markDuration).space(spaceDuration);
    }

    /**
     * Emit a 32 bit number with a BitEmitter
     */
    public IrSignalBuilder emitWord(BitEmitter emitter, int numberOfBits, int word) {
        // The mask tests bit 31, so 'word' must carry its first bit at bit 31. The int is widened
        // to long first; a negative word sign-extends, but only bit 31 is ever tested through this
        // mask.
        return emitMaskedBits(emitter, 0x80000000L, numberOfBits, word);
    }

    /**
     * Emit a 64 bit number with a BitEmitter
     *
     * @param emitter A bit emitter to emit the proper text to the IrSignal
     * @param bits the number of bits to emit
     * @param word the bits to emit
     */
    public IrSignalBuilder emitBits(BitEmitter emitter, int bits, long word) {
        return emitMaskedBits(emitter, 0x8000000000000000L, bits, word);
    }

    /**
     * Emit a 64 bit number with a BitEmitter
     *
     * @param emitter A bit emitter to emit the proper text to the IrSignal
     * @param mask the mask to write the bits
     * @param numberOfBits the number of bits to emit
     * @param word the bits to emit
     */
    public IrSignalBuilder emitMaskedBits(BitEmitter emitter, long mask, int numberOfBits, long word) {
        // Reads from the mask position downward by shifting the word left; bits past the low end
        // of the word come in as zeros. A count of zero or less emits nothing.
        for (int i = 0; i < numberOfBits; i++) {
            if ((word & mask) != 0) {
                emitter.onOne(this, i);
            } else {
                emitter.onZero(this, i);
            }
            word <<= 1;
        }
        return this;
    }

    /**
     * Append a 'thin' duration
     */
    public IrSignalBuilder space(int duration) {
        appendRun(false, duration);
        return this;
    }

    /**
     * Append both a thin and a bold duration
     */
    public IrSignalBuilder spaceMark(int spaceDuration, int markDuration) {
        return space(spaceDuration).mark(markDuration);
    }

    /**
     * Return the sequence of values for this builder
     */
    public int[] getTimings() {
        return toIntArray(timings);
    }

    /**
     * Return the whole timing frequency for this builder
     */
    public int getFrequency() {
        return frequency;
    }
}
