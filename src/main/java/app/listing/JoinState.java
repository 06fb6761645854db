/*
 * Two states, joined or not joined, in that declaration order.
 */
package app.listing;

public enum JoinState {
    JOINED,
    NOT_JOINED
}
