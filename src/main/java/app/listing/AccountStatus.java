/*
 * Three account states, declared as alive, deleted and suspended.
 */
package app.listing;

public enum AccountStatus {
    ALIVE,
    DELETED,
    SUSPENDED
}
