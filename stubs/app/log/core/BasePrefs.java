// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.os.Handler;
import android.os.Looper;

/** A key-value store for device ids; stores can be chained, a removal passes down the chain. */
public abstract class BasePrefs {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected BasePrefs next;

    public void setNext(BasePrefs next) {
        this.next = next;
    }

    public abstract void put(String key, String value);

    public abstract String get(String key);

    public void remove(String key) {
        if (next != null) {
            next.remove(key);
        }
    }

    public void remove2(String key) {
        if (next != null) {
            next.remove2(key);
        }
    }
}
