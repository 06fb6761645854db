/*
 * Contract that turns a parsed URI, with its scheme passed separately, into an Intent.
 */
package app.gift.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public interface SchemaFactory {
    Intent createIntent(String schema, Uri uri, Context context);
}
