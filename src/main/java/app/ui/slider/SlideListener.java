/*
 * Receives drag start, drag end, drag progress and position change events.
 */
package app.ui.slider;

public interface SlideListener {
    void onDragStart();

    void onDragEnd();

    void onDragProgress(float progress);

    void onPositionChanged(int position);
}
