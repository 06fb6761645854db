/*
 * Four verification modes, with UNDEFINED as an explicit fourth value.
 */
package app.listing;

public enum VerifyMode {
    NONE,
    APPROVAL,
    CODE,
    UNDEFINED
}
