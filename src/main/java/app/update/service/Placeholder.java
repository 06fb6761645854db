/*
 * Empty abstract class with no members; it cannot be instantiated.
 */
package app.update.service;

public abstract class Placeholder {}
