/*
 * Stands in for rxlifecycle2's support RxAppCompatActivity (built on the old support library,
 * unusable with AndroidX). It hands on to rxlifecycle3's AndroidX RxAppCompatActivity, which keeps
 * the activity's lifecycle events in a BehaviorSubject, and takes the app's one enum of moments.
 */
package com.trello.rxlifecycle2.components.support;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;

import lifecycle.LifecycleEvent;

public class RxAppCompatActivity extends com.trello.rxlifecycle3.components.support.RxAppCompatActivity {

    /** The stream completes when the activity reaches the given moment. */
    public final <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return bindUntilEvent(toActivityEvent(event));
    }

    /** An activity has no view-destroy or detach of its own: those end with its destroy. */
    static ActivityEvent toActivityEvent(LifecycleEvent event) {
        switch (event) {
            case DESTROY_VIEW:
            case DETACH:
                return ActivityEvent.DESTROY;
            default:
                return ActivityEvent.valueOf(event.name());
        }
    }
}
