/*
 * Stands in for rxlifecycle2's support RxFragment (built on the old support library, unusable
 * with AndroidX). It hands on to rxlifecycle3's AndroidX RxFragment, which keeps the fragment's
 * lifecycle events in a BehaviorSubject.
 */
package com.trello.rxlifecycle2.components.support;

public class RxFragment extends com.trello.rxlifecycle3.components.support.RxFragment {
}
