/*
 * Lets the user name and create a room, optionally in a game mode. start packs a game id and an
 * origin tag into the intent, and onCreate reads them, logs a show event and prefills the name
 * with the user's nickname. A text watcher keeps a "n/30" counter and the submit button's
 * background in step with the input. On submit, the room is created with the user's token. An
 * empty game id then enters the room directly; otherwise game mode is opened first and the room is
 * entered only on success.
 */
package com.prilelor.livevoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilelor.livevoice.model.liveroom.createroom.CreateRoomApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.ui.base.BaseActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ToastUtils;

import app.analytics.AnalyticsUtils;
import app.event.model.RoomMessage;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import events.AppEventBus;

public class ActivityAddRoom extends BaseActivity implements View.OnClickListener {

    private static final String GAME_ID="game_id";
    private static final String EXTRA_FROM = "extra_from";

    /**
     * An empty or null value means a plain room; TextUtils.isEmpty in doSubmit treats both the
     * same.
     */
    private String mGameId = "";
    private ImageView mHeader;
    private EditText mRoomName;
    private TextView mLimitTips;
    private TextView mSubmit;

    /**
     * The entry point for this screen; the game id selects game-mode creation and the origin tag
     * is only logged.
     */
    public static void start(Context context, String gameId, String from) {
        Intent intent = new Intent(context, ActivityAddRoom.class);
        intent.putExtra(GAME_ID, gameId);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.addRoomLayout);
        Intent i = getIntent();
        // Defaults to an empty origin when there is no intent, so the show event is still logged.
        String from = "";
        if (i != null) {
            mGameId = i.getStringExtra(GAME_ID);
            from = i.getStringExtra(EXTRA_FROM);
        }
        AnalyticsUtils.logEvent(getApplicationContext(), "event_add_room_show", from);
        initView();
    }

    private void initView() {
        findViewById(IdResources.backButton).setOnClickListener(this);
        mHeader = (ImageView) findViewById(IdResources.headerImage);
        ImageLoader.loadRoundedKeyedUrl(this, GeneralPreference.getUserHeadUrl(), ResourceIds.defaultAvatar,mHeader, 8);
        mRoomName = (EditText) findViewById(IdResources.roomNameInput);
        mSubmit = (TextView) findViewById(IdResources.submitButton);
        mLimitTips = (TextView) findViewById(IdResources.limitTipsText);

        mSubmit.setOnClickListener(this);
        mRoomName.addTextChangedListener(watcher);

        // The watcher is attached before this setText, so the prefilled nickname immediately sets
        // the counter and the submit background.
        mRoomName.setText(GeneralPreference.getNickname());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdResources.backButton) {
            finish();
        } else if (viewId == IdResources.submitButton) {
            String roomName = mRoomName.getText().toString();
            // An empty name only shows a toast, and no request is made.
            if (TextUtils.isEmpty(roomName)) {
                ToastUtils.showShort(getApplicationContext(), "Please enter a room name");
            } else {
                doSubmit(roomName);
            }
        }
    }

    /**
     * Creates the room, then takes the plain path or the game-mode path depending on mGameId.
     */
    private void doSubmit(String roomName) {
        CreateRoomApiImpl.get().createRoom(RoomState2.getInstance().getUserToken(), roomName)
                .subscribe(response -> {
                    if (response.isOk()) {
                        if(TextUtils.isEmpty(mGameId)) {
                            RoomCommandHelper.enterRoomNoOpen(this, GeneralPreference.getFunId(), "add_room");
                            // After entering a plain room, a room message of type 16 is posted on
                            // the app event bus.
                            AppEventBus.getInstance().post(RoomMessage.forType(16L));
                        }else {
                            // In game mode, the room is entered only if opening the game mode for
                            // mGameId succeeds; failures show a toast instead.
                            RoomApiImpl.get().openGameMode(mGameId)
                                    .subscribe(openGameResponse -> {
                                        if(openGameResponse.isOk()){
                                            RoomCommandHelper.enterRoomNoOpen(this, GeneralPreference.getFunId(),"create_room");
                                        } else {
                                            ToastUtils.showShort(getApplicationContext(), "Open game mode failed");
                                        }
                                    }, throwable -> {
                                        ToastUtils.showShort(getApplicationContext(), "Open game mode failed");
                                        throwable.printStackTrace();
                                    });
                        }
                    } else {
                        ToastUtils.showShort(getApplicationContext(), response.message);
                    }
                    // The screen closes after any create response, ok or not; only a request error
                    // leaves it open for another try.
                    finish();
                }, throwable -> {
                    ToastUtils.showShort(this, "Create Room failed");
                    throwable.printStackTrace();
                });
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Above 30 characters, only a toast is shown and the counter and button keep their
            // last state, so typing a 31st character leaves "30/30". At 0 the button goes grey and
            // the counter reads "0/30".
            int length = charSequence.length();
            if (length > 30) {
                ToastUtils.showShort(getApplicationContext(),"too much chars, max is 30");
            } else {
                if (length > 0) {
                    highlightSubmit();
                } else {
                    greySubmit();
                }
                mLimitTips.setText(length + "/30");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The highlighted and grey backgrounds only signal state; the submit click is handled the same
     * either way.
     */
    private void highlightSubmit() {
        mSubmit.setBackground(ContextCompat.getDrawable(getApplicationContext(), ResourceIds.highlightButtonBg));
    }

    private void greySubmit() {
        mSubmit.setBackground(ContextCompat.getDrawable(getApplicationContext(), ResourceIds.greyButtonBg));
    }
}
