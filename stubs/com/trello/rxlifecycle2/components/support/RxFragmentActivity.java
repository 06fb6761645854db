/*
 * Stands in for rxlifecycle2's support RxFragmentActivity (built on the old support library,
 * unusable with AndroidX). It hands on to rxlifecycle3's AndroidX RxFragmentActivity, which keeps
 * the activity's lifecycle events in a BehaviorSubject, and takes the app's one enum of moments.
 */
package com.trello.rxlifecycle2.components.support;

import com.trello.rxlifecycle3.LifecycleTransformer;

import lifecycle.LifecycleEvent;

public class RxFragmentActivity extends com.trello.rxlifecycle3.components.support.RxFragmentActivity {

    /** The stream completes when the activity reaches the given moment. */
    public final <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return bindUntilEvent(RxAppCompatActivity.toActivityEvent(event));
    }
}
