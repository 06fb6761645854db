package app.viewbinding;

/** A generated view binding: the same contract as androidx.viewbinding.ViewBinding, under this package's name. */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}
