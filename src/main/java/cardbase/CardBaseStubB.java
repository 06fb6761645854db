/*
 * Abstract class with no members; it declares no state or behavior.
 */
package cardbase;

public abstract class CardBaseStubB {

}
