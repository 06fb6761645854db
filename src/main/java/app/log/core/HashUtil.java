package app.log.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.HashUtils;

/** The tracker's hashes: MD5 as hex. */
public final class HashUtil {
    private HashUtil() {
    }

    /** The MD5 of the bytes in hex, or null when MD5 is not available. */
    public static String hash(byte[] data) {
        try {
            return HashUtils.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
