/*
 * Enumerates two modes, L0 and L1, which carry the fixed integer codes 0 and 1.
 */
package applog.core;

public enum SwitchMode {

    L0(0),
    L1(1);

    public final int code;

    SwitchMode(int code) {
        this.code = code;
    }
}
