package binding;

/** Holds the data-binding component that generated bindings use when the caller passes none. */
public final class BindingComponentHolder {

    private static Object defaultComponent;

    private BindingComponentHolder() {
    }

    public static Object getDefaultComponent() {
        return defaultComponent;
    }

    public static void setDefaultComponent(Object component) {
        defaultComponent = component;
    }
}
