/*
 * Stands in for rxlifecycle2's support RxFragment (built on the old support library, unusable
 * with AndroidX). It hands on to rxlifecycle3's AndroidX RxFragment, which keeps the fragment's
 * lifecycle events in a BehaviorSubject, and takes the app's one enum of lifecycle moments.
 */
package com.trello.rxlifecycle2.components.support;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import lifecycle.LifecycleEvent;

public class RxFragment extends com.trello.rxlifecycle3.components.support.RxFragment {

    /** The stream completes when the fragment reaches the given moment. */
    public final <T> LifecycleTransformer<T> bindUntilEvent(LifecycleEvent event) {
        return bindUntilEvent(FragmentEvent.valueOf(event.name()));
    }
}
