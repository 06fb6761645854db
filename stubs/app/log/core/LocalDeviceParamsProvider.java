// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.accounts.Account;
import android.content.Context;
import android.provider.Settings;

/** Device ids from this device: the Android id, kept in the account store when there is one. */
public class LocalDeviceParamsProvider implements DeviceParamsProvider {
    private final Context context;
    private final AccountStore store;

    public LocalDeviceParamsProvider(Context context, AppConfig config, AccountStore store) {
        this.context = context;
        this.store = store;
    }

    public void setAccount(Account account) {
        if (store != null) {
            store.setAccount(account);
        }
    }

    @Override
    public String getDeviceId() {
        String id = store == null ? null : store.get("device_id");
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (store != null && id != null) {
                store.put("device_id", id);
            }
        }
        return id;
    }
}
