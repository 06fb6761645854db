/*
 * Dispatches intent creation to a factory chosen by URL scheme. The scheme is looked up first in
 * the registered map and then in a second fallback map, and an unknown scheme throws
 * IllegalArgumentException.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 按schema分发到对应的SchemaFactory
 */

public abstract class BaseSchemaRouter implements SchemaFactory {
    /**
     * Raw maps from scheme string to SchemaFactory; registering a scheme twice keeps the last
     * factory.
     */
    private final Map factories = new HashMap();
    private final Map fallbackFactories = new HashMap();

    /**
     * 根据url创建Intent
     */
    @Override
    public Intent createIntent(String schema, Uri uri, Context context) {
        SchemaFactory factory = this.getFactory(schema);
        if (factory == null) {
            // A null scheme, which a relative URL gives, also ends here unless null was
            // registered.
            throw new IllegalArgumentException("No factory for schema : " + schema);
        } else {
            return factory.createIntent(schema, uri, context);
        }
    }

    /**
     * 根据schema 获取对应的SchemaFactory
     */
    protected final SchemaFactory getFactory(String schema) {
        SchemaFactory factory = (SchemaFactory)this.factories.get(schema);
        if (factory == null) {
            factory = (SchemaFactory)this.fallbackFactories.get(schema);
        }
        return factory;
    }

    /**
     * 注册schema对应的SchemaFactory
     */
    protected final void registerFactory(String schema, SchemaFactory factory) {
        this.factories.put(schema, factory);
    }
}
