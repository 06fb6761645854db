// Stand-in for the IM service's account side (its server API, which the app's backend feeds; the app
// itself calls none of this): the service knows the accounts the backend keeps, each shown by the
// nickname and avatar the backend has for it now. An account the backend doesn't know shows by its id.
// The backend also sends messages through it in a user's name (a share to chat), and checks each
// one-to-one message before it is delivered (the service's before-send callback), which may change it.
package com.custom.imsdk.v2;

public final class ImAccounts {
    /** The backend's accounts: a user's {nickname, avatar url}, or null for a user it doesn't know. */
    public interface Directory {
        String[] profile(String userID);
    }

    /** The backend's check of a message before delivery: the message's data, as it is to be delivered. */
    public interface BeforeSend {
        byte[] check(byte[] data);
    }

    private static volatile Directory directory;
    private static volatile BeforeSend beforeSend;

    private ImAccounts() {
    }

    /** The backend hands the IM service its accounts. */
    public static void use(Directory accounts) {
        directory = accounts;
    }

    /** The backend hands the IM service its check before delivery. */
    public static void checkBeforeSend(BeforeSend check) {
        beforeSend = check;
    }

    static byte[] checked(byte[] data) {
        BeforeSend check = beforeSend;
        return check == null ? data : check.check(data);
    }

    /** The service's send for the backend: a custom message from one account to another, delivered on the main thread as the SDK's are. */
    public static void send(String from, String to, byte[] data) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> V2TIMMessageManager.deliver(V2TIMManager.getMessageManager().createCustomMessage(data), from, to));
    }

    static String nickname(String userID) {
        String[] p = profile(userID);
        return p == null || p[0] == null || p[0].isEmpty() ? userID : p[0];
    }

    static String faceUrl(String userID) {
        String[] p = profile(userID);
        return p == null || p[1] == null ? "" : p[1];
    }

    private static String[] profile(String userID) {
        Directory d = directory;
        return d == null || userID == null ? null : d.profile(userID);
    }
}
