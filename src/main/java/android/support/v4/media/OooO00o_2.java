package android.support.v4.media;

/**
 * A helper the shrunk code calls on a value whose result it drops (a parsed draft, a global
 * notice, an upload state): it hands the value back unchanged.
 */
public final class OooO00o_2 {

    private OooO00o_2() {
    }

    public static Object OooO00o(Object value) {
        return value;
    }
}
