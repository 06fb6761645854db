/*
 * Supplies a persistent client device id lazily: the first get reads "cdid" from preferences, and
 * when it is absent or empty creates a random UUID and saves it back.
 */
package app.log.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public abstract class DeviceIdProvider {

    public static LazyValue cdidHolder = new LazyValue() {
        @Override
        public Object create(Object[] objArr) {
            // Callers must pass the SharedPreferences as the first argument.
            SharedPreferences sharedPreferences = (SharedPreferences) objArr[0];
            String string = sharedPreferences.getString("cdid", "");
            if (TextUtils.isEmpty(string)) {
                string = UUID.randomUUID().toString();
                StringUtil.putString4(sharedPreferences, "cdid", string);
            }
            return string;
        }
    };

}
