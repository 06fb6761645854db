/*
 * Adds only a no-argument constructor to the class it extends.
 */
package kotlin.text;

class o0OoOo0_2 extends o000oOoO_2 {
    public o0OoOo0_2() {}
}
