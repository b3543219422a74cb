package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Gives a "SHA1PRNG" SecureRandom whose output depends on its seed alone, the same on every JVM and
 * device, so the AES key derived from SplashActivity.secretKey opens the remote files everywhere.
 * Output: SHA-1 over the seed state, then over each previous block, 20 bytes at a time.
 */
public class Sha1PrngProvider extends Provider {

    public Sha1PrngProvider() {
        super("Sha1PrngProvider", 1.0, "Seed-determined SHA1PRNG");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static class Sha1Prng extends SecureRandomSpi {
        private final MessageDigest digest;
        private byte[] state = new byte[0];
        private byte[] block = new byte[0];
        private int used = 0;

        public Sha1Prng() throws NoSuchAlgorithmException {
            digest = MessageDigest.getInstance("SHA-1");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            // Mixing in the old state makes a later seed extend the earlier one instead of
            // replacing it.
            digest.update(state);
            state = digest.digest(seed);
            block = state;
            // Marking the seed hash as used makes the first output SHA-1 of it rather than the
            // hash itself.
            used = block.length;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                if (used == block.length) {
                    // Each 20-byte block is SHA-1 of the previous one, so 32 bytes take two
                    // blocks.
                    block = digest.digest(block);
                    used = 0;
                }
                bytes[i] = block[used++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            // Seeds come from the same stream, so they are seed-determined too.
            engineNextBytes(seed);
            return seed;
        }
    }
}
