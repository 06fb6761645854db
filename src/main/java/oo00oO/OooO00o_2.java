package oo00oO;

/** The app's event bus under this name: OooO0OO() is its instance, OooO0o0 posts (see {@link events.EventBus}). */
public class OooO00o_2 extends events.EventBus {

    private static final OooO00o_2 INSTANCE = new OooO00o_2();

    protected OooO00o_2() {
    }

    public static OooO00o_2 OooO0OO() {
        return INSTANCE;
    }

    public void OooO0o0(Object event) {
        post(event);
    }
}
