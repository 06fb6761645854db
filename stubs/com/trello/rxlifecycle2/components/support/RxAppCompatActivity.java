/*
 * Stands in for rxlifecycle2's support RxAppCompatActivity (built on the old support library,
 * unusable with AndroidX). It hands on to rxlifecycle3's AndroidX RxAppCompatActivity, which keeps
 * the activity's lifecycle events in a BehaviorSubject.
 */
package com.trello.rxlifecycle2.components.support;

public class RxAppCompatActivity extends com.trello.rxlifecycle3.components.support.RxAppCompatActivity {
}
