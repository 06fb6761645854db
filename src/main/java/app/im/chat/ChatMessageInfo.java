/*
 * A chat item that can wrap an SDK message and copies each local status change into that message's
 * custom int.
 */
package app.im.chat;

import com.custom.imsdk.v2.V2TIMMessage;
import com.prilelor.im.model.base.ChatInfo;

public final class ChatMessageInfo extends ChatInfo {

    private V2TIMMessage imMessage;


    @Override
    public void setLocalMsgStatus(int status) {
        super.setLocalMsgStatus(status);
        // Instances built with the no-argument constructor have no message, so only the inherited
        // status is set.
        if(imMessage != null) {
            imMessage.setLocalCustomInt(status);
        }
    }

    public ChatMessageInfo(V2TIMMessage imMessage) {
        this();
        this.imMessage = imMessage;
    }

    public ChatMessageInfo() {
        super();
    }
}
