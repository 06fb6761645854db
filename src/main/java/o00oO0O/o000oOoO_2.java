package o00oO0O;

/** A generated view binding (androidx.viewbinding.ViewBinding under this name). */
public interface o000oOoO_2 extends androidx.viewbinding.ViewBinding {
}
