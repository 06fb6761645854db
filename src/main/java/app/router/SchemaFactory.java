/*
 * Contract for building an Intent from a URL's scheme, parsed URI and context.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 连接字符串工厂类
 */

public interface SchemaFactory {
    Intent createIntent(String schema, Uri uri, Context context);
}
