// Stand-in for the LINE SDK's security module (not served by any registry here): the exception
// its string encryption throws when encrypting or decrypting fails.
package com.linecorp.android.security.encryption;

public class EncryptionException extends RuntimeException {
    public EncryptionException(String message) {
        super(message);
    }

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
