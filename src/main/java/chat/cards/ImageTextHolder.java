/*
 * Binds a chat card whose text sits on a downloadable bubble image; the RmImageTextChat supplies
 * the message, its color, two background URLs and an action to launch on tap. The URL is picked by
 * screen density and the default bubble resource is shown at once. The image is then downloaded
 * through ImageLoader, decoded to a Drawable on an IO thread and applied on the main thread. The
 * tag on messageView holds the URL being loaded and is checked when the download finishes and
 * again when the decode finishes, so a result that arrives after the holder was rebound to another
 * message is dropped.
 */
package chat.cards;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.net.message.RmImageTextChat;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.request.transition.Transition;

import action.ActionRouter;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

public class ImageTextHolder extends BaseCardItemViewHolder {
    private TextView messageView;

    public ImageTextHolder(View itemView) {
        super(itemView);
        messageView =(TextView) itemView.findViewById(ResourceIds2.messageViewId);
    }

    /**
     * Any exception from reading the nested action fields or from starting the target is printed
     * and swallowed, so a tap never throws out of the click listener.
     */
    private static void openChatAction(RmImageTextChat rmImageTextChat, View v) {
        try {
            ActionRouter.startTarget(v.getContext(), rmImageTextChat.getAction().getAndroid().getAction(), rmImageTextChat.getAction().getAndroid().getDefaultAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindImageText(BaseCardAdapter notifyDataSetAdapter, RmMessage object, int position, int type, String... options) {
        RmImageTextChat rmImageTextChat = RoomCommandHelper.parseRmImageTextChat(object);
        messageView.setText(rmImageTextChat.getMessage());
        messageView.setTextColor(rmImageTextChat.getTextColor());


        String bubbleUrl = "";
        DisplayMetrics metrics = itemView.getContext().getResources().getDisplayMetrics();
        // DENSITY_MEDIUM is 160, so the threshold is 320 dpi. A 480 dpi screen takes
        // getBackgroundUrl, while a 320 dpi screen, which is not greater, takes getBackgroundUrl2.
        if (metrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM * 2) {
            bubbleUrl = rmImageTextChat.getBackgroundUrl();
        }
        else {
            bubbleUrl = rmImageTextChat.getBackgroundUrl2();
        }

        if (!TextUtils.isEmpty(bubbleUrl)) {
            final String url = bubbleUrl;

            CommonUtils.logDebug("BubbleDebug", "Bubble : " + bubbleUrl);

            // The default bubble shows while the image loads and stays if loading or decoding
            // fails.
            messageView.setBackgroundResource(ResourceIds.bubbleBackground);
            // Tagging the view with the URL marks which load it is waiting for; a later bind
            // overwrites the tag.
            messageView.setTag(bubbleUrl);

            ImageLoader.loadUrl(itemView.getContext(), bubbleUrl, new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public void onResourceReady( Object  file, Transition transition) {
                    // Only apply the bubble if the view still shows the same url
                    if (messageView.getTag() != null && messageView.getTag().equals(url)) {

                        // defer runs decodeBitmap only on subscription, so the file read and the
                        // bitmap decode happen on the IO scheduler. An IOException thrown there
                        // reaches the error handler below.
                        io.reactivex.Observable.defer(() -> decodeBitmap((File) file))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        bitmapDrawable -> {
                                            // The tag is checked again after decoding because the
                                            // holder may have been rebound while the decode ran.
                                            if (url.equals(messageView.getTag())) {
                                                applyDrawable(bitmapDrawable);
                                            }
                                        },
                                        throwable -> {
                                            if (url.equals(messageView.getTag())) {
                                                onLoadError(throwable);
                                            }
                                        }
                                );
                    } else {
                        // The view now shows another message, which keeps its own bubble.
                    }
                }
            });
        }
        else {
            // Replacing the tag with a value that is not a URL makes any load still pending for
            // this view fail its tag check.
            messageView.setTag("NormalItem");
            messageView.setBackgroundResource(ResourceIds.bubbleBackground);
        }

        // The listener is replaced on each bind and captures this message's RmImageTextChat.
        itemView.setOnClickListener(v -> {
            openChatAction(rmImageTextChat, v);
        });
    }

    /**
     * Reads the downloaded file into a Bitmap, converts it with the application instance as
     * context and returns it as a one-item Observable.
     */
    private static Observable<Drawable> decodeBitmap(File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        Bitmap originBitmap = BitmapFactory.decodeStream(inputStream);
        Drawable drawable = ImageLoader.bitmapToDrawable(originBitmap, LiveVoiceApplication.getInstance());
        inputStream.close();
        return Observable.just(drawable);
    }

    private void applyDrawable(Drawable drawable) {
        if (drawable != null) {
            messageView.setBackground(drawable);
        } else {
            // Trường hợp lỗi khi decode drawable
            messageView.setBackgroundResource(ResourceIds.bubbleBackground);
        }
    }

    private void onLoadError(Throwable throwable) {
        messageView.setBackgroundResource(ResourceIds.bubbleBackground);
    }

    @Override
    public void bindItem(BaseCardAdapter notifyDataSetAdapter, Object object, int position, int type, String[] options) {
        bindImageText(notifyDataSetAdapter, (RmMessage) object, position, type, options);
    }
}
