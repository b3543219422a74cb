package app.ir.security.cipher;

/**
 * Would decrypt the hidden QuickSet config. No decoder is written here: it gives no config, so the
 * QuickSet session stays unavailable.
 */
public class Cipher2 {
	public String decrypt(byte[] data) {
		// Always null for any input, so no config text ever comes back.
		return null;
	}
}
