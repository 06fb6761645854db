/*
 * Empty abstract base type used as the JSON factory parameter type.
 */
package app.json;

public abstract class JsonFactory {
}
