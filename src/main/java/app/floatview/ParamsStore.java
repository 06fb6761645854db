/*
 * Singleton holding the last saved float position, so a float view built later can start where the
 * detached one stopped.
 */
package app.floatview;

public class ParamsStore {
    private FloatParams params = null;

    public static ParamsStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The nested class is loaded, creating the instance, on the first getInstance call.
     */
    private abstract static class InstanceHolder {
        private static final ParamsStore instance = new ParamsStore();

        static ParamsStore getInstance() {
            return instance;
        }
    }

    private ParamsStore() {
    }

    public FloatParams getParams() {
        return this.params;
    }

    public void setParams(FloatParams value) {
        this.params = value;
    }
}
