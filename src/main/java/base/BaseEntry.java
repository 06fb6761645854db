/*
 * Empty abstract class with no members; all behavior comes from subclasses.
 */
package base;

public abstract class BaseEntry {
}
