/*
 * Provides a lazily created singleton router that maps the app scheme to AppSchemaHandler and the
 * http and https schemes to WebSchemaHandler. It then copies every query parameter of the URL into
 * the resulting intent's extras. App URLs name either an intent action or a package and class in
 * their path, while web URLs open one fixed in-app web page.
 */
package app.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 连接字符串相关的设置
 */

public class SchemaRouter extends BaseSchemaRouter {
    private static SchemaRouter INSTANCE;

    /**
     * Synchronized, so concurrent first calls build and register only one instance.
     */
    public static synchronized SchemaRouter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchemaRouter();
        }

        return INSTANCE;
    }

    private SchemaRouter() {
        super();
        this.registerFactory("app", new AppSchemaHandler());
        this.registerFactory("http", new WebSchemaHandler());
        this.registerFactory("https", new WebSchemaHandler());
    }

    /**
     * Opaque URIs such as mailto:x have no readable query and give an empty bundle; for a repeated
     * key getQueryParameter keeps the first value, so ?id=7&id=8 stores id = "7".
     */
    private Bundle parseQueryParams(Uri url) {
        Bundle bundle = new Bundle();
        if (url != null && !url.isOpaque()) {
            Set paramNames = url.getQueryParameterNames();

            String key;
            String value;
            // The put sits in the loop's update clause, so it runs after each pass of the body
            // assigns key and value.
            for(Iterator iterator = paramNames.iterator(); iterator.hasNext(); bundle.putString(key, value)) {
                key = (String)iterator.next();
                value = url.getQueryParameter(key);
            }

            return bundle;
        } else {
            return bundle;
        }
    }
    @Override
    public Intent createIntent(String schema, Uri uri, Context context) {
        Intent intent = super.createIntent(schema, uri, context);
        if (intent != null) {
            intent.putExtras(this.parseQueryParams(uri));
        }
        return intent;
    }

    public static class WebSchemaHandler implements SchemaFactory {
        public WebSchemaHandler() {
        }
        @Override
        public Intent createIntent(String schema, Uri uri, Context context) {
            Intent intent = new Intent();
            // The app's web page, which loads the link from its extra_external_url.
            intent.setClassName(context, "com.prilelor.livevoice.ui.activity.ActivityWebViewNormal");
            // Both extras carry the full URL with its query, which createIntent also copies into
            // separate extras.
            intent.putExtra("extra_external_url", uri.toString());
            intent.putExtra("business_url", uri.toString());
            return intent;
        }
    }

    public static class AppSchemaHandler implements SchemaFactory {
        public AppSchemaHandler() {
        }

        /**
         * The first segment is the intent action; the optional second one is decoded again by
         * URLDecoder after getPathSegments already decoded it, so a plus sign in it becomes a
         * space.
         */
        private Intent buildActionIntent(List<String> segments) {
            String action = segments.get(0);
            String actionUrl = null;
            if (segments.size() > 1) {
                actionUrl = URLDecoder.decode(segments.get(1));
            }

            Uri uri = null;
            // With no second segment, or an empty one, the intent gets no data URI.
            if (!TextUtils.isEmpty(actionUrl)) {
                uri = Uri.parse(actionUrl);
            }

            return new Intent(action, uri);
        }

        private Intent buildPackageIntent(List<String> segments) {
            String pkg = segments.get(0);
            String cls = segments.get(1);
            ComponentName component = new ComponentName(pkg, cls);
            Intent intent = new Intent();
            intent.setComponent(component);

            try {
                intent.setPackage(pkg);
            } catch (Exception e) {
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        @Override
        public Intent createIntent(String schema, Uri uri, Context context) {
            // The authority picks the mode, action or pkg; any other authority, a missing one or
            // an empty path yields null.
            String authority = uri.getAuthority();
            if (TextUtils.isEmpty(authority)) {
                Log.e("SchemaFactory", "AppSchema, url maybe wrong, no authority");
                return null;
            } else {
                List<String> segments = uri.getPathSegments();
                if (null != segments && segments.size() != 0) {
                    if ("action".equals(authority)) {
                        return this.buildActionIntent(segments);
                    }
                    if ("pkg".equals(authority)) {
                        return this.buildPackageIntent(segments);
                    }
                    Log.e("SchemaFactory", "AppSchema, app schema can't hold the authority : " + authority);
                }
                return null;
            }
        }
    }
}
