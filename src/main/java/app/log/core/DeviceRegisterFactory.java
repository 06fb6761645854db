/*
 * Creates, once per process, the provider of device registration parameters. In the local_test
 * channel with new-user mode on, it loads a new-user provider by reflection; otherwise, or if that
 * load fails, it uses a LocalDeviceParamsProvider. The appConfig captured on first creation is
 * where isLocalTest reads the channel from.
 */
package app.log.core;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

public abstract class DeviceRegisterFactory {
    /**
     * volatile so that the double-checked creation in getProvider publishes a fully built provider
     * to other threads.
     */
    public static volatile DeviceParamsProvider provider;
    public static String channel;
    public static Account account;
    public static AccountStore deviceParams;
    public static AppConfig appConfig;

    public static DeviceParamsProvider getProvider(Context context, AppConfig tracker) {
        // After the first successful creation, the context and config arguments are ignored and a
        // null context no longer throws.
        if (provider == null) {
            synchronized (DeviceRegisterFactory.class) {
                if (provider == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("context == null");
                    }
                    appConfig = tracker;
                    if (deviceParams == null) {
                        deviceParams = new AccountStore(context);
                    }
                    if (isNewUserMode(context)) {
                        if (NewUserHelper.getInstance(context).pendingInit) {
                            NewUserHelper.getInstance(context).init();
                        }

                        try {
                            // If the class is absent or its constructor fails, the error is logged
                            // and provider stays null, so the local provider below is used.
                            provider = (DeviceParamsProvider) Class.forName("com.obvibex.applog.manager.newuser.DeviceParamsProvider")
                                    .getConstructor(Context.class, AccountStore.class, AppConfig.class)
                                    .newInstance(context, deviceParams, tracker);
                            Logger2.log("DeviceRegisterParameterFactory create new user device param provider success", null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Logger2.log("DeviceRegisterParameterFactoryclass com.obvibex.applog.manager.newuser.DeviceParamsProvider not found", ex);
                        }
                    }

                    if (provider == null) {
                        provider = new LocalDeviceParamsProvider(context, tracker, deviceParams);
                        // An account set before the first call is passed on; one set later is not
                        // applied here.
                        if (account != null) {
                           ((LocalDeviceParamsProvider)provider).setAccount(account);
                        }
                    }
                }
            }
        }

        return provider;
    }

    public static boolean isLocalTest() {
        // The channel is read from appConfig only while it is empty, so once known it stays cached
        // for the process.
        if (TextUtils.isEmpty(channel) && appConfig != null) {
            channel = appConfig.getChannel();
        }

        return "local_test".equals(channel);
    }

    public static boolean isNewUserMode(Context context) {
        if (context == null || !isLocalTest()) {
            Logger2.log("DeviceRegisterParameterFactory isNewUserMode false. context=" + context + " isDebugChannel()=" + isLocalTest(), null);
            return false;
        } else {
            return NewUserHelper.getInstance(context).newUserMode;
        }
    }
}
