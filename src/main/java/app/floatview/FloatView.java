/*
 * Lets the manager read position, set callbacks and push a display state into a float view.
 */
package app.floatview;

import com.prilelor.livevoice.model.bean.ResultLiveFollow;

public interface FloatView {
    FloatParams getParams();

    void setFloatViewListener(FloatViewListener floatViewListener);

    void updateState(int i, ResultLiveFollow resultLiveFollow);
}
