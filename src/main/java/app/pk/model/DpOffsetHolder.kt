package app.pk.model

/** A pixel offset (converted from dp) that an animation callback adds to a target location. */
class DpOffsetHolder(@JvmField var offset: Int = 0)
