/*
 * Header loader that hashes the app's first signing certificate with HashUtil and stores it as
 * "sig_hash" in the header JSON. A failed lookup or a missing signature just leaves the key out.
 */
package app.log.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureHashProvider extends HeaderLoader {

    public final Context context;

    public SignatureHashProvider(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean load(JSONObject jSONObject) throws JSONException {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        String hash = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, required for the signatures array to be
            // filled.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 64);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.log("U SHALL NOT PASS!", e);
            packageInfo = null;
        }
        if (!(packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length <= 0 || packageInfo.signatures[0] == null)) {
            hash = HashUtil.hash(packageInfo.signatures[0].toByteArray());
        }
        if (hash != null) {
            jSONObject.put("sig_hash", hash);
        }
        // Reports true whether or not a hash was added.
        return true;
    }
}
