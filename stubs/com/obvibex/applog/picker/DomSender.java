// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package com.obvibex.applog.picker;

import app.log.core.BaseTask;
import com.obvibex.bdtracker.Tracker2;

/** The circle-select picker's sender (a debugging tool of the SDK): holds its target URL. */
public class DomSender extends BaseTask {
    public final String url;

    public DomSender(Tracker2 tracker, String url) {
        super(tracker);
        this.url = url;
    }
}
