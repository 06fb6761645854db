/*
 * Maps URI scheme strings to SchemaFactory instances and delegates createIntent to the one
 * registered for the scheme, so subclasses only need to register factories.
 */
package app.gift.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public abstract class SchemaRegistry implements SchemaFactory {

    private final Map factories = new HashMap();
    private final Map fallbackFactories = new HashMap();

    @Override
    public Intent createIntent(String schema, Uri uri, Context context) {
        SchemaFactory factory = findFactory(schema);
        // An unregistered scheme, including a null one, throws here, whereas a factory that
        // declines the URI returns null instead.
        if (factory == null) {
            throw new IllegalArgumentException("No factory for schema : " + schema);
        }
        return factory.createIntent(schema, uri, context);
    }

    /**
     * Exact-match lookup; fallbackFactories is read only when factories has no entry.
     */
    protected final SchemaFactory findFactory(String schema) {
        SchemaFactory factory = (SchemaFactory) factories.get(schema);
        if (factory == null) {
            factory = (SchemaFactory) fallbackFactories.get(schema);
        }
        return factory;
    }

    protected final void register(String schema, SchemaFactory factory) {
        factories.put(schema, factory);
    }
}
