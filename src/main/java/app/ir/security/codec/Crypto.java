package app.ir.security.codec;

/**
 * Would unwrap the hidden QuickSet config asset. No decoder is written here: it gives nothing.
 */
public class Crypto {
	public static byte[] unwrap(byte[] data) {
		// Always null for any input, so callers never receive config bytes.
		return null;
	}
}
