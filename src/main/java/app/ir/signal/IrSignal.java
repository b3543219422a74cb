package app.ir.signal;

/**
 * A sequence of IR marks and spaces
 */
public class IrSignal {

    /**
     * Carrier frequency in hertz, as passed to IrSignalBuilder.create.
     */
    public final int frequency;

    /**
     * Alternating mark and space durations, starting with a mark unless the first step added was a
     * space.
     */
    public final int[] timings;

    public IrSignal(int frequency, int[] timings) {
        this.frequency = frequency;
        this.timings = timings;
    }

    /**
     * Encodes a fixed header followed by data bits whose durations depend on the bit position.
     */
    public static class HeaderEncoder {

        /**
         * Bit index 3 uses 32 instead of 16; every other index uses 16 for both halves.
         */
        public static final IrSignalBuilder.BitEmitter emitter = new IrSignalBuilder.BitEmitter() {
            // the bit at index 3 is twice as long as the others
            private int pulseLength(int i) {
                return i == 3 ? 32 : 16;
            }

            @Override
            public void onOne(IrSignalBuilder builder, int i) {
                int length = pulseLength(i);
                // A one is mark then space and a zero is space then mark, so equal runs at a bit
                // boundary merge in the builder.
                builder.markSpace(length, length);
            }

            @Override
            public void onZero(IrSignalBuilder builder, int i) {
                int length = pulseLength(i);
                builder.spaceMark(length, length);
            }
        };

        /**
         * Encode the lowest 'bits' bits of 'hex', most significant bit first, after a fixed header
         *
         * @param bits the number of bits to encode
         * @param hex the value to encode
         * @return the encoded signal
         */
        public static IrSignal encode(int bits, long hex) {
            // Shifting left by 64 - bits puts the lowest 'bits' bits at the top of the long, where
            // emitBits reads first. For bits = 0 the shift distance is 64, which Java masks to 0,
            // and no bits are emitted.
            return IrSignalBuilder.create(36000)
                    .markSpace(96, 32)
                    .markSpace(16, 16)
                    .emitBits(emitter, bits, hex << (64 - bits))
                    .build();
        }
    }

    /**
     * Encodes a fixed leader followed by data bits as equal-length mark/space pairs.
     */
    public static class PlainEncoder {

        /**
         * Both values are 32, so ones and zeros differ only in whether the space or the mark comes
         * first.
         */
        private static final int one = 32;
        private static final int zero = 32;

        private static final IrSignalBuilder.BitEmitter emitter = new IrSignalBuilder.BitEmitter() {
            @Override
            public void onOne(IrSignalBuilder builder, int i) {
                builder.spaceMark(one, zero);
            }

            @Override
            public void onZero(IrSignalBuilder builder, int i) {
                builder.markSpace(one, zero);
            }
        };

        public static IrSignal encode(int bits, long hex) {
            // The leader ends on a mark, so a leading zero's mark merges into it and a leading one
            // starts with a space.
            return IrSignalBuilder.create(36000)
                    .mark(32)
                    .space(32)
                    .mark(32)
                    .emitBits(emitter, bits, hex << (64 - bits))
                    .build();
        }
    }

    /**
     * Encodes a fixed leader, the data bits of 'code' and a trailing mark.
     */
    public static class CodeEncoder {

        /**
         * Ones are mark 21, space 60; zeros are mark 21, space 21.
         */
        private static final IrSignalBuilder.BitEmitter emitter = IrSignalBuilder.createEmitter(21, 60, 21, 21);

        public static IrSignal encode(int bits, int code) {
            // Shifting left by 32 - bits puts the lowest 'bits' bits at bit 31, where emitWord
            // reads first. The trailing mark closes the space of the last data bit.
            return IrSignalBuilder.create(38028)
                    .markSpace(342, 171)
                    .emitWord(emitter, bits, code << (32 - bits))
                    .mark(21)
                    .build();
        }
    }
}
