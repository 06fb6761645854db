/*
 * Header loader that reads the app's own manifest metadata through PackageManager and may write an
 * "appkey" entry into the header JSON.
 */
package app.log.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyProvider extends HeaderLoader {

    public Context context;

    public AppKeyProvider(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean load(JSONObject jSONObject) throws JSONException {
        String packageName = context.getPackageName();
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData is not filled in.
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(packageName, 128).metaData;
            if (bundle != null && !TextUtils.isEmpty("")) {
                jSONObject.put("appkey", bundle.getString(""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reports true on every path, including a failed package lookup.
        return true;
    }

}
