/*
 * Groups the callback interfaces that IM operations use to report results: generic message
 * delivery, the outcome of sending one chat message, connection state, a single string result,
 * plain success or failure, and a loaded list. Each failure path carries an integer error code
 * plus a text description.
 */
package app.callback;

import com.prilelor.im.model.base.ChatInfo;

import java.util.List;

public abstract class ImCallbacks {


    public interface MessageReceiver {

        void receiveMessage(Object value, Object... objects);

        void onError(int errCode, String errInfo);

    }


    public interface ChatMessageCallback {
        void onSendSuccess(ChatInfo messageInfo);

        void onSendResult(ChatInfo messageInfo,int errCode, String errInfo);
    }


    public interface ConnectCallback {
        void onSuccess();

        void onConnecting();

        void onFailed(int errCode, String errInfo);
    }

    public interface StringCallback {
        void onResult(String token);
    }

    public interface SendCallback {
        void onSuccess();
        void onFailed(int errCode, String errInfo);
    }

    public interface ListCallback {
        void onListLoaded(List messages);

        void onFailed(int errCode, String errInfo);
    }
}
