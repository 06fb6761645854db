package app.pk.model

/** The last Y position (or Y delta) a touch handler keeps between MotionEvents. */
class TouchState {
    @JvmField
    var lastY: Float = 0f
}
