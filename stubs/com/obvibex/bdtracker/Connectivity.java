// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package com.obvibex.bdtracker;

public final class Connectivity {
    private Connectivity() {
    }

    public enum NetworkType {
        UNKNOWN(-1), NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5), MOBILE_5G(6);

        public final int code;

        NetworkType(int code) {
            this.code = code;
        }
    }
}
