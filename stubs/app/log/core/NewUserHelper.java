// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.content.Context;

/** The "new user" test mode of local-test builds: off unless turned on. */
public class NewUserHelper {
    private static volatile NewUserHelper instance;

    public boolean pendingInit = true;
    public boolean newUserMode;

    public static NewUserHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NewUserHelper.class) {
                if (instance == null) {
                    instance = new NewUserHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        pendingInit = false;
    }
}
