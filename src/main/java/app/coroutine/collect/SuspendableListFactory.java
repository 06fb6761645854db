package app.coroutine.collect;

import java.util.AbstractList;

/** Builds read-only SuspendableLists. */
public final class SuspendableListFactory {
    private SuspendableListFactory() {
    }

    /** A read-only list of the given values, in their order (e.g. an enum's values()). */
    public static SuspendableList create(final Object[] values) {
        final Object[] items = values.clone();
        class ArrayList extends AbstractList implements SuspendableList {
            @Override
            public Object get(int index) {
                return items[index];
            }

            @Override
            public int size() {
                return items.length;
            }
        }
        return new ArrayList();
    }
}
