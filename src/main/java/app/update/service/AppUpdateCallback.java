/*
 * Callback receiving update-service responses and notifications, each carried in a Bundle.
 */
package app.update.service;

import android.os.Bundle;
import android.os.IInterface;

public interface AppUpdateCallback extends IInterface {
    void onResponse(Bundle bundle);

    void onNotify(Bundle bundle);
}
