/*
 * Stands in for rxlifecycle2's support RxFragmentActivity (built on the old support library,
 * unusable with AndroidX). It hands on to rxlifecycle3's AndroidX RxFragmentActivity, which keeps
 * the activity's lifecycle events in a BehaviorSubject.
 */
package com.trello.rxlifecycle2.components.support;

public class RxFragmentActivity extends com.trello.rxlifecycle3.components.support.RxFragmentActivity {
}
