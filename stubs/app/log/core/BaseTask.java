// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import com.obvibex.bdtracker.Tracker2;

/**
 * A repeating job of the tracker; a stopped task does no more runs. A task names itself, says
 * whether it runs, does one run (activate: true when done), and gives its interval and its retry
 * delays; the base task does no work.
 */
public abstract class BaseTask {
    public final Tracker2 tracker;
    private volatile boolean stop;

    public BaseTask(Tracker2 tracker) {
        this.tracker = tracker;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean activate() {
        return false;
    }

    public long getInterval() {
        return 0L;
    }

    public long[] getDelays() {
        return CountryItemBinding.RETRY_INTERVALS;
    }
}
