/*
 * Holds a fixed set of integer status codes in one shared instance and exposes part of them
 * through getters. The values run from -1 to 15, each assigned once in the static block; callers
 * compare against getter results, never the private fields.
 */
package app.im.model;

public final class UpdateStatus {
    /**
     * Sole instance, built in the static block because the constructor is private.
     */
    public static final UpdateStatus INSTANCE;
    /**
     * Each getStateCodeN getter returns the plain integer N.
     */
    public final int getStateCode8() {
        return STATE_CODE_8;
    }

    public final int getStateCode15() {
        return STATE_CODE_15;
    }

    public final int getStateCode14() {
        return STATE_CODE_14;
    }

    public final int getStateCode9() {
        return STATE_CODE_9;
    }

    public final int getStateCode13() {
        return STATE_CODE_13;
    }

    public final int getStateCode12() {
        return STATE_CODE_12;
    }

    /**
     * Returns the value held in STATE_DOWNLOADED, which is 11, matching the numbering of the other
     * getStateCodeN getters.
     */
    public final int getStateCode11() {
        return STATE_DOWNLOADED;
    }


    public final int getStatePending() {
        return STATE_PENDING;
    }

    public final int getStateFailed() {
        return STATE_FAILED;
    }

    public final int getStateNone() {
        return STATE_NONE;
    }

    public final int getStateUnknown() {
        return STATE_UNKNOWN;
    }

    public final int getStateCanceled() {
        return STATE_CANCELED;
    }

    public final int getStateInstalled() {
        return STATE_INSTALLED;
    }

    private UpdateStatus() {
    }

    static {
        // Runs once at class load; INSTANCE is built mid-block, but the private constructor reads
        // no field, so its place in the block does not matter.
        STATE_UNKNOWN = 0;
        INSTANCE = new UpdateStatus();
        STATE_PENDING = 1;
        STATE_DOWNLOADING = 2;
        STATE_INSTALLING = 3;
        STATE_INSTALLED = 4;
        STATE_FAILED = 5;
        STATE_CANCELED = 6;
        // STATE_NONE is the only negative value, kept apart from 0 for the unknown state.
        STATE_NONE = -1;
        STATE_REQUIRES_UI = 7;
        STATE_CODE_8 = 8; // 0x00000008
        STATE_CODE_9 = 9; // 0x00000009
        STATE_CODE_10 = 10; // 0x0000000a
        STATE_DOWNLOADED = 11; // 0x0000000b
        STATE_CODE_12 = 12; // 0x0000000c
        STATE_CODE_13 = 13; // 0x0000000d
        STATE_CODE_14 = 14; // 0x0000000e
        STATE_CODE_15 = 15; // 0x0000000f
    }

    private static final int STATE_UNKNOWN;
    private static final int STATE_PENDING;
    private static final int STATE_DOWNLOADING;
    private static final int STATE_INSTALLING;
    private static final int STATE_INSTALLED;
    private static final int STATE_FAILED;
    private static final int STATE_CANCELED;
    private static final int STATE_NONE;
    private static final int STATE_REQUIRES_UI;
    private static int STATE_CODE_8;
    private static final int STATE_CODE_9;
    private static final int STATE_CODE_10;
    private static final int STATE_DOWNLOADED;
    private static final int STATE_CODE_12;
    private static final int STATE_CODE_13;
    private static final int STATE_CODE_14;
    private static final int STATE_CODE_15;
}
