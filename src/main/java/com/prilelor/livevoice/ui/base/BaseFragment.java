/*
 * Fragment base that saves the context passed to onAttach in two public fields, the second one
 * cast to Activity; onDetach only calls super.
 */
package com.prilelor.livevoice.ui.base;

import android.app.Activity;
import android.content.Context;

public class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
