/*
 * Untyped supplier that returns a value from get.
 */
package app.update.service;

public interface Supplier {
    Object get();
}
