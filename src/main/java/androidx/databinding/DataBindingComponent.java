package androidx.databinding;

/**
 * The binding component that the data-binding compiler generates for an app (the runtime's
 * ViewDataBinding names it). This app's bindings use no instance binding adapters, so it holds none.
 */
public interface DataBindingComponent {
}
