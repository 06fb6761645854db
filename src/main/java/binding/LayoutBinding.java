package binding;

/** A binding of a layout's views; the same contract as androidx.viewbinding.ViewBinding. */
public interface LayoutBinding extends androidx.viewbinding.ViewBinding {
}
