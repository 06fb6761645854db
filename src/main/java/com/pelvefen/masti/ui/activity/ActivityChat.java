package com.pelvefen.masti.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.ui.adatper.ChatCardAdapter;
import com.prilelor.apisdk.upload.ImageUploader;
import com.prilelor.base.ui.ActivityBaseAppCompat;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.base.CustomImage;
import com.prilelor.im.model.base.CustomSound;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.HttpEventListener;
import com.prilelor.livevoice.utils.retrofit.RequestParamsInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.callback.ImCallbacks;
import app.singleton.InstanceHolder;

/**
 * One-to-one chat. The target comes from ChatUtils (set by startTalkActivity) or, when opened from
 * a chat notification, from the funId, uid, icon and name extras. Text goes straight to the IM;
 * images and voice are uploaded first and sent once the upload id is known.
 */
public class ActivityChat extends ActivityBaseAppCompat implements ChatCardAdapter.ChatCardCallback {
    /** The IM extension that UserManager sets; received messages are kept only when it matches. */
    private static final String IM_EXT = "im-hapi";
    /** Upload type of the app's picture uploads, the one type its other callers name. */
    private static final String UPLOAD_BIZ_TYPE = "13";
    private static final int REQUEST_PICK_IMAGE = 1;

    private ChatCardAdapter adapter;
    private RecyclerView chatList;
    private EditText inputEdit;
    private View recordPanel;
    private TextView recordButton;
    private TextView blockButton;
    private View blockedTip;
    private boolean blocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A notification carries the target in its extras; otherwise ChatUtils already holds it.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("uid"))) {
            ChatUtils.getInstance().setTarget(intent.getStringExtra("funId"), intent.getStringExtra("uid"),
                    intent.getStringExtra("icon"), intent.getStringExtra("name"));
        }
        setContentView(R.layout.activity_chat);
        ChatUtils chatUtils = ChatUtils.getInstance();
        ((TextView) findViewById(R.id.chat_title)).setText(chatUtils.getTargetNickName());
        findViewById(R.id.chat_back).setOnClickListener(v -> finish());
        blockButton = findViewById(R.id.chat_block);
        blockButton.setOnClickListener(v -> toggleBlock());
        blockedTip = findViewById(R.id.chat_blocked_tip);
        inputEdit = findViewById(R.id.chat_input);
        recordPanel = findViewById(R.id.record_panel);
        recordButton = findViewById(R.id.chat_record);
        recordButton.setOnTouchListener(new VoiceRecordTouchListener(this, (ImageView) findViewById(R.id.record_icon)));
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());
        findViewById(R.id.chat_voice).setOnClickListener(v -> toggleVoiceInput());
        findViewById(R.id.chat_image).setOnClickListener(v -> pickImage());

        chatList = findViewById(R.id.chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        adapter = new ChatCardAdapter(chatUtils.getTargetUid(), this);
        chatList.setAdapter(adapter);
        setBlocked(this, adapter.isReceiveBlocked());
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.markAsRead();
        }
        super.onDestroy();
    }

    @Override
    public void onBlockStateChanged(Boolean isBlocked) {
        setBlocked(this, Boolean.TRUE.equals(isBlocked));
    }

    @Override
    public void onUnreadChanged(int count) {
        // The adapter loads the history as it is made, so this can come before it is assigned.
        if (adapter != null && adapter.getItemCount() > 0) {
            chatList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    static View getRecordPanel(ActivityChat chat) {
        return chat.recordPanel;
    }

    static TextView getRecordButton(ActivityChat chat) {
        return chat.recordButton;
    }

    /**
     * Stores the blocked state and shows it: a blocked chat shows the tip and the unblock action.
     */
    static void setBlocked(ActivityChat chat, boolean blocked) {
        chat.blocked = blocked;
        chat.blockedTip.setVisibility(blocked ? View.VISIBLE : View.GONE);
        chat.blockButton.setText(blocked ? R.string.chat_unblock : R.string.chat_block);
    }

    /** The screen stays on while the recorder runs. */
    static void onRecordStart(ActivityChat chat) {
        chat.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    static void onRecordEnd(ActivityChat chat) {
        chat.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Uploads the recorded file; SoundUploadListener sends it once the upload succeeds. The
     * recorder gives the length in milliseconds (half a second added, so it rounds); the message
     * keeps whole seconds.
     */
    static void sendVoice(ActivityChat chat, String path, long duration) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        CustomSound sound = new CustomSound();
        sound.setUrl(path);
        sound.setSecond(duration / 1000);
        sound.setSize(new File(path).length());
        chat.upload(path, new SoundUploadInfoCallback(chat, sound));
    }

    /**
     * Sends an uploaded sound or image (exactly one of them is non-null) under its upload id.
     */
    static void sendMedia(ActivityChat chat, String uploadId, CustomSound sound, CustomImage image) {
        ChatUtils chatUtils = ChatUtils.getInstance();
        CustomIMData data;
        if (sound != null) {
            sound.setUuid(uploadId);
            data = CustomIMBuilder.Companion.buildSoundMessageFun(IM_EXT, GeneralPreference.getFunId(), chatUtils.getFunId(),
                    GeneralPreference.getUserId(), chatUtils.getTargetUid(), false, chat.languageType(),
                    GeneralPreference.getCountryCode2(), 0, sound);
        } else {
            image.setUuid(uploadId);
            data = CustomIMBuilder.Companion.buildImageMessageFun(IM_EXT, GeneralPreference.getFunId(), chatUtils.getFunId(),
                    GeneralPreference.getUserId(), chatUtils.getTargetUid(), false, chat.languageType(),
                    GeneralPreference.getCountryCode2(), 0, image);
        }
        chat.send(data);
    }

    private void sendText() {
        String text = inputEdit.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        ChatUtils chatUtils = ChatUtils.getInstance();
        send(CustomIMBuilder.Companion.buildTextMessage(IM_EXT, GeneralPreference.getFunId(), chatUtils.getFunId(),
                GeneralPreference.getUserId(), chatUtils.getTargetUid(), false, languageType(),
                GeneralPreference.getCountryCode2(), text));
        inputEdit.setText("");
    }

    /**
     * Sends the message as the IM's custom payload. A sent message is added to the list; a failed
     * one is added and marked failed.
     */
    private void send(CustomIMData data) {
        byte[] payload = new Gson().toJson(data).getBytes(StandardCharsets.UTF_8);
        InstanceHolder.Companion.getInstance().sendCustomMessage(payload, ChatUtils.getInstance().getTargetUid(),
                new ImCallbacks.ChatMessageCallback() {
                    @Override
                    public void onSendSuccess(ChatInfo messageInfo) {
                        adapter.addMessage(messageInfo, true);
                    }

                    @Override
                    public void onSendResult(ChatInfo messageInfo, int errCode, String errInfo) {
                        adapter.addMessage(messageInfo, true);
                        adapter.updateMessage(messageInfo);
                    }
                });
    }

    private String languageType() {
        return LanguageUtils.getLocale(this).getLanguage();
    }

    private void toggleVoiceInput() {
        boolean voice = recordButton.getVisibility() != View.VISIBLE;
        recordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
        inputEdit.setVisibility(voice ? View.GONE : View.VISIBLE);
    }

    /**
     * Blocks the target, or unblocks a blocked one ("1" blocks and "2" unblocks, as on the user
     * page).
     */
    private void toggleBlock() {
        String uid = ChatUtils.getInstance().getTargetUid();
        final boolean block = !blocked;
        final com.pelvefen.masti.ui.fragment.BaseListFragment.FollowCallback callback =
                block ? new ChatBlockCallback(this) : new ChatUnblockCallback(this);
        addDisposable(UserApi.getBlockUpdate(uid, block ? "1" : "2").subscribe(result -> {
            if (result != null && result.isOk()) {
                ChatUtils.getInstance().updateReceiveMap(uid, !block);
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }, error -> callback.onFailure()));
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A picked picture is copied into the cache (the uploader takes file paths) and uploaded;
     * ImageUploadListener sends it once the upload succeeds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            return;
        }
        CustomImage image = new CustomImage();
        image.setLocalUrl(path);
        upload(path, new ImageUploadInfoCallback(this, image));
    }

    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void upload(String path, ImageUploader.UploadInfoCallback callback) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        String suffix = path.substring(path.lastIndexOf('.') + 1);
        ImageUploader.Companion.getInstance().startUploadFromPaths(this, paths, AppConfig.getApiBaseUrl(), suffix,
                UPLOAD_BIZ_TYPE, "", new FunHostInterceptor(), callback, new RequestParamsInterceptor(),
                HttpEventListener.FACTORY, false);
    }
}
