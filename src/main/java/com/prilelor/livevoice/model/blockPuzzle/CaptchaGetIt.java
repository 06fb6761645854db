package com.prilelor.livevoice.model.blockPuzzle;

/**
 * A slider captcha: the picture, the piece to slide into it, the captcha's token and the key the
 * answer is ciphered with.
 */
public class CaptchaGetIt {
    private String originalImageBase64;
    private String jigsawImageBase64;
    private String token;
    private String secretKey;

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public String getJigsawImageBase64() {
        return jigsawImageBase64;
    }

    public String getToken() {
        return token;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
