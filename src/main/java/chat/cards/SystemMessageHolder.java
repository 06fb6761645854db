/*
 * Renders a room system-message row by decoding RmSystemMessage from the payload and branching on
 * its type. TEXT shows the message as is. GHOST_ID_LIST turns each comma-separated id into a link.
 * USER_KICK builds "kicker connector kicked" with both names as colored links, followed by a link
 * to the kick history. Types other than these three, and payloads that fail to parse, leave the
 * previous text in place.
 */
package chat.cards;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmSystemMessage;
import com.prilelor.livevoice.ui.activity.ActivityKickOutHistory;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ColorRes;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/**
 *
 * 系统消息：  文本，踢人等操作
 */

public class SystemMessageHolder extends BaseCardItemViewHolder {
    private TextView messageView;

    public SystemMessageHolder(View itemView) {
        super(itemView);
        messageView = (TextView) itemView.findViewById(ResourceIds2.messageView);
    }

    /**
     * A null message is ignored and leaves the row as it was.
     */
    public void bindSystemMessage(BaseCardAdapter baseAdapter, final RmMessage message, int modelPosition, int adapterPosition, String... payloads) {
        CommonUtils.logTrace("Bind system item");
        if(message != null){
            try {
                final RmSystemMessage sysMessage = RmSystemMessage.parseFrom(message.getData());
                // The text color is reset on every successful parse, before branching, so even
                // unhandled types get the default color.
                messageView.setTextColor(itemView.getContext().getResources().getColor(ColorRes.textColor));

                if(sysMessage == null){
                    return;
                }else if(sysMessage.getType() == RmSystemMessage.Type.TEXT){
                    try {
                        // Failures while setting the text are only logged, so the row keeps
                        // whatever it showed before.
                        messageView.setText(sysMessage.getMessage());
                    }catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.logTrace("Bind system item : " + e.getMessage());
                    }
                }else if(sysMessage.getType() == RmSystemMessage.Type.GHOST_ID_LIST) {
                    try {
                        SpannableStringBuilder messageST = new SpannableStringBuilder();
                        // A null or empty list skips the loop. The empty builder is then set,
                        // which blanks the row.
                        if( ! TextUtils.isEmpty(sysMessage.getMessage()) ) {
                            // split drops trailing empty pieces, so "a,b," gives two ids. "a,,b"
                            // keeps an empty middle piece, which becomes a zero-length link.
                            String words[] = sysMessage.getMessage().split(",");
                            if (words != null && words.length > 0) {
                                int index = 0;
                                for (final String tag : words) {
                                    SpannableStringBuilder nameST = new SpannableStringBuilder();
                                    nameST.append(tag);
                                    nameST.setSpan(new LinkSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            // The id string itself is passed as the user id for
                                            // the info lookup.
                                            RoomCommandHelper.getUserInfo(tag, "chat_item");
                                            CommonUtils.disableTextHighlight(widget);
                                        }
                                    }, 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    messageST.append(nameST);

                                    // Counting appended ids puts a comma only between items. For
                                    // example, three ids produce "a,b,c" with no trailing comma.
                                    index++;
                                    if (index < words.length) {
                                        messageST.append(",");
                                    }
                                }
                            }
                        }
                        messageView.setText(messageST);
                        messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    }catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.logTrace("Bind system item : " + e.getMessage());
                    }
                }else if(sysMessage .getType() == RmSystemMessage.Type.USER_KICK) {
                    //xxx 把 yyy 移出房间

                    String name = sysMessage.getFromUser().getName();
                    SpannableStringBuilder nameST = new SpannableStringBuilder();
                    if (name.length() > 13) {
                        nameST.append(name, 0, 13);
                        nameST.append("...");
                    } else {
                        nameST.append(name, 0, name.length());
                    }

                    try {
                        // The link covers the shortened name, but a tap looks up the full user by
                        // uid.
                        nameST.setSpan(new LinkSpan() {
                            @Override
                            public void onClick(View widget) {
                                RoomCommandHelper.getUserInfo(sysMessage.getFromUser().getUid(), "chat_item");
                                CommonUtils.disableTextHighlight(widget);
                            }
                        }, 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nameST.setSpan(new ForegroundColorSpan(0xFFFF3072), 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SpannableStringBuilder spanKicked = new SpannableStringBuilder();
                    spanKicked.append(nameST);

                    // The connector text from resources is padded with a space on each side so it
                    // separates the two names.
                    String text = " " + itemView.getContext().getString(ResourceIds3.kickConnector) + " ";
                    spanKicked.append(text);

                    // The kicked user's name gets the same 13-character cut and link treatment as
                    // the kicker's.
                    name = sysMessage.getToUser().getName();
                    nameST = new SpannableStringBuilder();
                    if (name.length() > 13) {
                        nameST.append(name, 0, 13);
                        nameST.append("...");
                    } else {
                        nameST.append(name, 0, name.length());
                    }
                    try {
                        nameST.setSpan(new LinkSpan() {
                            @Override
                            public void onClick(View widget) {
                                RoomCommandHelper.getUserInfo(sysMessage.getToUser().getUid(), "chat_item");
                                CommonUtils.disableTextHighlight(widget);
                            }
                        }, 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nameST.setSpan(new ForegroundColorSpan(0xFFFF3072), 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    spanKicked.append(nameST);

                    // Separates the kicked name from the history link that follows.
                    spanKicked.append(" ");

                    // The history link uses a plain ClickableSpan with no highlight handling, and
                    // opens ActivityKickOutHistory with "chat_item" as its source.
                    nameST = new SpannableStringBuilder(itemView.getContext().getString(ResourceIds3.kickHistoryLink));
                    try {
                        nameST.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ActivityKickOutHistory.start(widget.getContext(), "chat_item");
                            }
                        }, 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        nameST.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, nameST.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    spanKicked.append(nameST);

                    messageView.setText(spanKicked);
                    // LinkMovementMethod lets the three clickable spans receive taps. Turning off
                    // long click keeps long presses from acting on the row's text.
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    messageView.setLongClickable(false);
                }
            } catch (InvalidProtocolBufferException e) {
                // Parse failures are only logged. The text and color stay as they were from the
                // previous bind.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindItem(com.prilelor.uikit.view.cardbase.BaseCardAdapter baseAdapter, Object item, int modelPosition, int adapterPosition, String... payloads) {
        // The adapter must pass an RmMessage here; other item types fail the cast.
        bindSystemMessage(baseAdapter, (RmMessage) item, modelPosition, adapterPosition, payloads);
    }
}
