/*
 * Empty marker interface with no methods.
 */
package app.update.service;

public interface Marker {}
