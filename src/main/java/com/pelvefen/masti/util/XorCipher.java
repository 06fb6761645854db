/*
 * Both methods XOR bytes with a repeating password, walking from the last data byte backward, so
 * the last byte meets cs[0]. xorDecrypt XORs UTF-8 text and passes the result through
 * ByteCodec.encode. xorEncrypt runs ByteCodec.decode first and reads the XORed bytes as UTF-8.
 */
package com.pelvefen.masti.util;

import java.io.UnsupportedEncodingException;

import codec.ByteCodec;

public abstract class XorCipher {

    private static final String defaultKey = SecurityKeyUtils.getCryptPrivateKey();

    /**
     * Any failure, including an empty password (cs[0] out of bounds), is printed and returns null.
     */
    public static String xorDecrypt(String data, String password) {
        try {
            byte[] decode = data.getBytes("utf-8");
            byte[] xor = new byte[decode.length];
            byte[] cs = password.getBytes();
            int PLen = 0;
            // With 3 data bytes and a 2-byte password, index 2 uses cs[0], index 1 uses cs[1] and
            // index 0 wraps back to cs[0].
            for (int index = xor.length - 1; index >= 0; -- index) {
                xor[index] = (byte) (decode[index] ^ cs[PLen]);
                PLen ++;
                if (PLen == cs.length) {
                    PLen = 0;
                }
            }
            return new String(ByteCodec.encode(xor));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }
    public static String xorEncrypt(String data, String password) {
        try {
            byte[] encode = ByteCodec.decode(data.getBytes());
            byte[] xor = new byte[encode.length];
            // password.getBytes() uses the platform default charset, unlike the explicit UTF-8
            // used for the data.
            byte[] cs = password.getBytes();
            int PLen = 0;
            for (int index = xor.length - 1; index >= 0; -- index) {
                xor[index] = (byte) (encode[index] ^ cs[PLen]);
                PLen ++;
                if (PLen == cs.length) {
                    PLen = 0;
                }
            }
            return new String(xor, "utf-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }
}
