package com.prilelor.rtm.util;

import java.nio.charset.StandardCharsets;

/** Conversions between RTM text messages and the byte payloads of FunMessage. */
public final class ToolUtils {
    private ToolUtils() {
    }

    /** The text's ISO-8859-1 bytes: each char carries one byte, so any byte payload survives as text. */
    public static byte[] strToByteArray(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static String byteArrayToStr(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
