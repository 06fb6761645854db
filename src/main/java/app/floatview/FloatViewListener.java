/*
 * Tap and drag callbacks; onDragEnd may be left as is, since it does nothing by default.
 */
package app.floatview;

public abstract class FloatViewListener {
    public abstract void onClick();

    public abstract void onClose();

    public void onDragEnd() {
    }
}
