/*
 * Adds only a no-argument constructor to StringsKt__StringsKt.
 */
package kotlin.text;

class o00oO0o_2 extends StringsKt__StringsKt {
    public o00oO0o_2() {}
}
