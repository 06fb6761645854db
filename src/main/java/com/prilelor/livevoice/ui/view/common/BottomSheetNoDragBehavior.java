/*
 * Keeps every gesture away from the sheet: the intercept, touch and nested-scroll hooks all return
 * false, so the CoordinatorLayout never hands drags or nested scrolls to the base behavior. from()
 * finds this behavior on a view's layout params or installs it there. setBottomSheetCallback wraps
 * the local callback interface in a base BottomSheetCallback.
 */
package com.prilelor.livevoice.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet that only code opens and closes (setState): touches on it never drag it, so a
 * list inside can scroll freely.
 */
public class BottomSheetNoDragBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** The state callbacks of a sheet, as BottomSheetBehavior.BottomSheetCallback gives them. */
    public interface BottomSheetStateCallback {
        void onStateChanged(@NonNull View bottomSheet, int newState);

        void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    public BottomSheetNoDragBehavior() {
    }

    /**
     * The constructor CoordinatorLayout calls when a layout names this class as a child's
     * behavior.
     */
    public BottomSheetNoDragBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sheet's behavior; a view without one gets this behavior installed. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetNoDragBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            // A behavior lives in CoordinatorLayout.LayoutParams, so any other parent is rejected.
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        // A different behavior already on the view, such as a plain BottomSheetBehavior, is
        // replaced by a fresh one; its settings are not carried over.
        if (!(lp.getBehavior() instanceof BottomSheetNoDragBehavior)) {
            lp.setBehavior(new BottomSheetNoDragBehavior<V>());
        }
        return (BottomSheetNoDragBehavior<V>) lp.getBehavior();
    }

    public void setBottomSheetCallback(final BottomSheetStateCallback callback) {
        // Each call adds another callback; earlier ones stay registered and all of them receive
        // events.
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
            @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Declining nested scrolls means scrolling a child inside the sheet moves only that child,
        // never the sheet.
        return false;
    }
}
