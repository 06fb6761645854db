/*
 * Stores string key-value pairs as user data on an Android account through AccountManager, holding
 * writes in a concurrent map until an account is set. While the account is null, put only buffers
 * and get only reads the buffer. Once an account is set, put writes straight through and drops any
 * buffered copy of that key, and get checks the buffer before the account. setAccount posts a task
 * on the inherited handler that copies each buffered pair into the account and then empties the
 * buffer. remove clears a key from the buffer, from the account and from the next store in the
 * chain.
 */
package app.log.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountStore extends BasePrefs {

    /**
     * Null until setAccount receives a non-null account; put and get switch from buffer-only to
     * account-backed behaviour once it is set.
     */
    public Account account;

    // values written before an account is available
    public final ConcurrentHashMap pendingData = new ConcurrentHashMap<>();

    public final AccountManager accountManager;

    public AccountStore(Context context) {
        this.accountManager = AccountManager.get(context);
    }

    /**
     * A null argument is ignored, so once an account is set the store cannot return to buffer-only
     * mode.
     */
    public void setAccount(final Account account) {
        if (account != null) {
            this.account = account;
            if (pendingData != null && pendingData.size() > 0) {
                // flush the pending values into the account
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Checked again inside the task because put calls made after the
                            // account was set remove keys from the buffer before this runs.
                            if (pendingData != null && pendingData.size() > 0 && accountManager != null) {
                                Iterator it = pendingData.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry en = (Map.Entry) it.next();
                                    if (en == null) {
                                        continue;
                                    }
                                    accountManager.setUserData(account, (String) en.getKey(), (String) en.getValue());
                                }
                                // If setUserData throws, this clear is skipped and the remaining
                                // entries stay buffered.
                                pendingData.clear();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void remove(String key) {
        if (pendingData != null && pendingData.containsKey(key)) {
            pendingData.remove(key);
        }
        // Failures here are ignored, so the key is still removed from the next store below.
        try {
            if (account != null && accountManager != null) {
                accountManager.setUserData(account, key, null);
            }
        } catch (Exception e) {
        }
        BasePrefs nextPrefs = next;
        if (nextPrefs != null) {
            nextPrefs.remove(key);
        }
    }

    @Override
    public void put(String key, String value) {
        if (account == null) {
            if (key != null && value != null) {
                pendingData.put(key, value);
            }
            return;
        }
        if (key != null && value != null) {
            pendingData.remove(key);
            try {
                accountManager.setUserData(account, key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String get(String key) {
        if (account == null) {
            return (String) pendingData.get(key);
        }
        // A buffered value wins even after the account is set, which covers writes still waiting
        // for the flush task.
        Object pending = key != null ? pendingData.get(key) : null;
        if (pending != null) {
            return (String) pending;
        }
        try {
            return accountManager.getUserData(account, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
