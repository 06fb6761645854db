/*
 * Provides char helpers: converting a decimal digit char to its int value, with an exception for
 * any other char, and comparing two chars with optional case folding.
 */
package kotlin.text;

class OooO00o_2 extends CharsKt__CharJVMKt {
    /**
     * A negative result from digitOf means the char is not a digit, so '7' gives 7 while 'x'
     * throws.
     */
    public static int OooO0OO(char c) {
        int digit = CharsKt__CharJVMKt.digitOf(c, 10);
        if (digit >= 0) {
            return digit;
        }
        throw new IllegalArgumentException("Char " + c + " is not a decimal digit");
    }

    // Compares two chars, optionally ignoring case.
    public static final boolean OooO0Oo(char c, char c2, boolean ignoreCase) {
        if (c == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Both the upper-case and lower-case forms are compared, so letters whose case mappings
        // are not one-to-one still match.
        char upperCase = Character.toUpperCase(c);
        char upperCase2 = Character.toUpperCase(c2);
        return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
    }

    public OooO00o_2() {}
}
