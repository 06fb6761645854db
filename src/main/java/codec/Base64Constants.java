/*
 * Holds the standard Base64 alphabet, indexed by 6-bit value, and its pad character.
 */
package codec;

abstract class Base64Constants {
  static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  static char pad = '=';
}
