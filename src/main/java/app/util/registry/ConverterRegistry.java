/*
 * Collects converter registrations as a list of entries. register rejects a null mapper,
 * converter, key or value class, appends an entry and returns the registry so calls can be
 * chained. Each entry keeps only its key and value classes.
 */
package app.util.registry;

import com.google.api.client.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import api.ApiMapper;

public final class ConverterRegistry {
    private static final Logger logger = Logger.getLogger(ConverterRegistry.class.getName());
    List entries = new ArrayList();

    public ConverterRegistry register(ApiMapper mapper, Class key, Class value, ResponseConverter converter) {
        // The checks run in this order, so the first null argument throws a NullPointerException
        // and nothing is added.
        Preconditions.checkNotNull(mapper);
        Preconditions.checkNotNull(converter);
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        // Duplicates are allowed; registering the same classes twice appends two entries in call
        // order.
        entries.add(new ConverterEntry(converter, key, value, mapper));
        return this;
    }

    static class ConverterEntry {
        final Class keyClass;
        final Class valueClass;
        ConverterEntry(ResponseConverter converter, Class key, Class value, ApiMapper mapper) {
            this.keyClass = key;
            this.valueClass = value;
        }
    }
}
