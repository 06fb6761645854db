/*
 * Holds the standard Base64 alphabet and '=' padding used by both stream classes.
 */
package util.base64;

abstract class Base64Alphabet {
    static String alphabet;
    static char padding;

    static {
        alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        padding = '=';
    }
}
