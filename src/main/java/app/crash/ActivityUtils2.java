/*
 * Holds a prepare hook for an activity; its body does nothing.
 */
package app.crash;

import android.app.Activity;

public abstract class ActivityUtils2 {

    public static void prepare(final Activity base) {
    }


}
